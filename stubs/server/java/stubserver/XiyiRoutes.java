/*
 * Keeps laundry orders as JSON objects in each user's xiyiOrders list and steps them through
 * numbered statuses, where move sets the status and its DESC text and prepends a timestamped entry
 * to statusList. Payment requests and cancellations of unpaid orders first return the order's
 * earlier points and voucher through giveBack, and a payment request then charges new ones and
 * works out pay_price. paid marks an order paid and moves it to status 5.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Stand-in backend routes: laundry (Fuwu/xiyi*, xlist, xUpdate): booking, list, status moves, payment request, return delivery. */
public class XiyiRoutes {
    static final String[] DESC = {"", "预约成功，等待上门取衣", "已取衣，等待检验", "已检验，等待付款", "已提交支付，等待付款",
            "已付款，衣物检验明细待确认", "衣物已确认，清洗中", "清洗完成", "待送回，请选择送回方式", "送回中", "已完成", "已取消", "待补款"};

    public static Object Fuwu_xiyiyuyue(Req r) {
        JSONObject u = r.need();
        for (String k : new String[]{"name", "phone", "dizhi", "yuyue"})
            if (r.get(k).trim().isEmpty()) return Json.fail("请填写完整的预约信息");
        JSONObject c = r.community(r.get("xid"));
        if (c == null) return Json.fail("请选择小区");
        String id = r.srv.nextId();
        JSONObject o = Json.obj("orderId", id, "oCode", "XY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id,
                "number", "0", "createtime", StubServer.nowText(), "status", "1", "pay_status", "1", "is_detail", "0",
                "statusDesc", DESC[1], "statusList", new JSONArray(), "xid", r.get("xid"), "address", c.getString("xqname") + r.get("dizhi"),
                "username", r.get("name"), "phone", r.get("phone"), "yuyue", r.get("yuyue"), "remark", r.get("memo"),
                "total_price", "0.00", "clothes", new JSONArray(), "cangdian", c.getString("cangdian"),
                "cangdian_phone", c.getString("cangdian_phone"), "peisong_type", "", "stime", "", "peisong_memo", "");
        move(o, "1");
        r.list(u, "xiyiOrders").add(o);
        return Json.obj("status", 1, "msg", "预约成功", "order", id);
    }

    public static Object Fuwu_xlist(Req r) {
        JSONArray list = Json.reversed(r.list(r.need(), "xiyiOrders"));
        return list.isEmpty() ? Json.obj("status", 2, "msg", "暂无订单") : Json.ok(list);
    }

    public static Object Fuwu_xUpdate(Req r) {
        JSONObject o = order(r, r.get("orderId"));
        if (o == null) return Json.fail("订单不存在");
        String s = o.getString("status"), to = r.get("status");
        boolean ok = "11".equals(to) ? Arrays.asList("1", "2", "3", "4", "5", "12").contains(s)
                : "6".equals(to) ? "5".equals(s) && "1".equals(o.getString("is_detail")) : "10".equals(to) && "9".equals(s);
        if (!ok) return Json.fail("订单当前状态不能进行该操作");
        if ("11".equals(to) && "1".equals(o.getString("pay_status"))) giveBack(r, o);
        move(o, to);
        return Json.done("11".equals(to) ? "订单已取消" : "6".equals(to) ? "已确认衣物" : "已确认收衣");
    }

    public static Object Fuwu_xiyiPay(Req r) {
        JSONObject u = r.need();
        JSONObject o = order(r, r.get("orderId"));
        if (o == null) return Json.fail("订单不存在");
        if (!"1".equals(o.getString("pay_status")) || !Arrays.asList("3", "4", "5", "12").contains(o.getString("status"))) return Json.fail("该订单不能支付");
        giveBack(r, o);
        JSONObject v = "0".equals(r.get("djq_id")) || r.get("djq_id").isEmpty() ? null : Json.find(r.list(u, "vouchers"), "id", r.get("djq_id"));
        if (v != null && !"2".equals(v.getString("is_used"))) return Json.fail("代金券不可用");
        int points = r.num("jifen");
        if (!AccountRoutes.spend(r, u, points, "洗衣订单" + o.getString("oCode") + "抵扣")) return Json.fail("积分不足");
        if (v != null) v.put("is_used", "1");
        double djq = v == null ? 0 : Json.d(v.getString("parvalue"));
        o.put("djq_id", v == null ? "" : v.getString("id"));
        o.put("jifen", String.valueOf(points));
        o.put("pay_price", Json.money(Json.d(o.getString("total_price")) - djq - points * AccountRoutes.rate(r)));
        if (!"5".equals(o.getString("status"))) move(o, "4");
        return Json.done("订单已提交，请支付");
    }

    public static Object Fuwu_xiyipeisong(Req r) {
        JSONObject o = order(r, r.get("xoid"));
        if (o == null) return Json.fail("订单不存在");
        if (!"8".equals(o.getString("status")) && !("11".equals(o.getString("status")) && "2".equals(o.getString("pay_status"))))
            return Json.fail("订单当前状态不能预约送回");
        if ("2".equals(r.get("method")) && r.get("time").trim().isEmpty()) return Json.fail("请选择送回时间");
        o.put("peisong_type", r.get("method"));
        o.put("stime", r.get("time"));
        o.put("peisong_memo", r.get("memo"));
        move(o, "9");
        return Json.done("已提交送回预约");
    }

    static void paid(JSONObject o) {
        o.put("pay_status", "2");
        o.put("is_detail", o.getJSONArray("clothes").isEmpty() ? "0" : "1");
        move(o, "5");
    }

    private static void giveBack(Req r, JSONObject o) {
        JSONObject u = r.need();
        AccountRoutes.refund(r, u, o.getIntValue("jifen"), "洗衣订单" + o.getString("oCode") + "退还");
        o.put("jifen", "0");
        JSONObject v = Json.find(r.list(u, "vouchers"), "id", o.getString("djq_id"));
        if (v != null) v.put("is_used", "2");
        o.put("djq_id", "");
    }

    private static JSONObject order(Req r, String id) {
        return Json.find(r.list(r.need(), "xiyiOrders"), "orderId", id);
    }

    private static void move(JSONObject o, String status) {
        String desc = DESC[Integer.parseInt(status)];
        o.put("status", status);
        o.put("statusDesc", desc);
        o.getJSONArray("statusList").add(0, Json.obj("datetime", StubServer.nowText(), "statusDesc", desc));
    }
}
