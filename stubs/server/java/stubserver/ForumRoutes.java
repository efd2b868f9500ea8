package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Community activities (Huodong/list, detail, comments, enrol). */
public class ForumRoutes {

    public static Object Huodong_list(Req r) {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (Object o : Json.where(r.state.getJSONArray("huodong"), "xid", r.get("xid"))) {
            JSONObject h = (JSONObject) o;
            out.add(Json.obj("hid", h.getString("hid"), "h_title", h.getString("h_title"), "count", String.valueOf(regs(h).size()),
                    "h_address", h.getString("h_address"), "distance", h.getString("distance"), "initial_time", time(h, "initial_time"),
                    "listimg", h.getString("listimg"), "status", status(h), "is_registered", registered(h, u)));
        }
        return Json.ok(out);
    }

    public static Object Huodong_detail(Req r) {
        JSONObject h = find(r);
        if (h == null) return Json.fail("活动不存在");
        JSONObject d = Json.obj("hid", h.getString("hid"), "cname", h.getString("cname"), "now_time", StubServer.nowText());
        for (String k : new String[]{"reg_starttime", "reg_endtime", "initial_time", "deadline_time"}) {
            d.put(k, time(h, k));
            d.put(k + "_stamp", h.getString(k));
        }
        for (String k : new String[]{"lat", "lng", "h_title", "h_detail", "h_address", "join_zige", "activity_img", "activity_img1"})
            d.put(k, h.getString(k));
        JSONArray users = new JSONArray();
        for (Object o : regs(h)) users.add(Json.obj("nickname", ((JSONObject) o).getString("nickname"), "photo", ((JSONObject) o).getString("photo")));
        d.put("status", status(h));
        d.put("reg_count", String.valueOf(users.size()));
        d.put("is_registered", registered(h, r.user()));
        d.put("is_qiandao", "0");
        d.put("reginfo", users);
        return Json.ok(d);
    }

    public static Object Huodong_comments(Req r) {
        JSONObject h = find(r);
        if (h == null) return Json.fail("活动不存在");
        return Json.ok(Json.reversed(r.list(h, "comments")));
    }

    public static Object Huodong_enrol(Req r) {
        JSONObject u = r.need();
        JSONObject h = find(r);
        if (h == null) return Json.fail("活动不存在");
        if ("1".equals(registered(h, u))) return Json.fail("您已报名");
        long now = StubServer.now();
        if (now < h.getLongValue("reg_starttime")) return Json.fail("报名尚未开始");
        if (now > h.getLongValue("reg_endtime")) return Json.fail("报名已截止");
        regs(h).add(Json.obj("cid", u.getString("cid"), "nickname", u.getString("nickname"), "photo", u.getString("photo")));
        return Json.done("报名成功");
    }

    private static JSONObject find(Req r) {
        return Json.find(r.state.getJSONArray("huodong"), "hid", r.get("hid"));
    }

    private static JSONArray regs(JSONObject h) {
        JSONArray a = h.getJSONArray("reginfo");
        if (a == null) h.put("reginfo", a = new JSONArray());
        return a;
    }

    private static String registered(JSONObject h, JSONObject u) {
        return u != null && Json.find(regs(h), "cid", u.getString("cid")) != null ? "1" : "0";
    }

    private static String status(JSONObject h) {
        long now = StubServer.now();
        return now < h.getLongValue("initial_time") ? "未开始" : now > h.getLongValue("deadline_time") ? "已结束" : "进行中";
    }

    private static String time(JSONObject h, String k) {
        return StubServer.time(h.getLongValue(k));
    }
}
