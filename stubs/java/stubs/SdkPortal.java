// Stand-in for the login SDK's servers (the portal, the gate, Facebook's Graph "me"): the api
// calls and the pages that the SDK's dialogs load, over a small state of accounts, sessions,
// installs and payments. Served by WebStandIn.
package stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.WebStandIn.Reply;

/**
 * Serves the login SDK's api calls and dialog pages from in-memory accounts, sessions and refresh
 * tokens, and records installs and payments. The Facebook or Google login finds or creates an
 * account keyed by provider and user, then open maps a fresh access token to a session holding a
 * refresh token and an expiry. The user info, sign-out, pay list and payment calls look that
 * access token up. Except for the pages' GETs and POSTs, every api call first checks the MD5 sign
 * over the other fields' values in the order sent; status 0 means unsigned or unknown, and 2 means
 * expired. A refresh opens a new access token under the same refresh token.
 */
public final class SdkPortal {
    public static final class Account {
        public final String id;
        public final String name;
        /** Unknown until the account's age is verified on the xacthuc page. */
        public Integer age;

        Account(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    static final class Session {
        final Account account;
        final String refreshToken;
        final long expires;

        Session(Account account, String refreshToken, long expires) {
            this.account = account;
            this.refreshToken = refreshToken;
            this.expires = expires;
        }
    }

    private static final SdkPortal instance = new SdkPortal();
    /** How long an access token lasts. */
    public long accessLifetimeMillis = 3_600_000;
    public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Session> sessions = Collections.synchronizedMap(new HashMap<>());
    final Map<String, Account> refreshTokens = Collections.synchronizedMap(new HashMap<>());
    /** The games the portal serves: whether each is rated 18+, and its products. */
    final Map<String, Boolean> rated18 = Map.of("1001", true);
    final Map<String, List<String>> products = Map.of("1001", List.of("goi_20k", "goi_50k"));
    /** "host app_id" of each install reported. */
    public final List<String> installs = Collections.synchronizedList(new ArrayList<>());
    /** "user product purchase_token char_id server_id" of each payment taken. */
    public final List<String> payments = Collections.synchronizedList(new ArrayList<>());

    public static SdkPortal get() {
        return instance;
    }

    void addRoutes(WebStandIn web) {
        for (String host : new String[] {"loginportal.example", "sdk-portal.example", "sdkgate.example", "login.example", "sdk-gateway.example"}) {
            web.route(host, "/api/userinfo", (m, p) -> userInfo(p))
                    .route(host, "/api/loginother", (m, p) -> loginOther(p))
                    .route(host, "/api/refreshtoken", (m, p) -> refreshToken(p))
                    .route(host, "/api/signout", (m, p) -> signOut(p))
                    .route(host, "/api/is18", (m, p) -> json("is18", rated18.getOrDefault(p.get("app_id"), false)))
                    .route(host, "/api/install", (m, p) -> install(host, p));
        }
        // Among these routes, Facebook's Graph "me" answers with only an id, the hash of the
        // token's text before its last dot, where the real Graph API also gives the user's name by
        // default; a token not starting with "fb." gets a 400 with an empty body, where the real
        // one sends a JSON error object.
        web.route("sdk-server.example", "/api/install", (m, p) -> install("sdk-server.example", p))
                .route("sdkgate.example", "/api/paylist", this::payList)
                .route("sdkgate.example", "/api/payment", (m, p) -> payment(p))
                .route("sdkgate.example", "/xacthuc", this::verifyAge)
                .route("portal.example", "/xacthuc", this::verifyAge)
                .route("sdk-portal.example", "/delete-account", this::deleteAccount)
                .route("sdk-portal.example", "/recapcha", (m, p) -> Reply.html(page("Xác minh",
                        "<a href=\"/recapcha?exit=1\">Tôi không phải người máy</a>")))
                .route("loginportal.example", "/index", (m, p) -> Reply.html(page("Đăng nhập",
                        "<button onclick=\"ButtonLogin('LoginFB')\">Facebook</button>"
                                + "<button onclick=\"ButtonLogin('LoginGG')\">Google</button>")))
                // a Facebook token names its user before its last dot
                .route("graph.facebook.com", "/me", (m, p) -> String.valueOf(p.get("access_token")).startsWith("fb.")
                        ? json("id", String.valueOf(p.get("access_token").replaceFirst("\\.[^.]*$", "").hashCode() & 0x7fffffff))
                        : new Reply(400, "application/json", new byte[0]));
    }

    private Reply userInfo(Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        if (!signed(p) || session == null) {
            return json("status", 0, "msg", "Phiên đăng nhập không hợp lệ");
        }
        if (session.expires < System.currentTimeMillis()) {
            return json("status", 2);
        }
        Account account = session.account;
        String reply = jsonText("status", 1, "msg", "Xin chào " + account.name, "refresh_token", session.refreshToken,
                "data", new Raw(jsonText("user_id", account.id, "username", account.name)));
        if (account.age == null || account.age < 18) {
            reply = reply.substring(0, reply.length() - 1) + ",\"is18\":" + (account.age == null ? 1 : 2) + "}";
        }
        return Reply.json(reply);
    }

    private Reply loginOther(Map<String, String> p) {
        String type = p.get("type_login");
        // A Google id token names its user before its last dot
        String key = "2".equals(type) ? "fb:" + p.get("user_id")
                : "3".equals(type) ? "gg:" + String.valueOf(p.get("other_token")).replaceFirst("\\.[^.]*$", "") : null;
        if (!signed(p) || key == null || key.endsWith(":") || key.endsWith(":null")) {
            return json("status", 0, "msg", "Đăng nhập thất bại");
        }
        Account account = accounts.computeIfAbsent(key, k -> {
            String id = String.valueOf(100001 + accounts.size());
            return new Account(id, ("2".equals(type) ? "fb_" : "gg_") + id);
        });
        return json("status", 1, "msg", "Đăng nhập thành công", "access_token", open(account, UUID.randomUUID().toString()));
    }

    private Reply refreshToken(Map<String, String> p) {
        Account account = refreshTokens.get(p.get("refresh_token"));
        if (!signed(p) || account == null) {
            return json("status", 0, "msg", "Phiên đăng nhập đã hết hạn");
        }
        return json("status", 1, "access_token", open(account, p.get("refresh_token")));
    }

    private Reply signOut(Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        if (!signed(p) || session == null) {
            return json("status", 0);
        }
        if (session.expires < System.currentTimeMillis()) {
            return json("status", 2);
        }
        sessions.remove(p.get("access_token"));
        refreshTokens.remove(session.refreshToken);
        return json("status", 1, "msg", "Đã đăng xuất");
    }

    private Reply install(String host, Map<String, String> p) {
        if (!signed(p)) {
            return json("status", 0);
        }
        installs.add(host + " " + p.get("app_id"));
        return json("status", 1);
    }

    private Reply payList(String method, Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        List<String> list = products.getOrDefault(p.get("app_id"), List.of());
        if ("GET".equals(method)) {
            StringBuilder buttons = new StringBuilder();
            for (String product : session == null ? List.<String>of() : list) {
                buttons.append("<button onclick=\"purchase('").append(product).append("')\">").append(product).append("</button>");
            }
            return Reply.html(page("Nạp", buttons + "<button onclick=\"purchase('closePay')\">Đóng</button>"));
        }
        Reply invalid = checkSession(p, session);
        if (invalid != null) {
            return invalid;
        }
        return Reply.json("{\"status\":1,\"list_product\":[" + (list.isEmpty() ? "" : "\"" + String.join("\",\"", list) + "\"") + "]}");
    }

    private Reply payment(Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        Reply invalid = checkSession(p, session);
        if (invalid != null) {
            return invalid;
        }
        String token = p.get("purchase_token");
        if (!products.getOrDefault(p.get("app_id"), List.of()).contains(p.get("product_id"))
                || payments.stream().anyMatch(payment -> payment.split(" ")[2].equals(token))) {
            return json("status", 3, "msg", "Giao dịch không hợp lệ");
        }
        payments.add(String.join(" ", session.account.id, p.get("product_id"), token, p.get("char_id"), p.get("server_id")));
        return json("status", 1, "msg", "Nạp thành công " + p.get("product_id"));
    }

    /** GET: the page that asks for the age; POST (from that page): stores it. */
    private Reply verifyAge(String method, Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        if ("POST".equals(method) && session != null) {
            session.account.age = Integer.valueOf(p.get("age"));
            return json("status", 1);
        }
        return Reply.html(page("Xác thực tuổi", "<input id=\"age\" type=\"number\"><button onclick=\"fetch('/xacthuc',"
                + "{method:'POST',body:'access_token=" + p.get("access_token") + "&age='+age.value})"
                + ".then(function(){purchase('closeUI')})\">Xác nhận</button>"));
    }

    /** GET: the page that asks to confirm; POST (from that page): deletes the account. */
    private Reply deleteAccount(String method, Map<String, String> p) {
        Session session = sessions.get(p.get("access_token"));
        if ("POST".equals(method) && session != null) {
            accounts.values().remove(session.account);
            sessions.values().removeIf(s -> s.account == session.account);
            refreshTokens.values().remove(session.account);
            return json("status", 1);
        }
        return Reply.html(page("Xóa tài khoản", "<button onclick=\"fetch('/delete-account',{method:'POST',body:'access_token="
                + p.get("access_token") + "'}).then(function(){deleteAccount('ok')})\">Xóa</button>"
                + "<button onclick=\"deleteAccount('closeUI')\">Đóng</button>"));
    }

    /** Ends the access token's time, as if it had run out. */
    public void expire(String accessToken) {
        Session session = sessions.get(accessToken);
        sessions.put(accessToken, new Session(session.account, session.refreshToken, 0));
    }

    private Reply checkSession(Map<String, String> p, Session session) {
        if (!signed(p) || session == null) {
            return json("status", 0, "msg", "Phiên đăng nhập không hợp lệ");
        }
        return session.expires < System.currentTimeMillis() ? json("status", 2) : null;
    }

    private String open(Account account, String refreshToken) {
        String accessToken = UUID.randomUUID().toString();
        sessions.put(accessToken, new Session(account, refreshToken, System.currentTimeMillis() + accessLifetimeMillis));
        refreshTokens.put(refreshToken, account);
        return accessToken;
    }

    /** sign is the MD5 of the other fields' values, in the order they were sent. */
    private static boolean signed(Map<String, String> p) {
        StringBuilder values = new StringBuilder();
        p.forEach((k, v) -> values.append(k.equals("sign") ? "" : v));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(values.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(p.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>function onclick_back(){}</script>"
                + "</head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    private static Reply json(Object... pairs) {
        return Reply.json(jsonText(pairs));
    }

    private static String jsonText(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            out.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":");
            if (value instanceof String) {
                out.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            } else {
                out.append(value instanceof Raw ? ((Raw) value).text : value);
            }
        }
        return out.append('}').toString();
    }
}
