package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in backend routes: ads, featured and group-buy goods, server time, cart, shop orders, comments, vouchers. */
public class ShopRoutes {
    static final String EMPTY_CART = "{\"status\":0,\"msg\":\"您的购物车是空的\",\"data\":false}";

    public static Object GuangGao_adInterface(Req r) {
        return Json.ok(Json.obj("list", r.state.getJSONArray("ads")));
    }

    public static Object Index_indexInterface(Req r) {
        JSONArray list = new JSONArray();
        for (Object gid : r.state.getJSONArray("featured")) list.add(out(goods(r, (String) gid)));
        return Json.ok(Json.obj("list", list, "pageShow", ""));
    }

    public static Object TuanGou_index(Req r) {
        boolean tehui = "1".equals(r.get("is_tehui"));
        JSONArray all = new JSONArray();
        for (Object o : r.state.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            String cp = r.get("category_p"); // home-service deals are listed on their own tile only
            if (cp.isEmpty() ? "jiazheng".equals(g.getString("category_p")) : !cp.equals(g.getString("category_p"))) continue;
            if (tehui ? "1".equals(g.getString("is_tehui")) : "1".equals(g.getString("is_tuangou"))) all.add(out(g));
        }
        return page(r, all);
    }

    public static Object TuanGou_getTuangouInfoBygid(Req r) {
        JSONObject g = goods(r, r.get("gid"));
        return g == null ? Json.fail("商品不存在") : Json.ok(out(g));
    }

    public static Object ShangpinListMore_index(Req r) {
        JSONArray all = new JSONArray();
        for (Object o : r.state.getJSONArray("goods")) {
            JSONObject g = (JSONObject) o;
            if ("0".equals(g.getString("is_tuangou")) && (r.get("category_id").isEmpty() || r.get("category_id").equals(g.getString("category_id"))))
                all.add(out(g));
        }
        return page(r, all);
    }

    public static Object ShangpinListMore_getInfoBygid(Req r) {
        JSONObject g = goods(r, r.get("gid"));
        if (g == null) return Json.fail("商品不存在");
        JSONArray list = new JSONArray();
        list.add(out(g));
        return Json.ok(Json.obj("list", list));
    }

    public static Object GetTime(Req r) {
        return Json.ok(String.valueOf(StubServer.now()));
    }

    public static Object CartInterface_addInterface(Req r) {
        JSONArray cart = r.list(r.need(), "cart");
        JSONObject g = goods(r, r.get("goods_id"));
        if (g == null) return Json.fail("商品不存在");
        if (!"1".equals(running(g))) return Json.fail("该商品当前不能购买");
        int add = Math.max(1, r.num("goods_add"));
        JSONObject row = Json.find(cart, "gid", g.getString("gid"));
        int num = add + (row == null ? 0 : row.getIntValue("num"));
        if (num > g.getIntValue("kucun")) return Json.fail("商品库存不足");
        int limit = limit(g);
        if (limit > 0 && num > limit) return Json.fail("亲,该商品限购" + limit + "件");
        if (row == null) cart.add(row = Json.obj("id", r.srv.nextId(), "gid", g.getString("gid"), "createtime", StubServer.nowText()));
        row.put("num", String.valueOf(num));
        return Json.obj("status", 1, "msg", "添加成功", "data", Json.obj("num", String.valueOf(cart.size())));
    }

    public static Object CartInterface_listInterface(Req r) {
        JSONArray cart = r.list(r.need(), "cart");
        if (cart.isEmpty()) return EMPTY_CART;
        JSONArray list = new JSONArray();
        double total = 0;
        for (Object o : cart) {
            JSONObject row = (JSONObject) o, g = goods(r, row.getString("gid"));
            if (g == null) continue;
            double unit = unitPrice(g);
            total += unit * row.getIntValue("num");
            JSONObject c = Json.obj("id", row.getString("id"), "cid", g.getString("cid"), "gid", g.getString("gid"),
                    "sid", g.getString("sid"), "tid", g.getString("tid"), "createtime", row.getString("createtime"),
                    "source", "1", "goods_type", g.getString("goods_type"), "title", g.getString("name"), "img", cover(g),
                    "price", Json.money(unit), "num", row.getString("num"), "tprice", Json.money(unit * row.getIntValue("num")),
                    "total_price", Json.money(Json.d(g.getString("price")) * row.getIntValue("num")),
                    "kucun", g.getString("kucun"), "d_s_num", String.valueOf(limit(g)), "is_djq", "Y".equals(g.getString("is_djq")) ? "1" : "0",
                    "is_jifen", "Y".equals(g.getString("is_jf")) ? "1" : "2", "special", g.getString("special"),
                    "goodsiskd", g.getString("goodsiskd"), "goodsweight", g.getString("goodsweight"),
                    "f_weight", g.getString("f_weight"), "c_weight", g.getString("c_weight"), "status", "1",
                    "is_tehui", g.getString("is_tehui"), "tehui_begin_time", g.getString("tehui_begin_time"),
                    "tehui_end_time", g.getString("tehui_end_time"), "tehui_now_time", String.valueOf(StubServer.now()),
                    "tehui_d_num", g.getString("tehui_d_num"), "passtype", "1".equals(running(g)) ? "0" : "1");
            if (tehuiRunning(g)) c.put("discount", "1");
            list.add(c);
        }
        return Json.ok(Json.obj("list", list, "total_price", Json.money(total)));
    }

    public static Object CartInterface_editInterface(Req r) {
        JSONArray cart = r.list(r.need(), "cart");
        String[] ids = r.get("goods_change_id").split(","), nums = r.get("goods_change_num").split(",");
        for (int i = 0; i < ids.length && i < nums.length; i++) {
            JSONObject row = Json.find(cart, "id", ids[i].trim());
            int n = (int) Json.d(nums[i]);
            if (row != null && n > 0) row.put("num", String.valueOf(n));
        }
        return Json.done("修改成功");
    }

    public static Object CartInterface_delInterface(Req r) {
        JSONArray cart = r.list(r.need(), "cart");
        for (String id : Req.split(r.get("ids"))) cart.remove(Json.find(cart, "id", id));
        return Json.done("删除成功");
    }

    public static Object OrderInterface_orderSubmitInterface(Req r) {
        JSONObject u = r.need();
        JSONObject d = r.get("goodsDetail").isEmpty() ? new JSONObject() : JSON.parseObject(r.get("goodsDetail"));
        JSONArray tids = d.getJSONArray("tid"), nums = d.getJSONArray("num");
        if (tids == null || nums == null || tids.isEmpty() || nums.size() < tids.size()) return Json.fail("请选择商品");
        if (d.getString("sh_dizhi") == null || d.getString("sh_dizhi").isEmpty()) return Json.fail("请填写详细的收货地址");
        JSONArray child = new JSONArray();
        double total = 0, weight = 0;
        boolean kd = true, tuan = false;
        String oid = r.srv.nextId();
        for (int i = 0; i < tids.size(); i++) {
            JSONObject g = goods(r, tids.getString(i));
            int n = (int) Json.d(nums.getString(i));
            if (g == null) return Json.fail("商品不存在");
            String run = running(g);
            if ("3".equals(run)) return Json.obj("status", 2, "msg", "该团购已结束");
            if ("2".equals(run)) return Json.fail("团购尚未开始");
            if (n > g.getIntValue("kucun")) return Json.fail("商品库存不足");
            int limit = limit(g);
            if (limit > 0 && n > limit) return Json.obj("status", -3, "msg", "亲,该商品限购" + limit + "件");
            double unit = unitPrice(g);
            total += unit * n;
            weight += Json.d(g.getString("goodsweight")) * n;
            kd &= "1".equals(g.getString("goodsiskd"));
            tuan |= "1".equals(g.getString("is_tuangou"));
            child.add(Json.obj("id", r.srv.nextId(), "oid", oid, "gid", g.getString("gid"), "sid", g.getString("sid"),
                    "name", g.getString("name"), "img", cover(g), "thumb_url", cover(g), "price", Json.money(unit),
                    "num", String.valueOf(n), "order_price", Json.money(unit * n), "status", "1", "have_peisong", "2",
                    "is_pinglun", "0", "is_tuangou", g.getString("is_tuangou"), "dateline", StubServer.nowText()));
        }
        double w = Math.ceil(weight);
        double fee = "145".equals(d.getString("xid")) && kd && w > 0 ? 3.5 + Math.max(0, w - 1) * 0.5 : 0;
        JSONObject v = Json.find(r.list(u, "vouchers"), "id", d.getString("djq_id"));
        if (v != null && !"2".equals(v.getString("is_used"))) return Json.fail("该代金券已使用");
        int jifen = (int) Json.d(String.valueOf(d.getString("jifen")));
        if (!AccountRoutes.spend(r, u, jifen, "商城订单" + oid + "抵扣")) return Json.fail("积分不足");
        if (v != null) v.put("is_used", "1");
        double djq = v == null ? 0 : Json.d(v.getString("parvalue")), jf = jifen * AccountRoutes.rate(r);
        JSONObject o = Json.obj("oid", oid, "cid", u.getString("cid"), "status", "1", "have_pay", "0", "pay_method", "",
                "pay_time", "", "have_peisong", "2", "have_shouhuo", "0", "sh_dizhi", d.getString("sh_dizhi"),
                "sh_lianxiren", d.getString("sh_lianxiren"), "sh_phone", d.getString("sh_phone"), "sh_xid", d.getString("xid"),
                "dateline", StubServer.nowText(), "price", Json.money(total), "fee", Json.money(fee),
                "djq_id", v == null ? "" : v.getString("id"), "djq_price", Json.money(djq), "jifen", String.valueOf(jifen),
                "jifen_prece", Json.money(jf), "order_price", Json.money(total + fee - djq - jf), "mark", "",
                "is_tuangou", tuan ? "1" : "0", "is_pinglun", "0", "special", "0", "child", child);
        r.list(u, "orders").add(o);
        JSONArray cart = r.list(u, "cart");
        for (Object t : tids) cart.remove(Json.find(cart, "gid", (String) t));
        return Json.obj("status", 1, "msg", "下单成功", "data", Json.obj("oid", oid, "money", o.getString("order_price")));
    }

    public static Object OrderInterface_indexInterface(Req r) {
        JSONArray list = new JSONArray();
        for (Object o : Json.reversed(r.list(r.need(), "orders"))) {
            if (!"1".equals(r.get("status")) || "1".equals(((JSONObject) o).getString("status"))) list.add(o);
        }
        return list.isEmpty() ? Json.fail("暂无订单") : Json.ok(Json.obj("list", list));
    }

    public static Object OrderInterface_orderDelInterface(Req r) {
        JSONObject u = r.need();
        JSONArray orders = r.list(u, "orders");
        JSONObject o = Json.find(orders, "oid", r.get("oid"));
        if (o == null) return Json.fail("订单不存在");
        String s = o.getString("status");
        if ("5".equals(r.get("status"))) {
            if (!"1".equals(s)) return Json.fail("该订单不能取消");
            giveBack(r, u, o);
            o.put("status", "5");
            return Json.done("订单已取消");
        }
        if ("1".equals(r.get("have_shouhuo"))) {
            if (!"3".equals(s)) return Json.fail("该订单不能确认收货");
            o.put("status", "7");
            o.put("have_shouhuo", "1");
            o.put("sh_time", StubServer.nowText());
            return Json.done("已确认收货");
        }
        if ("2".equals(s) || "3".equals(s)) return Json.fail("该订单不能删除");
        if ("1".equals(s)) giveBack(r, u, o);
        orders.remove(o);
        return Json.done("订单已删除");
    }

    public static Object OrderInterface_doxianxia(Req r) {
        JSONObject o = Json.find(r.list(r.need(), "orders"), "oid", r.get("oid"));
        if (o == null) return Json.fail("订单不存在");
        if (!"1".equals(o.getString("status"))) return Json.fail("该订单不能货到付款");
        if ("1".equals(o.getString("special"))) return Json.fail("该商品不支持货到付款");
        o.put("pay_method", "3");
        return Json.done("订单已受理，请等待收货。");
    }

    public static Object UserOrder_AddOrderPinlun(Req r) {
        JSONObject u = r.need();
        JSONObject o = Json.find(r.list(u, "orders"), "oid", r.get("oid"));
        if (o == null) return Json.fail("订单不存在");
        JSONArray items = JSON.parseArray(r.get("list"));
        if (items == null || items.isEmpty()) return Json.fail("请选择评价的商品");
        for (Object x : items) {
            String content = ((JSONObject) x).getString("content");
            if (content == null || content.trim().isEmpty()) return Json.fail("请填写评价内容");
        }
        for (Object x : items) {
            JSONObject it = (JSONObject) x;
            String gid = it.getString("gid") == null ? r.get("gid") : it.getString("gid");
            JSONObject line = Json.find(o.getJSONArray("child"), "gid", gid), g = goods(r, gid);
            if (line != null) line.put("is_pinglun", "1");
            if (g == null) continue;
            r.list(g, "pinglun").add(0, Json.obj("username", u.getString("nickname"), "datetime", StubServer.nowText(), "content", it.getString("content")));
            JSONObject rc = g.getJSONObject("rate_count");
            if (rc != null) rc.put("g_count", String.valueOf(rc.getIntValue("g_count") + 1));
            g.put("count", String.valueOf(g.getIntValue("count") + 1));
        }
        o.put("is_pinglun", "1");
        return Json.done("评价成功");
    }

    public static Object UserOrder_PinglunList(Req r) {
        JSONObject g = goods(r, r.get("gid"));
        if (g == null) return Json.fail("商品不存在");
        JSONObject rc = g.getJSONObject("rate_count") == null ? new JSONObject() : g.getJSONObject("rate_count");
        JSONArray list = r.list(g, "pinglun");
        return Json.ok(Json.obj("count", String.valueOf(list.size()), "g_count", rc.getString("g_count"),
                "z_count", rc.getString("z_count"), "c_count", rc.getString("c_count"), "list", list));
    }

    public static Object Djq_Index(Req r) {
        String mark = r.get("mark");
        JSONArray all = new JSONArray();
        for (Object o : Json.reversed(r.list(r.need(), "vouchers"))) {
            String used = ((JSONObject) o).getString("is_used");
            if ("3".equals(mark) || mark.isEmpty() || mark.equals(used)) all.add(o);
        }
        return page(r, all);
    }

    public static Object Djq_myVouchersDetail(Req r) {
        JSONObject v = Json.find(r.list(r.need(), "vouchers"), "id", r.get("id"));
        if (v == null) return Json.fail("代金券不存在");
        return Json.ok(Json.obj("is_used", v.getString("is_used"), "vo_info", v));
    }

    public static Object Djq_activateVouchers(Req r) {
        JSONObject u = r.need();
        String code = r.get("v_number").trim();
        if (Json.find(r.list(u, "vouchers"), "v_number", code) != null) return Json.fail("该代金券已激活");
        JSONArray codes = r.state.getJSONArray("voucherCodes");
        JSONObject c = Json.find(codes, "v_number", code);
        if (c == null) return Json.fail("代金券号不存在");
        codes.remove(c);
        JSONObject v = Json.obj("id", r.srv.nextId());
        v.putAll(c);
        v.put("is_used", "2");
        r.list(u, "vouchers").add(v);
        return Json.done("代金券激活成功");
    }

    public static Object Djq_getVouchersForUserInterface(Req r) {
        return Json.ok(unused(r, "1", "6"));
    }

    public static Object Djq_MyValidList(Req r) {
        return Json.ok(unused(r, "1", r.get("typeid")));
    }

    static JSONArray unused(Req r, String... types) {
        JSONArray out = new JSONArray();
        for (Object o : r.list(r.need(), "vouchers")) {
            JSONObject v = (JSONObject) o;
            if ("2".equals(v.getString("is_used")) && java.util.Arrays.asList(types).contains(v.getString("type"))) out.add(v);
        }
        return out;
    }

    static void paid(StubServer s, JSONObject o) {
        o.put("status", "3");
        o.put("have_pay", "1");
        o.put("pay_time", StubServer.nowText());
        for (Object x : o.getJSONArray("child")) {
            JSONObject line = (JSONObject) x;
            line.put("status", "3");
            JSONObject g = Json.find(s.state().getJSONArray("goods"), "gid", line.getString("gid"));
            if (g == null) continue;
            g.put("kucun", String.valueOf(Math.max(0, g.getIntValue("kucun") - line.getIntValue("num"))));
            g.put("count", String.valueOf(g.getIntValue("count") + line.getIntValue("num")));
        }
    }

    static JSONObject stockProblem(Req r, JSONObject o) {
        for (Object x : o.getJSONArray("child")) {
            JSONObject line = (JSONObject) x, g = goods(r, line.getString("gid"));
            if (g == null || line.getIntValue("num") > g.getIntValue("kucun")) return Json.fail("商品库存不足");
            if ("3".equals(running(g))) return Json.obj("status", 2, "msg", "该团购已结束");
        }
        return null;
    }

    private static void giveBack(Req r, JSONObject u, JSONObject o) {
        AccountRoutes.refund(r, u, o.getIntValue("jifen"), "订单" + o.getString("oid") + "取消退还");
        JSONObject v = Json.find(r.list(u, "vouchers"), "id", o.getString("djq_id"));
        if (v != null) v.put("is_used", "2");
    }

    private static Object page(Req r, JSONArray all) {
        int p = Math.max(1, r.num("page")), size = 10, pages = Math.max(1, (all.size() + size - 1) / size);
        JSONArray list = new JSONArray();
        for (int i = (p - 1) * size; i < all.size() && i < p * size; i++) list.add(all.get(i));
        return Json.ok(Json.obj("list", list, "pageShow", p + "/" + pages));
    }

    static JSONObject goods(Req r, String gid) {
        return Json.find(r.state.getJSONArray("goods"), "gid", gid);
    }

    /** Group-buy window: "1" running, "2" not started, "3" ended (other goods are always "1"). */
    static String running(JSONObject g) {
        if (!"1".equals(g.getString("is_tuangou"))) return "1";
        long now = StubServer.now();
        return now < g.getLongValue("begin_time") ? "2" : now < g.getLongValue("end_time") ? "1" : "3";
    }

    static boolean tehuiRunning(JSONObject g) {
        long now = StubServer.now();
        return "1".equals(g.getString("is_tehui")) && now >= g.getLongValue("tehui_begin_time") && now < g.getLongValue("tehui_end_time");
    }

    static int limit(JSONObject g) {
        return g.getIntValue(tehuiRunning(g) ? "tehui_d_num" : "d_s_num");
    }

    static double unitPrice(JSONObject g) {
        if (tehuiRunning(g)) return Math.round(Json.d(g.getString("price")) * Json.d(g.getString("discount"))) / 100.0;
        return Json.d(g.getString("1".equals(g.getString("is_tuangou")) ? "jiage" : "jiage_sale"));
    }

    private static String cover(JSONObject g) {
        JSONArray img = g.getJSONArray("img");
        if (img == null || img.isEmpty()) return "";
        JSONObject c = Json.find(img, "is_cover", "1");
        return (c == null ? img.getJSONObject(0) : c).getString("thumb_url");
    }

    private static JSONObject out(JSONObject g) {
        JSONObject o = Json.copy(g);
        o.put("status", running(g));
        o.put("tehui_now_time", String.valueOf(StubServer.now()));
        return o;
    }
}
