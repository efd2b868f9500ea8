/*
 * Serves repair, fee, payment and notice requests against the same shared state, using the
 * per-user homes kept by the account routes. Fee queries choose a home with feeHome and price it
 * from the home's own fields or its community's fee table. chargeFee spends points and records an
 * unpaid charge. Payment routes look up the order with find across every user's list named in
 * PAYABLE, and refuse unknown, foreign or settled orders. markPaid settles an order: an estate
 * charge moves the home's endtime forward by the paid months and logs a jflist row.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** Stand-in backend routes: repairs, estate and parking fees, charges, payment channels, notices, system messages. */
public class EstateRoutes {

    public static Object UserWyBaoxiu_getBxList(Req r) {
        boolean own = "2".equals(r.get("ftype"));
        JSONObject u = own ? r.need() : null;
        JSONArray out = new JSONArray();
        for (Object o : Json.reversed(r.state.getJSONArray("repairs"))) {
            JSONObject x = (JSONObject) o;
            if (!x.getString("xid").equals(r.get("xid")) || !x.getString("ftype").equals(own ? "2" : "1")) continue;
            if (own && (!x.getString("cid").equals(u.getString("cid")) || !sameRoom(r, x))) continue;
            out.add(Json.obj("wxid", x.getString("wxid"), "status", x.getString("status"), "content", x.getString("content"),
                    "dateline", x.getString("dateline")));
        }
        return Json.ok(out);
    }

    public static Object UserWyBaoxiu_getBxDetail(Req r) {
        JSONObject x = Json.find(r.state.getJSONArray("repairs"), "wxid", r.get("bxid"));
        if (x == null) return Json.fail("该报修不存在");
        JSONObject c = r.community(x.getString("xid"));
        JSONObject d = Json.obj("wxid", x.getString("wxid"), "status", x.getString("status"), "content", x.getString("content"),
                "dateline", x.getString("dateline"), "fangshi", x.getString("fangshi"),
                "ftype", "1".equals(x.getString("ftype")) ? "公共区域报修" : "个人报修",
                "xqname", c == null ? "" : c.getString("xqname"), "baoxiuren", x.getString("baoxiuren"),
                "starttime", x.getString("starttime"), "chuliren_name", x.getString("chuliren_name"), "endtime", x.getString("endtime"),
                "bxr_mobile", x.getString("bxr_mobile"), "wyinfo", x.getString("wyinfo"));
        JSONArray pics = x.getJSONArray("pics");
        if (pics != null && !pics.isEmpty()) d.put("tupian", Json.obj("thumb", pics, "ori", pics));
        return Json.ok(d);
    }

    public static Object UserWyBaoxiu_addWyBx(Req r) {
        JSONObject u = r.need();
        if (r.get("content").trim().isEmpty()) return Json.fail("请填写报修内容");
        JSONObject c = r.community(r.get("xid"));
        if (c == null) return Json.fail("请先选择小区");
        String id = r.srv.nextId();
        JSONArray pics = new JSONArray();
        for (Map.Entry<String, String> f : r.files.entrySet()) pics.add(r.srv.url() + "/uploads/repair/" + id + "_" + f.getValue());
        boolean own = "2".equals(r.get("ftype"));
        r.state.getJSONArray("repairs").add(Json.obj("wxid", id, "xid", r.get("xid"), "ftype", own ? "2" : "1",
                "ctype", r.get("ctype"), "cid", u.getString("cid"), "loudong", r.get("loudong"), "unit", r.get("unit"),
                "wno", r.get("wno"), "content", r.get("content"), "status", "待处理", "dateline", StubServer.nowText(),
                "fangshi", "APP报修", "baoxiuren", u.getString("nickname"), "bxr_mobile", u.getString("mobile"),
                "starttime", "", "chuliren_name", "", "endtime", "",
                "wyinfo", c.getString("xqname") + (own ? r.get("loudong") + r.get("unit") + r.get("wno") : "公共区域"), "pics", pics));
        return Json.obj("status", 1, "msg", "报修成功", "data", Json.obj("bxid", id));
    }

    public static Object UserWyJf_getJfDetail(Req r) {
        JSONObject h = feeHome(r, r.need());
        if (h == null) return Json.fail("未找到缴费信息");
        JSONObject d = Json.obj("endtime", endtime(r, h), "charge_period", h.containsKey("charge_period") ? h.getIntValue("charge_period") : 1,
                "fee", fee(r, h));
        if ("2".equals(h.getString("wtype"))) d.put("parking_type", park(r, h, "parking_type"));
        else {
            d.put("price", price(r, h));
            d.put("mianji", mianji(r, h));
        }
        return Json.ok(d);
    }

    public static Object UserWyJf_getJfList(Req r) {
        JSONObject h = feeHome(r, r.need());
        if (h == null) return Json.fail("未找到缴费信息");
        JSONObject info = Json.obj("xqname", AccountRoutes.home(r, h).getString("xqname"), "loudong", h.getString("loudong"),
                "unit", h.getString("unit"), "wno", h.getString("wno"), "fee", fee(r, h));
        if ("2".equals(h.getString("wtype"))) info.put("childType", park(r, h, "childType"));
        else {
            info.put("mianji", mianji(r, h));
            info.put("price", price(r, h));
        }
        return Json.ok(Json.obj("wyinfo", info, "jflist", Json.reversed(r.list(h, "jflist"))));
    }

    public static Object UserWyJf_chargeFee(Req r) {
        JSONObject u = r.need();
        JSONObject h = feeHome(r, u);
        if (h == null) return Json.fail("未找到缴费信息");
        int months = r.num("time_span");
        if (!Arrays.asList(1, 2, 3, 6, 12).contains(months)) return Json.fail("缴费周期不正确");
        if (!AccountRoutes.spend(r, u, r.num("jf_num"), "缴费抵扣")) return Json.fail("积分不足");
        String payId = "WY" + r.srv.nextId();
        String amount = Json.money(Json.d(fee(r, h)) * months - r.num("jf_num") * AccountRoutes.rate(r));
        r.list(u, "charges").add(Json.obj("pay_id", payId, "cwid", h.getString("cwid"), "jtype", h.getString("wtype"),
                "months", months, "amount", amount, "paid", "0", "dateline", StubServer.nowText()));
        return Json.obj("status", 1, "msg", "订单已生成", "data", Json.obj("pay_id", payId, "amount", amount));
    }

    public static Object Alipay_alipay(Req r) {
        JSONObject[] p = payable(r);
        JSONObject bad = refuse(r, p);
        if (bad != null) return bad;
        String id = r.get("ordId");
        // The order string ends with a fixed sign of "stub" instead of an RSA signature made with
        // a merchant key, which a real Alipay order string carries.
        return Json.ok("partner=\"2088000000000000\"&seller_id=\"pay@community-app.example\"&out_trade_no=\"" + id
                + "\"&subject=\"" + subject(r.get("paytype")) + "\"&body=\"" + subject(r.get("paytype")) + id
                + "\"&total_fee=\"" + amount(r.get("paytype"), p[1]) + "\"&notify_url=\"" + r.srv.url()
                + "/alipay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"&sign=\"stub\"&sign_type=\"RSA\"");
    }

    public static Object ConstructionBankcard_Pay(Req r) {
        JSONObject[] p = payable(r);
        JSONObject bad = refuse(r, p);
        if (bad != null) return bad;
        return Json.ok(r.srv.url() + "/ccb/pay?ordId=" + r.get("ordId") + "&paytype=" + r.get("paytype"));
    }

    public static Object ChinaPay_chinaPayment(Req r) {
        JSONObject[] p = payable(r);
        JSONObject bad = refuse(r, p);
        if (bad != null) return bad;
        return Json.ok(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", Math.abs(r.get("ordId").hashCode()) % 1000000));
    }

    public static Object UserWyTongzhi_getWyTongzhiList(Req r) {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (Object o : Json.reversed(Json.where(r.state.getJSONArray("notices"), "xid", r.get("xid")))) out.add(row(r, u, (JSONObject) o));
        return Json.ok(out);
    }

    public static Object UserWyTongzhi_getJfTongzhiList(Req r) {
        JSONObject u = r.need();
        JSONArray out = new JSONArray();
        for (Object o : Json.reversed(r.list(u, "feeNotices"))) out.add(row(r, u, (JSONObject) o));
        return Json.ok(out);
    }

    public static Object UserWyTongzhi_getTongzhiDetail(Req r) {
        JSONObject u = r.user();
        JSONObject n = Json.find(r.state.getJSONArray("notices"), "t_sid", r.get("t_sid"));
        JSONObject h = null;
        if (n == null && u != null) {
            n = Json.find(r.list(u, "feeNotices"), "t_sid", r.get("t_sid"));
            if (n != null) h = Json.find(r.list(u, "homes"), "cwid", n.getString("cwid"));
        }
        if (n == null) return Json.fail("该通知不存在");
        if (u != null && !r.list(u, "read").contains(n.getString("t_sid"))) r.list(u, "read").add(n.getString("t_sid"));
        JSONObject d = Json.obj("t_sid", n.getString("t_sid"), "tags", n.getString("tags"), "content", n.getString("content"),
                "dateline", n.getString("dateline"));
        if (h != null) {
            JSONObject home = AccountRoutes.home(r, h);
            for (String k : new String[]{"wtype", "xid", "xqname", "loudong", "unit", "wno", "xqlogo"}) d.put(k, home.get(k));
        } else if (n.containsKey("wtype")) d.put("wtype", n.getString("wtype"));
        return Json.ok(d);
    }

    public static Object Message_getMessage(Req r) {
        r.need();
        return Json.ok(Json.reversed(r.state.getJSONArray("messages")));
    }

    static String ccbPage(Req r) {
        StubServer s = r.srv;
        JSONObject[] p = find(s, r.get("paytype"), r.get("ordId"));
        String amount = p == null ? "" : amount(r.get("paytype"), p[1]);
        return "<html><head><meta charset=\"utf-8\"><title>建设银行网上支付</title></head><body><h3>建设银行网上支付</h3><p>订单号："
                + r.get("ordId") + "</p><p>" + (p == null ? "订单不存在" : "应付金额：￥" + amount) + "</p></body></html>";
    }

    static boolean markPaid(StubServer s, String paytype, String ordId) {
        JSONObject[] p = find(s, paytype, ordId);
        if (p == null) return false;
        JSONObject u = p[0], o = p[1];
        if ("estate".equals(paytype)) {
            JSONObject h = Json.find(u.getJSONArray("homes"), "cwid", o.getString("cwid"));
            o.put("paid", "1");
            if (h != null) {
                long start = h.containsKey("endtime") ? h.getLongValue("endtime") : monthStart();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(start * 1000);
                String begins = new SimpleDateFormat("yyyy-MM").format(c.getTime());
                c.add(Calendar.MONTH, o.getIntValue("months"));
                h.put("endtime", String.valueOf(c.getTimeInMillis() / 1000));
                c.add(Calendar.DAY_OF_MONTH, -1);
                JSONArray jf = h.getJSONArray("jflist");
                if (jf == null) h.put("jflist", jf = new JSONArray());
                jf.add(Json.obj("pay_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "pay_amount", o.getString("amount"),
                        "begins", begins, "ends", new SimpleDateFormat("yyyy-MM").format(c.getTime())));
            }
        } else if ("shop".equals(paytype)) ShopRoutes.paid(s, o);
        else if ("jz".equals(paytype)) HomemakeRoutes.paid(o);
        else XiyiRoutes.paid(o);
        return true;
    }

    private static final String[][] PAYABLE = {
            {"estate", "charges", "pay_id"}, {"shop", "orders", "oid"}, {"jz", "jzOrders", "jz_order_sn"}, {"xiyi", "xiyiOrders", "orderId"}};

    /** {user, order} for a payable id of the given type, searched over all users. */
    static JSONObject[] find(StubServer s, String paytype, String id) {
        for (String[] t : PAYABLE) {
            if (!t[0].equals(paytype)) continue;
            for (Object uo : s.state().getJSONArray("users")) {
                JSONObject u = (JSONObject) uo;
                JSONObject o = Json.find(u.getJSONArray(t[1]), t[2], id);
                if (o != null) return new JSONObject[]{u, o};
            }
        }
        return null;
    }

    static String amount(String paytype, JSONObject o) {
        if ("shop".equals(paytype)) return o.getString("order_price");
        if ("xiyi".equals(paytype)) return o.containsKey("pay_price") ? o.getString("pay_price") : o.getString("total_price");
        return o.getString("amount");
    }

    private static JSONObject[] payable(Req r) {
        JSONObject u = r.need();
        JSONObject[] p = find(r.srv, r.get("paytype"), r.get("ordId"));
        return p != null && p[0] == u ? p : null;
    }

    private static JSONObject refuse(Req r, JSONObject[] p) {
        if (p == null) return Json.fail("订单不存在");
        String t = r.get("paytype");
        JSONObject o = p[1];
        boolean paid = "estate".equals(t) ? "1".equals(o.getString("paid")) : "shop".equals(t) ? !"1".equals(o.getString("status"))
                : "jz".equals(t) ? !"3".equals(o.getString("pay_status")) : "2".equals(o.getString("pay_status"));
        if (paid) return Json.obj("status", 3, "msg", "该订单不能支付");
        return "shop".equals(t) ? ShopRoutes.stockProblem(r, o) : null;
    }

    private static String subject(String paytype) {
        return "estate".equals(paytype) ? "物业缴费" : "jz".equals(paytype) ? "家政服务" : "xiyi".equals(paytype) ? "洗衣服务" : "社区商城订单";
    }

    private static JSONObject row(Req r, JSONObject u, JSONObject n) {
        boolean read = u != null && r.list(u, "read").contains(n.getString("t_sid"));
        return Json.obj("t_sid", n.getString("t_sid"), "tags", n.getString("tags"), "dateline", n.getString("dateline"),
                "is_read", read ? "1" : "0");
    }

    private static boolean sameRoom(Req r, JSONObject x) {
        for (String k : new String[]{"loudong", "unit", "wno"}) if (r.has(k) && !r.get(k).equals(x.getString(k))) return false;
        return true;
    }

    private static JSONObject feeHome(Req r, JSONObject u) {
        String wtype = "2".equals(r.get("jtype")) ? "2" : "1";
        JSONObject byXid = null;
        for (Object o : r.list(u, "homes")) {
            JSONObject h = (JSONObject) o;
            if (!wtype.equals(h.getString("wtype")) || !h.getString("xid").equals(r.get("xid"))) continue;
            if (r.get("wno").equals(h.getString("wno")) && ("2".equals(wtype) || sameRoom(r, h))) return h;
            if (byXid == null) byXid = h;
        }
        return r.get("wno").isEmpty() ? byXid : null;
    }

    private static long endtime(Req r, JSONObject h) {
        if (!h.containsKey("endtime")) h.put("endtime", String.valueOf(monthStart()));
        return h.getLongValue("endtime");
    }

    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static JSONObject wy(Req r, JSONObject h) {
        JSONObject c = r.community(h.getString("xid"));
        return c == null ? r.state.getJSONObject("defaultFees") : c.getJSONObject("fees");
    }

    private static String price(Req r, JSONObject h) {
        return wy(r, h).getString("price");
    }

    private static String mianji(Req r, JSONObject h) {
        return h.containsKey("mianji") ? h.getString("mianji") : wy(r, h).getString("mianji");
    }

    private static String park(Req r, JSONObject h, String k) {
        return h.containsKey(k) ? h.getString(k) : wy(r, h).getString(k);
    }

    private static String fee(Req r, JSONObject h) {
        if ("2".equals(h.getString("wtype"))) return park(r, h, "park_fee");
        return Json.money(Json.d(price(r, h)) * Json.d(mianji(r, h)));
    }
}
