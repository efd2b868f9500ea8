// Stand-in for the app's backend, which is not available: answers the app's requests from a seeded in-memory state.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StubServer implements HttpHandler {
    public static final String PREFIX = "/index.php/AppInterface/";
    private static final Class<?>[] ROUTES = {
            AccountRoutes.class,
            EstateRoutes.class,
            ShopRoutes.class,
            HomemakeRoutes.class,
            XiyiRoutes.class,
            ExpressRoutes.class,
            HouseRoutes.class,
            ForumRoutes.class,
    };

    private final Map<String, Method> routes = new HashMap<String, Method>();
    private final JSONObject state;
    private HttpServer http;

    private StubServer(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataFile).toPath()), "UTF-8");
        state = JSON.parseObject(text, Feature.OrderedField);
        resolveOffsets(state, now());
        for (Class<?> c : ROUTES) {
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())
                        && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == Req.class) {
                    routes.put(m.getName().replace('_', '/'), m);
                }
            }
        }
    }

    public static StubServer start(int port) {
        return start(port, "stubs/server/data.json");
    }

    public static StubServer start(int port, String dataFile) {
        try {
            StubServer s = new StubServer(dataFile);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live state: communities, users (with homes, addresses, cart, orders...), goods, notices... */
    public JSONObject state() {
        return state;
    }

    public synchronized JSONObject user(String phone) {
        return Json.find(state.getJSONArray("users"), "username", phone);
    }

    /** What a bank would confirm: marks the estate charge, shop, home-service or laundry order paid. */
    public synchronized boolean markPaid(String paytype, String ordId) {
        return EstateRoutes.markPaid(this, paytype, ordId);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server: " + s.url());
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(this, ex);
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ccb/pay")) {
                type = "text/html; charset=utf-8";
                body = EstateRoutes.ccbPage(r);
            } else if (path.equals(AccountRoutes.apkPath(r))) {
                type = "application/vnd.android.package-archive";
                body = AccountRoutes.apk(r);
            } else {
                Method m = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
                if (m == null) {
                    code = 404;
                    body = out(Json.fail("接口不存在"));
                } else {
                    body = out(m.invoke(null, r));
                }
            }
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Req.NoUser) {
                body = out(Json.fail("请先登录"));
            } else {
                e.getCause().printStackTrace();
                code = 500;
                body = out(Json.fail(String.valueOf(e.getCause())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = out(Json.fail(String.valueOf(e)));
        }
        byte[] b = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private static String out(Object o) {
        return o instanceof String ? (String) o : JSON.toJSONString(o,
                SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    String nextId() {
        int id = state.getIntValue("nextId");
        state.put("nextId", id + 1);
        return String.valueOf(id);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000));
    }

    static String nowText() {
        return time(now());
    }

    /** Seed keys "x_offset" (seconds from now) become "x" (unix seconds as text). */
    private static void resolveOffsets(Object o, long now) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (String k : j.keySet().toArray(new String[0])) {
                if (k.endsWith("_offset")) {
                    j.put(k.substring(0, k.length() - 7), String.valueOf(now + j.getLongValue(k)));
                    j.remove(k);
                } else {
                    resolveOffsets(j.get(k), now);
                }
            }
        } else if (o instanceof JSONArray) {
            for (Object x : (JSONArray) o) resolveOffsets(x, now);
        }
    }
}
