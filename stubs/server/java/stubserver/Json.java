package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in backend: answer builders (ordered keys, status first) and small lookups. */
class Json {
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject ok(Object data) {
        return obj("status", 1, "msg", "", "data", data);
    }

    static JSONObject done(String msg) {
        return obj("status", 1, "msg", msg);
    }

    static JSONObject fail(String msg) {
        return obj("status", 0, "msg", msg);
    }

    static JSONObject find(JSONArray a, String key, String value) {
        if (a == null || value == null) return null;
        for (int i = 0; i < a.size(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (value.equals(o.getString(key))) return o;
        }
        return null;
    }

    static JSONArray where(JSONArray a, String key, String value) {
        JSONArray out = new JSONArray();
        if (a != null) for (int i = 0; i < a.size(); i++) {
            if (value.equals(a.getJSONObject(i).getString(key))) out.add(a.getJSONObject(i));
        }
        return out;
    }

    static JSONObject copy(JSONObject o) {
        return o.clone();
    }

    static double d(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", Math.max(0, v) + 1e-9);
    }

    static JSONArray reversed(JSONArray a) {
        JSONArray out = new JSONArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }
}
