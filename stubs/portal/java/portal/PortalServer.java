// Stand-in for the app's server, the portal, which can't be had here: HTTP, settings, accounts, messages and the API.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens on 127.0.0.1; the app reaches it through the proxy settings http.proxyHost=127.0.0.1 and
 * http.proxyPort=port(). Data files are read from stubs/portal under the working directory.
 */
public class PortalServer {

    static final String APK_URL = "http://portal.example/download/sxmsy.apk";
    static final File DIR = new File("stubs/portal");

    private static class User {
        String name, phone, pwd, store = "";
        JSONObject person; // bound insured person, or null
        final List<JSONObject> msgs = new ArrayList<>(); // newest first
    }

    private final HttpServer http;
    private final People people;
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>(); // token -> signed-in user, null when anonymous
    private final Map<String, String> captchas = new HashMap<>(); // phone -> code not yet checked
    private final Map<String, String> sent = new HashMap<>(); // phone -> last code sent
    private final List<JSONObject> events = new ArrayList<>();
    private final Random random = new Random();
    private String version, description;
    private File apk;

    private PortalServer(int port) throws IOException {
        Properties p = new Properties();
        File f = new File(DIR, "portal.properties");
        if (f.isFile()) {
            try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                p.load(r);
            }
        }
        version = setting(p, "portal.version", "1.0");
        description = setting(p, "portal.description", "");
        apk = new File(setting(p, "portal.apk", "target/resources.ap_"));
        try {
            people = new People(new File(DIR, "people.json"));
        } catch (JSONException e) {
            throw new IOException("bad people.json", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    private static String setting(Properties p, String name, String dflt) {
        return System.getProperty(name, p.getProperty(name, dflt));
    }

    /** Starts a portal on 127.0.0.1:port (0 = a free port). */
    public static PortalServer start(int port) throws IOException {
        PortalServer s = new PortalServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code sent to that phone, or null. */
    public synchronized String captcha(String phone) {
        return sent.get(phone);
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized void setVersion(String v) {
        version = v;
    }

    public synchronized void setApk(File f) {
        apk = f;
    }

    public static void main(String[] args) throws IOException {
        PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("portal stand-in listening on 127.0.0.1:" + s.port() + " (version " + s.version + ", apk " + s.apk + ")");
        System.out.println("proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
    }

    static JSONObject answer(int code, String msg, JSONObject body) {
        try {
            return new JSONObject().put("resultCode", code).put("resultMsg", msg).put("resultBody", body == null ? JSONObject.NULL : body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*"); // the pages' XHR comes from file://
        if (path.equals("/download/sxmsy.apk")) {
            File f;
            synchronized (this) {
                f = apk;
            }
            if (!f.isFile()) {
                send(ex, 404, "text/plain; charset=utf-8", ("no file " + f).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
            return;
        }
        JSONObject out;
        try {
            String text = new String(in, StandardCharsets.UTF_8).trim();
            JSONObject req = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            synchronized (this) {
                if (path.startsWith("/platform/api/")) {
                    out = api(path.substring("/platform/api/".length()), req);
                } else if (path.startsWith("/mobileApp/") && path.endsWith("ForJson.html")) {
                    out = mobileApp(path.substring("/mobileApp/".length(), path.length() - "ForJson.html".length()), query(uri, "token"));
                } else {
                    out = answer(0, "无此接口", null);
                }
            }
        } catch (JSONException e) {
            out = answer(0, "请求格式错误", null);
        }
        send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static String query(URI uri, String name) {
        String q = uri.getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && kv.substring(0, i).equals(name)) {
                    return URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String s(JSONObject req, String name) {
        return req.isNull(name) ? "" : req.optString(name).trim();
    }

    private JSONObject api(String name, JSONObject req) throws JSONException {
        String token = s(req, "accessToken");
        User me = tokens.get(token);
        switch (name) {
            case "init": {
                if (!tokens.containsKey(token)) {
                    token = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(token, null);
                }
                User u = tokens.get(token);
                JSONObject b = u == null ? new JSONObject() : userFields(u);
                return answer(1, "成功", b.put("accessToken", token).put("isLogin", u != null).put("lastVersion", versionInfo()));
            }
            case "sendRegCaptcha":
            case "sendForCaptcha": {
                String phone = s(req, "telephone");
                if (!phone.matches("1\\d{10}")) {
                    return answer(0, "手机号码格式不正确", null);
                }
                boolean known = byPhone(phone) != null;
                if (name.equals("sendRegCaptcha") && known) {
                    return answer(0, "该手机号已注册", null);
                }
                if (name.equals("sendForCaptcha") && !known) {
                    return answer(0, "该手机号未注册", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                captchas.put(phone, code);
                sent.put(phone, code);
                System.out.println("captcha for " + phone + ": " + code);
                return answer(1, "验证码已发送", null);
            }
            case "register": {
                String username = s(req, "username"), phone = s(req, "telephone"), pwd = s(req, "password");
                if (username.isEmpty() || phone.isEmpty() || pwd.isEmpty()) {
                    return answer(0, "用户名、手机号和密码不能为空", null);
                }
                if (byName(username) != null) {
                    return answer(0, "用户名已存在", null);
                }
                if (byPhone(phone) != null) {
                    return answer(0, "该手机号已注册", null);
                }
                if (!checkCaptcha(phone, s(req, "code"))) {
                    return answer(0, "验证码错误", null);
                }
                User u = new User();
                u.name = username;
                u.phone = phone;
                u.pwd = pwd;
                users.add(u);
                return answer(1, "注册成功", null);
            }
            case "login": {
                String login = s(req, "username");
                User u = byName(login) != null ? byName(login) : byPhone(login);
                if (u == null || !u.pwd.equals(s(req, "authPassword"))) {
                    return answer(0, "用户名或密码错误", null);
                }
                if (token.isEmpty()) {
                    return answer(0, "访问令牌无效，请重新打开应用", null);
                }
                tokens.put(token, u);
                JSONObject other = new JSONObject();
                if (u.person != null) {
                    other.put("SXMSY", People.card(u.person));
                }
                return answer(1, "登录成功", userFields(u).put("otherInfo", other));
            }
            case "logout":
                if (me != null) {
                    tokens.put(token, null);
                }
                return answer(1, "已退出登录", null);
            case "getUserInfo":
                return me == null ? answer(0, "请先登录", null) : answer(1, "成功", userFields(me));
            case "changePwd": {
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                if (!me.pwd.equals(s(req, "password"))) {
                    return answer(0, "原密码错误", null);
                }
                if (s(req, "newPassword").isEmpty()) {
                    return answer(0, "新密码不能为空", null);
                }
                me.pwd = s(req, "newPassword");
                for (Map.Entry<String, User> e : tokens.entrySet()) {
                    if (e.getValue() == me) {
                        e.setValue(null); // every session of this user signs in again
                    }
                }
                return answer(1, "密码修改成功，请重新登录", null);
            }
            case "forgetPwd": {
                String phone = s(req, "telephone");
                User u = byPhone(phone);
                if (u == null) {
                    return answer(0, "该手机号未注册", null);
                }
                if (s(req, "password").isEmpty()) {
                    return answer(0, "密码不能为空", null);
                }
                if (!checkCaptcha(phone, s(req, "code"))) {
                    return answer(0, "验证码错误", null);
                }
                u.pwd = s(req, "password");
                return answer(1, "密码重置成功", null);
            }
            case "resetPwd": {
                User u = boundTo("bcc002", s(req, "cardNo"));
                if (u == null) {
                    return answer(0, "该社保卡未绑定账号", null);
                }
                if (s(req, "password").isEmpty()) {
                    return answer(0, "密码不能为空", null);
                }
                u.pwd = s(req, "password");
                return answer(1, "密码重置成功，请使用新密码登录", null);
            }
            case "findUser":
                return boundTo("aac002", s(req, "idCard")) != null ? answer(1, "用户存在", null) : answer(0, "用户不存在", null);
            case "bindSiCard": {
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                JSONObject p = people.find(s(req, "idCard"), s(req, "realname"), s(req, "cardNo"));
                if (p == null) {
                    return answer(0, "身份信息不匹配", null);
                }
                if (me.person != null && me.person != p) {
                    return answer(0, "已绑定其他社保卡，请先解除绑定", null);
                }
                User other = boundTo("aac002", p.optString("aac002"));
                if (other != null && other != me) {
                    return answer(0, "该社保卡已被其他用户绑定", null);
                }
                me.person = p;
                return answer(1, "绑定成功", new JSONObject().put("SXMSY", People.card(p)));
            }
            case "removeBindSiCard":
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                if (me.person == null) {
                    return answer(0, "尚未绑定社保卡", null);
                }
                if (people.find(s(req, "idCard"), s(req, "realname"), s(req, "cardNo")) != me.person) {
                    return answer(0, "身份信息不匹配", null);
                }
                me.person = null;
                return answer(1, "解除绑定成功", null);
            case "getMsg": {
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                int size = req.optInt("pageSize", 20) > 0 ? req.optInt("pageSize", 20) : 20;
                int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
                JSONArray msgs = new JSONArray();
                for (int i = from; i < me.msgs.size() && i < from + size; i++) {
                    JSONObject m = me.msgs.get(i);
                    msgs.put(new JSONObject(m.toString()));
                    m.put("isReaded", "1");
                }
                return answer(1, "成功", new JSONObject().put("msgs", msgs));
            }
            case "sendMsg": {
                User to = byPhone(s(req, "telphone"));
                if (to == null) {
                    return answer(0, "用户不存在", null);
                }
                if (s(req, "content").isEmpty()) {
                    return answer(0, "消息内容不能为空", null);
                }
                to.msgs.add(0, new JSONObject().put("title", "系统消息").put("content", s(req, "content"))
                        .put("hyperlink", s(req, "hyperlink")).put("isReaded", "0")
                        .put("createTime", String.valueOf(System.currentTimeMillis())));
                System.out.println("message for " + to.phone + ": " + s(req, "content"));
                return answer(1, "发送成功", null);
            }
            case "getStore":
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                return me.store.isEmpty() ? answer(0, "暂无收藏", null) : answer(1, "成功", new JSONObject().put("myStore", me.store));
            case "store": {
                if (me == null) {
                    return answer(0, "请先登录", null);
                }
                String store = s(req, "myStore");
                if (!store.matches("(\\d+(,\\d+)*)?")) {
                    return answer(0, "收藏格式错误", null);
                }
                me.store = store;
                return answer(1, "保存成功", null);
            }
            case "lastVersion":
                return answer(1, "成功", new JSONObject().put("versionInfo", versionInfo()));
            case "clickInfo":
            case "visitInfo": {
                JSONObject e = new JSONObject(req.toString());
                e.remove("accessToken");
                e.put("type", name).put("time", System.currentTimeMillis());
                events.add(e);
                System.out.println("usage event: " + e);
                return answer(1, "成功", null);
            }
            default:
                return answer(0, "无此接口", null);
        }
    }

    /** /mobileApp/<page>ForJson.html: public ggfw lists, or the pages of the signed-in user's bound person. */
    private JSONObject mobileApp(String page, String token) throws JSONException {
        if (page.startsWith("ggfw/")) {
            JSONObject b = people.publicPage(page);
            return b == null ? answer(0, "无此服务", null) : answer(1, "查询成功", b);
        }
        boolean card = page.equals("sbkgl/sbkqy") || page.equals("sbkgl/sbkgs");
        if (!card && !people.isPage(page)) {
            return answer(0, "无此服务", null);
        }
        User u = token == null ? null : tokens.get(token);
        if (u == null) {
            return answer(0, "请先登录", null);
        }
        if (u.person == null) {
            return answer(0, "请先绑定社保卡", null);
        }
        if (page.equals("sbkgl/sbkqy")) {
            return people.enable(u.person);
        }
        if (page.equals("sbkgl/sbkgs")) {
            return people.reportLost(u.person);
        }
        JSONObject b = people.page(u.person, page);
        if (page.equals("yybx/queryGrzh")) {
            b.put("AKC087", u.person.optString("AKC087")).put("BCC003", u.person.optString("BCC003"));
        }
        return answer(1, "查询成功", b);
    }

    private JSONObject versionInfo() throws JSONException {
        return new JSONObject().put("version", version).put("url", APK_URL).put("description", description);
    }

    private JSONObject userFields(User u) throws JSONException {
        JSONObject p = u.person;
        return new JSONObject().put("username", u.name).put("telephone", u.phone)
                .put("aac003", p == null ? "" : p.optString("aac003"))
                .put("bcc002", p == null ? "" : p.optString("bcc002"))
                .put("aac002", p == null ? "" : p.optString("aac002"));
    }

    /** The code kept for that phone is checked once: right or wrong, it is gone afterwards. */
    private boolean checkCaptcha(String phone, String code) {
        String c = captchas.remove(phone);
        return c != null && c.equals(code);
    }

    private User byName(String name) {
        for (User u : users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose bound person has that value under key (aac002 = ID number, bcc002 = card number), or null. */
    private User boundTo(String key, String value) {
        for (User u : users) {
            if (u.person != null && u.person.optString(key).equalsIgnoreCase(value)) {
                return u;
            }
        }
        return null;
    }
}
