package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Stand-in backend routes: parcels waiting at the community station (Fuwu/klist, kdetail, kyue). */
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
        p.put("kstatus", deliver ? 3 : 5);
        p.put("method", r.get("method"));
        p.put("yuyue", r.get("time"));
        p.put("beizhu", r.get("memo"));
        return Json.done(deliver ? "预约成功，快递员将按时送件上门" : "预约成功，请到驿站自取");
    }
}
