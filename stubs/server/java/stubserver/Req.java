package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in backend: one request: GET query, url-encoded or multipart form fields, uploaded file names, and its user. */
public class Req {
    static class NoUser extends RuntimeException {
    }

    final StubServer srv;
    final JSONObject state;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, String> files = new LinkedHashMap<String, String>();

    Req(StubServer srv, HttpExchange ex) throws IOException {
        this.srv = srv;
        this.state = srv.state();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            form(new String(body, "UTF-8"));
        }
    }

    String get(String k) {
        String v = params.get(k);
        return v == null ? "" : v;
    }

    boolean has(String k) {
        return params.containsKey(k);
    }

    int num(String k) {
        try {
            return (int) Double.parseDouble(get(k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user named by token, else by cid; null for a visitor. */
    JSONObject user() {
        JSONArray users = state.getJSONArray("users");
        JSONObject u = has("token") && get("token").length() > 0 ? Json.find(users, "token", get("token")) : null;
        if (u == null && get("cid").length() > 0) u = Json.find(users, "cid", get("cid"));
        return u;
    }

    /** The user, or a "please log in" answer for the call. */
    JSONObject need() {
        JSONObject u = user();
        if (u == null) throw new NoUser();
        return u;
    }

    JSONArray list(JSONObject u, String key) {
        JSONArray a = u.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            u.put(key, a);
        }
        return a;
    }

    JSONObject community(String xid) {
        return Json.find(state.getJSONArray("communities"), "xid", xid);
    }

    private void form(String s) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) throws IOException {
        String text = new String(body, "ISO-8859-1");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher n = name.matcher(head);
            if (!n.find()) continue;
            String value = part.substring(h + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher f = file.matcher(head);
            String k = new String(n.group(1).getBytes("ISO-8859-1"), "UTF-8");
            if (f.find()) files.put(k, new String(f.group(1).getBytes("ISO-8859-1"), "UTF-8"));
            else params.put(k, new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }
}
