package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in backend routes: parcels waiting at the community station (Fuwu/klist, kdetail, kyue), and sending one (kgongsi, kjijian, korder). */
public class ExpressRoutes {

    public static Object Fuwu_klist(Req r) {
        return Json.ok(Json.reversed(r.list(r.need(), "parcels")));
    }

    public static Object Fuwu_kdetail(Req r) {
        JSONObject p = Json.find(r.list(r.need(), "parcels"), "kid", r.get("kid"));
        if (p == null) return Json.fail("快递不存在");
        return Json.obj("status", 1, "msg", "", "info", Json.obj("kid", p.getString("kid"), "cangdian", p.getString("cangdian"),
                "shou", p.getString("shou"), "gongsi", p.getString("gongsi"), "danhao", p.getString("danhao"),
                "shijian", p.getString("shijian"), "didian", p.getString("didian"), "dianhua", p.getString("dianhua")));
    }

    public static Object Fuwu_kyue(Req r) {
        JSONObject p = Json.find(r.list(r.need(), "parcels"), "kid", r.get("kid"));
        if (p == null) return Json.fail("快递不存在");
        if (p.getIntValue("kstatus") != 2) return Json.fail("该快递已预约");
        boolean deliver = "2".equals(r.get("method"));
        if (deliver && r.get("time").trim().isEmpty()) return Json.fail("请选择送件时间");
        p.put("kstatus", deliver ? 5 : 3);
        p.put("method", r.get("method"));
        p.put("yuyue", r.get("time"));
        p.put("beizhu", r.get("memo"));
        return Json.done(deliver ? "预约成功，快递员将按时送件上门" : "预约成功，请到驿站自取");
    }

    public static Object Fuwu_kgongsi(Req r) {
        r.need();
        return Json.ok(Json.obj("list", r.state.getJSONArray("expressCompanies")));
    }

    public static Object Fuwu_kjijian(Req r) {
        JSONObject u = r.need();
        JSONObject c = Json.find(r.state.getJSONArray("expressCompanies"), "kdcode", r.get("kdcode"));
        if (c == null) return Json.fail("请选择快递公司");
        for (String k : new String[]{"goodsname", "name", "address"}) {
            if (r.get(k).trim().isEmpty()) return Json.fail("请填写完整的寄件信息");
        }
        if (!r.get("phone").matches("1\\d{10}")) return Json.fail("请输入正确的手机号码");
        JSONObject o = Json.obj("delivery_orderno", "KD" + r.srv.nextId(), "total_fee", c.getString("price"),
                "delivery_goodsname", r.get("goodsname").trim(), "delivery_company", c.getString("gname"),
                "kdcode", c.getString("kdcode"), "status_description", "已下单，待支付", "status", "0",
                "name", r.get("name").trim(), "phone", r.get("phone"), "address", r.get("address").trim(),
                "createtime", StubServer.nowText());
        r.list(u, "sentParcels").add(o);
        return Json.obj("status", 1, "msg", "下单成功，快递员将上门取件", "data", o);
    }

    public static Object Fuwu_korder(Req r) {
        JSONArray out = new JSONArray();
        for (Object x : r.list(r.need(), "sentParcels")) {
            JSONObject o = (JSONObject) x;
            if ((r.get("status").isEmpty() || r.get("status").equals(o.getString("status")))
                    && o.getString("delivery_orderno").contains(r.get("orderno").trim())) out.add(o);
        }
        return Json.ok(Json.reversed(out));
    }
}
