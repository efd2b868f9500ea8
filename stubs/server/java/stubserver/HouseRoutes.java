package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The housing corner: homes for sale (type 1) and for rent (type 2), and listing a home (House/houseList, House/weituo). */
public class HouseRoutes {

    static JSONArray houses(Req r) {
        JSONArray a = r.state.getJSONArray("houses");
        if (a == null) {
            a = new JSONArray();
            r.state.put("houses", a);
        }
        return a;
    }

    public static Object House_houseList(Req r) {
        return Json.ok(Json.reversed(Json.where(houses(r), "type", r.get("type"))));
    }

    public static Object House_weituo(Req r) {
        JSONObject u = r.need();
        String type = r.get("type");
        if (!"1".equals(type) && !"2".equals(type)) return Json.fail("请选择出售或出租");
        for (String k : new String[]{"xname", "huxing", "zxqk", "title", "price"}) {
            if (r.get(k).trim().isEmpty()) return Json.fail("请填写完整的房屋信息");
        }
        if (Json.d(r.get("price")) <= 0) return Json.fail("请输入正确的价格");
        JSONArray img = new JSONArray();
        for (String f : r.files.values()) {
            String url = "/Uploads/house/" + r.srv.nextId() + "_" + f;
            img.add(Json.obj("is_cover", img.isEmpty() ? "1" : "0", "thumb_url", url, "url", url));
        }
        houses(r).add(Json.obj("hid", r.srv.nextId(), "cid", u.getString("cid"), "type", type,
                "xname", r.get("xname").trim(), "huxing", r.get("huxing"), "zxqk", r.get("zxqk").trim(),
                "title", r.get("title").trim(), "price", r.get("price").trim() + ("1".equals(type) ? "万元" : "元/月"),
                "createtime", StubServer.nowText().substring(0, 10), "img", img));
        return Json.done("委托成功，房源已发布");
    }
}
