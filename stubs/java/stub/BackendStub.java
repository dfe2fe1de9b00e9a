package stub;

import com.google.gson.Gson;
import com.lanleto.mtsdk_library.http.HttpBaseUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the SDK's backend hosts, which can't be had here: www.gamesdk.example (passport),
 * pay.gamesdk.example (game info, orders), h5.gamesdk.example (data uploads) and
 * api.gamecenter.example (update check, exit status). One JDK HttpServer on 127.0.0.1, reached
 * as the JVM's HTTP proxy (http.proxyHost, http.proxyPort), so the URLs in the code stay as they
 * are. It keeps users, sessions, codes, orders and logs in memory, checks each request's sign as
 * HttpBaseUtils makes it, and knows the game in stubs/game.properties at start.
 */
public class BackendStub implements HttpHandler {

    public static class Game {
        final String appid, name, latest, pkg, gameid;
        final int rate;
        final boolean test;

        public Game(String appid, String name, int rate, String latest, boolean test, String pkg, String gameid) {
            this.appid = appid;
            this.name = name;
            this.rate = rate;
            this.latest = latest;
            this.test = test;
            this.pkg = pkg;
            this.gameid = gameid;
        }
    }

    static class User {
        String uid, uname, pwd, phone;
        int vouchers;
    }

    private static final List<String> WAYS = Arrays.asList("alipay", "wechat", "tenpay", "upmp", "jdpay", "vouchers");
    private static BackendStub running;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, Game> games = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> oauthUsers = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();       // session id -> user name
    private final Map<String, String> deviceSessions = new HashMap<>(); // device id -> session id
    private final Map<String, String> codes = new HashMap<>();          // user name -> latest code
    private final Map<String, String> pendingPhones = new HashMap<>();  // user name -> phone to bind
    private final Map<String, String> resets = new HashMap<>();         // reset session id -> user name
    private final Set<String> verifiedResets = new HashSet<>();
    private final List<Map<String, String>> records = new ArrayList<>();
    public final List<Map<String, String>> orders = new ArrayList<>();

    /** The running stand-in: started on first call, with this JVM's HTTP proxy pointed at it. */
    public static synchronized BackendStub start() throws IOException {
        if (running == null) {
            BackendStub stub = new BackendStub();
            Properties p = new Properties();
            try (FileReader in = new FileReader("stubs/game.properties")) {
                p.load(in);
            }
            stub.addGame(new Game(p.getProperty("appid"), p.getProperty("name"),
                    Integer.parseInt(p.getProperty("exchange_rate")), p.getProperty("latest"),
                    Boolean.parseBoolean(p.getProperty("test")), p.getProperty("package"), p.getProperty("gameid")));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", stub);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            running = stub;
        }
        return running;
    }

    public synchronized void addGame(Game game) {
        games.put(game.appid, game);
    }

    /** the latest code sent to this user, as the SMS would carry it */
    public synchronized String code(String uname) {
        return codes.get(uname);
    }

    /** {uid, user name} of a live session, or null */
    public synchronized String[] account(String sessionId) {
        User user = users.get(sessions.get(sessionId));
        return user == null ? null : new String[] {user.uid, user.uname};
    }

    public synchronized void grantVouchers(String uname, int amount) {
        users.get(uname).vouchers += amount;
    }

    /** what was logged under this kind: loginlog, game_sdk, or a data upload's protocol */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : records) {
            if (kind.equals(r.get("kind"))) {
                found.add(r);
            }
        }
        return found;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> p = new HashMap<>();
        parse(uri.getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Object answer;
        switch (uri.getHost() + uri.getPath()) {
            case "www.gamesdk.example/api/mobile/sdk_passport.php":
                answer = signed(p, true);
                break;
            case "pay.gamesdk.example/api/sdk_v2/index.php":
                answer = signed(p, false);
                break;
            case "h5.gamesdk.example/api/dataapi.php":
                record(p.get("protocol"), p);
                answer = ok(null);
                break;
            case "api.gamecenter.example/game_sdk_info.php":
                answer = update(p.get("urlscheme"), p.get("ver"));
                break;
            case "api.gamecenter.example/game_sdk.php":
                record("game_sdk", p);
                answer = Map.of("status", 200);
                break;
            case "www.gamesdk.example/avatar.png":
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/avatar.png")));
                return;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Object signed(Map<String, String> p, boolean passport) {
        Game game = games.get(p.get("appid"));
        if (game == null) {
            return fail("unknown appid " + p.get("appid"));
        }
        String sign = md5(String.format(HttpBaseUtils.KEY, game.appid) + p.get("time") + p.get("device_id"));
        if (!sign.equals(p.get("sign"))) {
            return fail("bad sign");
        }
        return passport ? passport(p) : pay(p, game);
    }

    private Object passport(Map<String, String> p) {
        String action = p.get("do");
        String uname = p.get("uname");
        User user = users.get(uname);
        switch (action) {
            case "fastregone": {
                User guest = newUser("guest" + (users.size() + 1), String.valueOf(100000 + random.nextInt(900000)));
                return ok(Map.of("uid", guest.uid, "uname", guest.uname, "pwd", guest.pwd));
            }
            case "reg":
                if (user != null) {
                    return fail("the user name " + uname + " is taken");
                }
                user = newUser(uname, p.get("pwd"));
                return ok(Map.of("uid", user.uid, "uname", uname));
            case "login":
                if (user == null || !user.pwd.equals(p.get("pwd"))) {
                    return fail("wrong user name or password");
                }
                return ok(login(user, p));
            case "unlogin":
                return sessions.remove(deviceSessions.remove(p.get("device_id"))) != null ? ok(null) : fail("not signed in");
            case "password":
                if (user == null || !uname.equals(sessions.get(p.get("phpsessid"))) || !user.pwd.equals(p.get("pwd"))) {
                    return fail("wrong password");
                }
                user.pwd = p.get("newpwd");
                return ok(null);
            case "getpwd_mobile_code": {
                if (user == null || user.phone == null || !user.phone.equals(p.get("phone"))) {
                    return fail("this phone is not bound to the account");
                }
                String sessionId = UUID.randomUUID().toString();
                resets.put(sessionId, uname);
                newCode(uname);
                return ok(Map.of("sessionid", sessionId));
            }
            case "getpwd_mobile_check":
                if (!uname.equals(resets.get(p.get("phpsessid"))) || !p.get("code").equals(codes.get(uname))) {
                    return fail("wrong code");
                }
                verifiedResets.add(p.get("phpsessid"));
                return ok(Map.of());
            case "getpwd_mobile_reset":
                if (!uname.equals(resets.get(p.get("phpsessid"))) || !verifiedResets.remove(p.get("phpsessid"))) {
                    return fail("the code is not checked");
                }
                resets.remove(p.get("phpsessid"));
                user.pwd = p.get("newpwd");
                return ok(Map.of());
            case "bind_phone_code":
                if (user == null || !uname.equals(sessions.get(p.get("phpsessid")))) {
                    return fail("not signed in");
                }
                pendingPhones.put(uname, p.get("phone"));
                newCode(uname);
                return ok(Map.of());
            case "bind_phone":
                if (!pendingPhones.containsKey(uname) || !p.get("code").equals(codes.get(uname))
                        || !uname.equals(sessions.get(p.get("phpsessid")))) {
                    return fail("wrong code");
                }
                user.phone = pendingPhones.remove(uname);
                return ok(Map.of());
            case "loginlog":
                record("loginlog", p);
                return ok(null);
            default:
                if (p.get("access_token") == null || p.get("openid") == null) {
                    return fail("unknown action " + action);
                }
                // a third party's token: its openid names the same user each time
                String key = action + ":" + p.get("openid");
                User oauth = oauthUsers.get(key);
                if (oauth == null) {
                    oauth = newUser(action + "_" + p.get("openid"), UUID.randomUUID().toString());
                    oauthUsers.put(key, oauth);
                }
                return ok(login(oauth, p));
        }
    }

    private Object pay(Map<String, String> p, Game game) {
        String action = p.get("do");
        if ("gameInfo".equals(action)) {
            return ok(Map.of("appid", game.appid, "name", game.name, "exchange_rate", String.valueOf(game.rate)));
        }
        User user = users.get(p.get("username"));
        if (!WAYS.contains(action) || user == null) {
            return fail("no order for " + action + " and " + p.get("username"));
        }
        int money = Integer.parseInt(p.get("paymoney"));
        if ("vouchers".equals(action)) {
            if (user.vouchers < money) {
                return fail("not enough vouchers");
            }
            user.vouchers -= money;
        }
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("orderid", "MT" + (game.test ? "_TF_" : "_") + (orders.size() + 1));
        orders.add(order);
        return ok(Map.of("orderid", order.get("orderid"), "paymoney", p.get("paymoney")));
    }

    private Object update(String pkg, String version) {
        for (Game game : games.values()) {
            if (game.pkg.equals(pkg)) {
                return newer(game.latest, version) ? Map.of("status", 200, "date", Map.of("gameid", game.gameid))
                        : Map.of("status", 304);
            }
        }
        return Map.of("status", 404);
    }

    static boolean newer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current == null ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private User newUser(String uname, String pwd) {
        User user = new User();
        user.uid = String.valueOf(10000 + users.size() + 1);
        user.uname = uname;
        user.pwd = pwd;
        users.put(uname, user);
        return user;
    }

    private Map<String, Object> login(User user, Map<String, String> p) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user.uname);
        deviceSessions.put(p.get("device_id"), sessionId);
        return Map.of("uid", user.uid, "uname", user.uname, "bindPhone", user.phone == null ? 0 : 1, "sessionid", sessionId);
    }

    private void newCode(String uname) {
        codes.put(uname, String.valueOf(100000 + random.nextInt(900000)));
    }

    private void record(String kind, Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>(p);
        r.put("kind", kind);
        records.add(r);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", 1);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        return Map.of("ret", 0, "msg", msg);
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // no kept-alive connections: each request goes where the JVM's proxy setting points then
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
