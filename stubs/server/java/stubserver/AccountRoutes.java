/*
 * Answers the app's account requests against an in-memory JSON state. Each public method takes the
 * parsed request and returns a reply built with the Json helpers. Handlers change the shared state
 * in place, so a user, home or address added by one call shows up in the next login or list call.
 * Per-user lists such as homes, addresses and the points log are reached through r.list, and calls
 * that need a signed-in user start with r.need(). Homes carry wtype "1" for a dwelling or "2" for
 * a parking spot. Login replies report the default home of each type. The estate routes also call
 * spend, rate and home.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/** Stand-in backend routes: login, registration, WeChat, account, homes and parking spots, addresses, points, red packets, version. */
public class AccountRoutes {

    public static Object CheckVersion(Req r) {
        JSONObject v = r.state.getJSONObject("version");
        return Json.ok(Json.obj("versionCode", v.getString("versionCode"), "versionUrl", v.getString("versionUrl")));
    }

    /** Where the version check says the newest APK is, and that APK (a stand-in naming its version). */
    static String apkPath(Req r) {
        return java.net.URI.create(r.state.getJSONObject("version").getString("versionUrl")).getPath();
    }

    static String apk(Req r) {
        return "shequhui versionCode " + r.state.getJSONObject("version").getString("versionCode");
    }

    public static Object AppInterface_getAllXqList(Req r) {
        JSONArray out = new JSONArray();
        for (Object o : r.state.getJSONArray("communities")) {
            JSONObject c = (JSONObject) o;
            out.add(Json.obj("xid", c.getString("xid"), "xqname", c.getString("xqname"), "location", c.getString("location"),
                    "is_wy_partner", c.getString("is_wy_partner"), "xqlogo", c.getJSONObject("xqlogo")));
        }
        return Json.ok(out);
    }

    /** A community's buildings (type 0), a building's units (1; none when it has no units) or a unit's rooms (2). */
    public static Object AppInterface_getXqLoudongList(Req r) {
        JSONObject c = r.community(r.get("xid"));
        if (c == null) return Json.fail("该小区不存在");
        JSONObject b = c.getJSONObject("buildings");
        JSONObject units = b.getJSONObject(r.get("loudong"));
        JSONArray out = new JSONArray();
        if ("0".equals(r.get("type"))) return Json.ok(out.fluentAddAll(b.keySet()));
        if (units == null) return Json.fail("请选择楼栋");
        if ("2".equals(r.get("type"))) return units.containsKey(r.get("unit")) ? Json.ok(units.getJSONArray(r.get("unit"))) : Json.fail("请选择单元");
        for (String u : units.keySet()) if (!u.isEmpty()) out.add(u);
        return Json.ok(out);
    }

    public static Object Login_login(Req r) {
        JSONObject u = r.srv.user(r.get("username").trim());
        if (u == null || !u.getString("password").equals(r.get("password"))) return Json.fail("用户名或密码错误");
        return Json.ok(loginData(r, u));
    }

    public static Object Login_register(Req r) {
        String phone = r.get("phone_number").trim();
        JSONObject errors = Json.obj();
        if (phone.isEmpty()) errors.put("phone_number", "请输入手机号");
        else if (r.srv.user(phone) != null) errors.put("phone_number", "该手机号已注册");
        if (r.get("password").isEmpty()) errors.put("password", "请输入密码");
        else if (!r.get("password").equals(r.get("password2"))) errors.put("password2", "两次输入的密码不一致");
        if (!errors.isEmpty()) return Json.obj("status", 0, "msg", "null", "param_errors", errors);
        JSONObject u = newUser(r, phone, r.get("password"), phone);
        if (!r.get("xid").isEmpty()) {
            r.list(u, "homes").add(Json.obj("cwid", r.srv.nextId(), "wtype", "1", "xid", r.get("xid"),
                    "xqname", r.get("xqname"), "loudong", "", "unit", "", "wno", "", "is_default", "1"));
        }
        return Json.ok(Json.obj("certification_token", u.getString("token"), "cid", u.getString("cid"),
                "phone_number", phone, "skey", u.getString("skey"),
                "jifen_rate", r.state.getString("jifen_rate"), "max_jifen_num_rate", r.state.getString("max_jifen_num_rate")));
    }

    public static Object Wechat_login(Req r) {
        JSONObject u = r.get("unionid").isEmpty() ? null : Json.find(r.state.getJSONArray("users"), "unionid", r.get("unionid"));
        if (u == null) return Json.obj("status", 2, "msg", "请绑定手机号");
        return Json.ok(loginData(r, u));
    }

    public static Object Wechat_relation(Req r) {
        String phone = r.get("username").trim();
        if (r.get("unionid").isEmpty() || phone.isEmpty()) return Json.fail("绑定信息不完整");
        JSONObject u = r.srv.user(phone);
        if (u == null) u = newUser(r, phone, UUID.randomUUID().toString().substring(0, 8), r.get("nickname"));
        u.put("unionid", r.get("unionid"));
        return Json.done("绑定成功");
    }

    public static Object UserInfoUpdate_updateUserPwd(Req r) {
        JSONObject u = r.need();
        if (!u.getString("password").equals(r.get("ori_password"))) return Json.fail("原密码错误");
        if (r.get("password").isEmpty()) return Json.fail("请输入新密码");
        if (!r.get("password").equals(r.get("password1"))) return Json.fail("两次输入的新密码不一致");
        u.put("password", r.get("password"));
        return Json.done("密码修改成功");
    }

    public static Object UserInfoUpdate_updateUserPhone(Req r) {
        JSONObject u = r.need();
        String phone = r.get("phone").trim();
        if (phone.isEmpty()) return Json.fail("请输入手机号");
        JSONObject other = r.srv.user(phone);
        if (other != null && other != u) return Json.fail("该手机号已被使用");
        u.put("username", phone);
        u.put("mobile", phone);
        u.put("token", newToken());
        return Json.obj("status", 1, "msg", "手机号修改成功", "data", Json.obj("token", u.getString("token")));
    }

    /** Nickname, real name or avatar (an uploaded file "photo"). */
    public static Object UserInfoUpdate_updateUserInfo(Req r) {
        JSONObject u = r.need();
        if (r.has("nickname") && r.get("nickname").trim().isEmpty()) return Json.fail("昵称不能为空");
        for (String k : new String[]{"nickname", "xingming"}) if (r.has(k)) u.put(k, r.get(k).trim());
        if (r.files.containsKey("photo"))
            u.put("photo", "http://www.community-app.example/uploads/photo/" + u.getString("cid") + "_" + r.srv.nextId() + ".jpg");
        return Json.obj("status", 1, "msg", "修改成功",
                "data", Json.obj("nickname", u.getString("nickname"), "xingming", u.getString("xingming"), "photo", u.getString("photo")));
    }

    public static Object UserInfoUpdate_getClientWyList(Req r) {
        JSONObject u = r.need();
        JSONArray out = new JSONArray();
        for (Object h : r.list(u, "homes")) out.add(home(r, (JSONObject) h));
        return Json.ok(out);
    }

    public static Object UserInfoUpdate_addClientWuye(Req r) {
        return addHome(r, "1");
    }

    public static Object UserInfoUpdate_addClientPark(Req r) {
        return addHome(r, "2");
    }

    public static Object UserInfoUpdate_delClientWuye(Req r) {
        JSONArray homes = r.list(r.need(), "homes");
        JSONObject h = findHome(r, homes);
        if (h == null) return Json.fail("该房屋不存在");
        homes.remove(h);
        return Json.done("删除成功");
    }

    public static Object UserInfoUpdate_updateUserWyInfo(Req r) {
        JSONObject u = r.need();
        JSONArray homes = r.list(u, "homes");
        JSONObject h = findHome(r, homes);
        String wtype = r.get("wtype").isEmpty() ? "1" : r.get("wtype");
        for (int i = 0; h == null && i < homes.size(); i++) {
            JSONObject x = homes.getJSONObject(i);
            if (wtype.equals(x.getString("wtype")) && r.get("xid").equals(x.getString("xid")) && x.getString("wno").isEmpty()) h = x;
        }
        if (h == null) {
            if (r.get("xid").isEmpty()) return Json.fail("该房屋不存在");
            JSONObject c = r.community(r.get("xid"));
            h = Json.obj("cwid", r.srv.nextId(), "wtype", wtype, "xid", r.get("xid"), "xqname", c == null ? "" : c.getString("xqname"),
                    "loudong", "", "unit", "", "wno", "");
            homes.add(h);
        }
        for (String k : new String[]{"loudong", "unit", "wno"}) if (r.has(k)) h.put(k, r.get(k));
        for (Object o : homes) {
            JSONObject x = (JSONObject) o;
            if (x.getString("wtype").equals(h.getString("wtype"))) x.put("is_default", x == h ? "1" : "2");
        }
        if ("1".equals(h.getString("wtype"))) u.put("xid", h.getString("xid"));
        JSONObject out = home(r, h);
        JSONObject c = r.community(h.getString("xid"));
        out.put("contact", c == null ? null : c.getString("contact"));
        return Json.obj("status", 1, "msg", "设置成功", "data", out);
    }

    public static Object UserAddress_getAddressList(Req r) {
        return Json.ok(r.list(r.need(), "addresses"));
    }

    public static Object UserAddress_addUserAddress(Req r) {
        JSONArray list = r.list(r.need(), "addresses");
        if (r.get("lianxiren").trim().isEmpty() || r.get("phone").trim().isEmpty() || r.get("address").trim().isEmpty())
            return Json.fail("请填写完整的收货信息");
        JSONObject a = Json.obj("aid", r.srv.nextId(), "lianxiren", r.get("lianxiren"), "phone", r.get("phone"),
                "address", r.get("address"), "xid", r.get("xid"), "province", r.get("province"), "city", r.get("city"),
                "is_default", Json.find(list, "is_default", "1") == null ? "1" : "0");
        list.add(a);
        return Json.obj("status", 1, "msg", "添加成功", "data", a);
    }

    public static Object UserAddress_updateUserAddress(Req r) {
        JSONObject a = Json.find(r.list(r.need(), "addresses"), "aid", r.get("aid"));
        if (a == null) return Json.fail("该地址不存在");
        for (String k : new String[]{"lianxiren", "phone", "address", "xid"}) if (r.has(k)) a.put(k, r.get(k));
        return Json.obj("status", 1, "msg", "修改成功", "data", a);
    }

    public static Object UserAddress_deleteUserAddress(Req r) {
        JSONArray list = r.list(r.need(), "addresses");
        JSONObject a = Json.find(list, "aid", r.get("aid"));
        if (a == null) return Json.fail("该地址不存在");
        list.remove(a);
        return Json.obj("status", 1, "msg", "删除成功", "data", r.get("aid"));
    }

    public static Object UserAddress_setDefaultAddress(Req r) {
        JSONArray list = r.list(r.need(), "addresses");
        if (Json.find(list, "aid", r.get("aid")) == null) return Json.fail("该地址不存在");
        for (Object o : list) ((JSONObject) o).put("is_default", r.get("aid").equals(((JSONObject) o).getString("aid")) ? "1" : "0");
        return Json.obj("status", 1, "msg", "设置成功", "data", r.get("aid"));
    }

    public static Object UserGetJifen(Req r) {
        return Json.ok(r.need().getString("jifen"));
    }

    public static Object UserJifen_getJifenList(Req r) {
        String type = r.get("type").isEmpty() ? "1" : r.get("type");
        JSONArray out = new JSONArray();
        for (Object o : Json.reversed(Json.where(r.list(r.need(), "jifenLog"), "type", type))) {
            JSONObject x = (JSONObject) o;
            out.add(Json.obj("memo", x.getString("memo"), "dateline", x.getString("dateline"), "c_amount", x.getString("c_amount")));
        }
        return Json.ok(out);
    }

    public static Object UserJifen_getJifenMethodList(Req r) {
        JSONArray done = r.list(r.need(), "tasksDone");
        JSONArray out = new JSONArray();
        for (Object o : r.state.getJSONArray("jifenTasks")) {
            JSONObject t = Json.copy((JSONObject) o);
            t.put("is_get", done.contains(t.getString("id")) ? "1" : "0");
            out.add(t);
        }
        return Json.ok(out);
    }

    public static Object UserJiang_getJianglist(Req r) {
        return Json.ok(Json.reversed(r.list(r.need(), "redpackets")));
    }

    /** Spends points (logged as a decrease); false when the balance is short. */
    static boolean spend(Req r, JSONObject u, int points, String memo) {
        if (points <= 0) return true;
        int have = u.getIntValue("jifen");
        if (points > have) return false;
        u.put("jifen", String.valueOf(have - points));
        r.list(u, "jifenLog").add(Json.obj("type", "2", "memo", memo, "c_amount", String.valueOf(points), "dateline", StubServer.nowText()));
        return true;
    }

    static void refund(Req r, JSONObject u, int points, String memo) {
        if (points <= 0) return;
        u.put("jifen", String.valueOf(u.getIntValue("jifen") + points));
        r.list(u, "jifenLog").add(Json.obj("type", "1", "memo", memo, "c_amount", String.valueOf(points), "dateline", StubServer.nowText()));
    }

    static double rate(Req r) {
        return Json.d(r.state.getString("jifen_rate"));
    }

    static JSONObject home(Req r, JSONObject h) {
        JSONObject c = r.community(h.getString("xid"));
        return Json.obj("cwid", h.getString("cwid"), "wtype", h.getString("wtype"), "xid", h.getString("xid"),
                "xqname", c == null ? h.getString("xqname") : c.getString("xqname"),
                "loudong", h.getString("loudong"), "unit", h.getString("unit"), "wno", h.getString("wno"),
                "is_default", h.getString("is_default"), "is_wy_partner", c == null ? "0" : c.getString("is_wy_partner"),
                "xqlogo", c == null ? r.state.getJSONObject("defaultLogo") : c.getJSONObject("xqlogo"));
    }

    private static Object addHome(Req r, String wtype) {
        JSONArray homes = r.list(r.need(), "homes");
        if (r.get("xid").isEmpty() || r.get("wno").trim().isEmpty()) return Json.fail("请填写完整的房屋信息");
        for (Object o : homes) {
            JSONObject h = (JSONObject) o;
            if (wtype.equals(h.getString("wtype")) && r.get("xid").equals(h.getString("xid")) && r.get("wno").equals(h.getString("wno"))
                    && r.get("unit").equals(h.getString("unit")) && r.get("loudong").equals(h.getString("loudong")))
                return Json.fail("1".equals(wtype) ? "该房屋已添加" : "该车位已添加");
        }
        JSONObject c = r.community(r.get("xid"));
        JSONObject h = Json.obj("cwid", r.srv.nextId(), "wtype", wtype, "xid", r.get("xid"),
                "xqname", c == null ? r.get("xqname") : c.getString("xqname"), "loudong", r.get("loudong"), "unit", r.get("unit"),
                "wno", r.get("wno"), "is_default", Json.find(Json.where(homes, "wtype", wtype), "is_default", "1") == null ? "1" : "2");
        homes.add(h);
        return Json.obj("status", 1, "msg", "添加成功", "data", home(r, h));
    }

    private static JSONObject findHome(Req r, JSONArray homes) {
        JSONObject h = Json.find(homes, "cwid", r.get("cwid"));
        if (h == null && !r.get("xid").isEmpty() && !r.get("wno").isEmpty()) {
            for (Object o : homes) {
                JSONObject x = (JSONObject) o;
                if (r.get("xid").equals(x.getString("xid")) && r.get("wno").equals(x.getString("wno"))
                        && (r.get("wtype").isEmpty() || r.get("wtype").equals(x.getString("wtype")))) return x;
            }
        }
        return h;
    }

    static JSONObject defaultHome(Req r, JSONObject u, String wtype) {
        JSONArray homes = Json.where(r.list(u, "homes"), "wtype", wtype);
        JSONObject h = Json.find(homes, "is_default", "1");
        return h != null ? h : homes.isEmpty() ? null : homes.getJSONObject(0);
    }

    private static JSONObject loginData(Req r, JSONObject u) {
        JSONObject home = defaultHome(r, u, "1");
        String xid = home != null ? home.getString("xid") : u.getString("xid");
        JSONObject c = r.community(xid);
        JSONObject a = Json.find(r.list(u, "addresses"), "is_default", "1");
        JSONArray wy = new JSONArray();
        for (String t : new String[]{"1", "2"}) {
            JSONObject h = defaultHome(r, u, t);
            if (h != null) wy.add(Json.obj("wtype", t, "xid", h.getString("xid"), "unit", h.getString("unit"),
                    "loudong", h.getString("loudong"), "xqname", home(r, h).getString("xqname"), "wno", h.getString("wno")));
        }
        return Json.obj("token", u.getString("token"), "username", u.getString("username"), "xid", xid == null ? "" : xid,
                "cid", u.getString("cid"), "cname", u.getString("cname"), "mobile", u.getString("mobile"),
                "skey", u.getString("skey"), "nickname", u.getString("nickname"), "photo", u.getString("photo"),
                "xingming", u.getString("xingming"), "jifen", u.getString("jifen"),
                "jifen_rate", r.state.getString("jifen_rate"), "max_jifen_num_rate", r.state.getString("max_jifen_num_rate"),
                "xqname", c == null ? "" : c.getString("xqname"), "is_wy_partner", c == null ? "0" : c.getString("is_wy_partner"),
                "xqlogo", c == null ? r.state.getJSONObject("defaultLogo") : c.getJSONObject("xqlogo"),
                "defaultAddr", Json.obj("lianxiren", a == null ? "" : a.getString("lianxiren"), "phone", a == null ? "" : a.getString("phone"),
                        "address", a == null ? "" : a.getString("address"), "aid", a == null ? "" : a.getString("aid"),
                        "xid", a == null ? "" : a.getString("xid")),
                "defaultWy", wy);
    }

    private static JSONObject newUser(Req r, String phone, String password, String nickname) {
        JSONObject u = Json.obj("cid", r.srv.nextId(), "username", phone, "mobile", phone, "password", password,
                "token", newToken(), "skey", UUID.randomUUID().toString().replace("-", "").substring(0, 16),
                "nickname", nickname, "photo", "", "xingming", "", "cname", "", "jifen", "0", "unionid", "",
                "xid", r.get("xid"));
        r.state.getJSONArray("users").add(u);
        return u;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
