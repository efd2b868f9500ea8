package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Stand-in backend routes: home services (jiazheng/*): items, quotes, orders, cancel, service start/end. */
public class HomemakeRoutes {

    public static Object jiazheng_jzOrderDefault(Req r) {
        r.need();
        JSONArray items = r.state.getJSONObject("jzItems").getJSONArray(r.get("type"));
        if (items == null) return Json.fail("暂无服务项目");
        JSONArray out = new JSONArray();
        for (Object o : items) {
            JSONObject i = Json.copy((JSONObject) o);
            i.put("num", 0);
            out.add(i);
        }
        return Json.obj("status", 1, "msg", "", "dataType", out);
    }

    public static Object jiazheng_getOrderData(Req r) {
        JSONObject u = r.need();
        String type = r.get("jz_type");
        if (r.get("jz_time").trim().isEmpty()) return Json.fail("请选择服务日期");
        JSONObject c = r.community(r.get("xid"));
        if (c == null) return Json.fail("请选择小区");
        String id = r.srv.nextId();
        JSONObject o = Json.obj("jz_id", id, "jz_order_sn", "JZ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id, "cid", u.getString("cid"), "jz_type", type,
                "jz_time", r.get("jz_time"), "jz_time_interval", r.get("jz_time_interval"), "jz_duration", r.get("jz_duration"),
                "jz_number", r.get("jz_number"), "jz_remark", r.get("jz_remark"), "xid", r.get("xid"), "xqName", c.getString("xqname"),
                "scid", c.getString("scid"), "centerName", c.getString("centerName"), "sid", c.getString("scid"),
                "is_hd", r.get("is_hd"), "jz_address", r.get("jz_address"), "jz_name", r.get("jz_name"), "jz_phone", r.get("jz_phone"));
        double total = 0;
        if ("1".equals(type)) {
            if (r.num("jz_duration") <= 0 || r.num("jz_number") <= 0) return Json.fail("请选择服务时长和人数");
            total = Json.d(r.state.getString("jzHourPrice")) * r.num("jz_duration") * r.num("jz_number");
        } else {
            JSONArray items = r.state.getJSONObject("jzItems").getJSONArray(type);
            if (items == null) return Json.fail("暂无服务项目");
            int months = "4".equals(type) || "5".equals(type) ? Math.max(1, r.num("jz_duration")) : 1;
            for (Object x : items) {
                String k = ((JSONObject) x).getString("keyName");
                int n = r.num(k);
                o.put(k, String.valueOf(n));
                if ("mdb".equals(k) && n > 0 && n < 66) return Json.fail("66平米起哦~");
                total += Json.d(((JSONObject) x).getString("price")) * n * months;
            }
            if (total <= 0) return Json.fail("请选择服务项目");
            if ("2".equals(type) && (r.get("jz_name").isEmpty() || r.get("jz_phone").isEmpty() || r.get("jz_address").isEmpty()))
                return Json.fail("请填写联系人、电话和地址");
        }
        String[] kv = {"total_amount", Json.money(total), "amount", Json.money(total), "oldAmount", Json.money(total),
                "yhAmount", "0", "pay_status", "3", "jz_status", "3", "pay_time", "", "pay_method", "", "jifen", u.getString("jifen"),
                "jifen_total", u.getString("jifen"), "submitted", "0", "dateline", String.valueOf(StubServer.now())};
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        r.list(u, "jzOrders").add(o);
        JSONObject d = Json.copy(o);
        d.put("mydjq_list", ShopRoutes.unused(r, "1", "3"));
        return Json.obj("status", 1, "msg", "", "data", d);
    }

    public static Object jiazheng_setOrderInfo(Req r) {
        JSONObject u = r.need();
        JSONObject o = Json.find(r.list(u, "jzOrders"), "jz_order_sn", r.get("jz_order_sn"));
        if (o == null) return Json.fail("订单不存在");
        if ("1".equals(o.getString("submitted"))) return Json.fail("订单已提交，请在订单列表中支付");
        for (String k : new String[]{"jz_name", "jz_phone", "jz_address"}) if (!r.get(k).trim().isEmpty()) o.put(k, r.get(k).trim());
        if (o.getString("jz_name").isEmpty() || o.getString("jz_phone").isEmpty()) return Json.fail("请填写联系人和电话");
        String vid = r.get("voucher_id").isEmpty() ? r.get("voucher_sn") : r.get("voucher_id");
        JSONObject v = null;
        if ("1".equals(r.get("is_voucher"))) {
            v = Json.find(r.list(u, "vouchers"), "id", vid);
            if (v == null || !"2".equals(v.getString("is_used"))) return Json.fail("代金券不可用");
        }
        int points = "1".equals(r.get("is_point")) ? r.num("point_value") : 0;
        if (!AccountRoutes.spend(r, u, points, "家政订单" + o.getString("jz_order_sn") + "抵扣")) return Json.fail("积分不足");
        double djq = 0;
        if (v != null) {
            v.put("is_used", "1");
            djq = Json.d(v.getString("parvalue"));
        }
        double amount = Json.d(o.getString("total_amount")) - djq - points * AccountRoutes.rate(r);
        String[] kv = {"amount", Json.money(amount), "yhAmount", Json.money(djq + points * AccountRoutes.rate(r)),
                "is_voucher", v == null ? "0" : "1", "voucher_sn", v == null ? "" : v.getString("id"), "voucher_val", Json.money(djq),
                "is_point", points > 0 ? "1" : "0", "point_value", String.valueOf(points), "submitted", "1"};
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return Json.obj("status", 1, "msg", "下单成功", "data", Json.obj("jz_id", o.getString("jz_id"),
                "jz_order_sn", o.getString("jz_order_sn"), "amount", o.getString("amount")));
    }

    public static Object jiazheng_jzOrderInfo(Req r) {
        JSONArray out = new JSONArray();
        for (Object x : Json.reversed(r.list(r.need(), "jzOrders"))) {
            JSONObject o = (JSONObject) x;
            if (!"1".equals(o.getString("submitted")) || !(r.get("type").isEmpty() || r.get("type").equals(o.getString("jz_type")))) continue;
            JSONObject d = Json.copy(o);
            d.put("jz_time", String.valueOf(dateSec(o.getString("jz_time"))));
            out.add(d);
        }
        return out.isEmpty() ? Json.fail("暂无订单") : Json.ok(out);
    }

    public static Object jiazheng_delOrderDate(Req r) {
        JSONObject u = r.need();
        JSONArray list = r.list(u, "jzOrders");
        JSONObject o = Json.find(list, "jz_id", r.get("id"));
        if (o == null) return Json.fail("订单不存在");
        String s = o.getString("jz_status");
        if ("1".equals(s)) return Json.fail("服务进行中，不能取消");
        if (!"3".equals(s)) {
            list.remove(o);
            return Json.done("订单已删除");
        }
        if ("3".equals(o.getString("pay_status"))) {
            AccountRoutes.refund(r, u, o.getIntValue("point_value"), "家政订单" + o.getString("jz_order_sn") + "取消退还");
            JSONObject v = Json.find(r.list(u, "vouchers"), "id", o.getString("voucher_sn"));
            if (v != null) v.put("is_used", "2");
        }
        o.put("jz_status", "4");
        return Json.done("订单已取消");
    }

    public static Object jiazheng_jzOrderDetail(Req r) {
        JSONObject o = Json.find(r.list(r.need(), "jzOrders"), "jz_id", r.get("jzId"));
        return o == null ? Json.fail("订单不存在") : Json.ok(detail(r, o));
    }

    public static Object jiazheng_startService(Req r) {
        JSONObject o = Json.find(r.list(r.need(), "jzOrders"), "jz_id", r.get("jzId"));
        if (o == null) return Json.fail("订单不存在");
        if ("3".equals(o.getString("pay_status"))) return Json.fail("订单未支付");
        long now = StubServer.now();
        if ("1".equals(r.get("status")) && "3".equals(o.getString("jz_status"))) {
            o.put("jz_status", "1");
            o.put("jz_start_time", String.valueOf(now));
            o.put("jz_end_time", String.valueOf(now + Math.max(1, r.num("duration")) * 3600L));
        } else if ("2".equals(r.get("status")) && "1".equals(o.getString("jz_status"))) {
            o.put("jz_status", "2");
            o.put("jz_end_time", String.valueOf(now));
        } else return Json.fail("订单当前状态不能进行该操作");
        return Json.obj("status", 1, "msg", "操作成功", "data", detail(r, o));
    }

    static void paid(JSONObject o) {
        o.put("pay_status", "1");
        o.put("pay_time", String.valueOf(StubServer.now()));
        if (o.getString("pay_method").isEmpty()) o.put("pay_method", "2");
    }

    private static JSONObject detail(Req r, JSONObject o) {
        JSONArray project = new JSONArray();
        if ("1".equals(o.getString("jz_type"))) {
            project.add(Json.obj("jz_id", o.getString("jz_id"), "jz_name", "家政保洁", "jz_number", o.getString("jz_number"),
                    "jz_time_interval", o.getString("jz_time_interval"), "jz_duration", o.getString("jz_duration")));
        } else {
            for (Object x : r.state.getJSONObject("jzItems").getJSONArray(o.getString("jz_type"))) {
                JSONObject i = (JSONObject) x;
                if (o.getIntValue(i.getString("keyName")) > 0) project.add(Json.obj("jz_id", o.getString("jz_id"),
                        "jz_name", i.getString("name"), "jz_number", o.getString(i.getString("keyName")),
                        "jz_time_interval", o.getString("jz_time_interval"), "jz_duration", o.getString("jz_duration")));
            }
        }
        JSONObject d = Json.obj("project", project, "jz_time", String.valueOf(dateSec(o.getString("jz_time"))),
                "pay_amount", "3".equals(o.getString("pay_status")) ? "0" : o.getString("amount"));
        for (String k : new String[]{"jz_id", "cid", "jz_order_sn", "jz_type", "pay_status", "pay_time", "pay_method", "jz_name",
                "jz_phone", "jz_status", "jz_start_time", "jz_end_time", "jz_remark", "jz_address", "xid", "scid", "is_point",
                "point_value", "is_voucher", "voucher_sn", "amount", "total_amount", "dateline", "centerName", "jz_duration"}) {
            d.put(k, o.containsKey(k) ? o.getString(k) : "");
        }
        return d;
    }

    /** "2024.05.10", "2024-05-10 14:00" or "20240510@..." as unix seconds (0 when unreadable). */
    static long dateSec(String s) {
        String digits = s == null ? "" : s.replaceAll("\\D", "");
        if (digits.length() < 8) return 0;
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(digits.substring(0, 8)).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
