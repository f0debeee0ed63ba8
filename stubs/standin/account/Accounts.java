// Stand-in for the sign-in service (README, "Servers"): a plain stand-in on the gateway host that answers the
// account calls of the login screen, the token refresh and the token validation. It keeps its users while it runs:
// an account signs in as the user of that name, made (id and name) on its first sign-in with the password it
// brought; another password for that account is refused. Each sign-in gives the user new tokens: the gateway's
// (access and refresh) and the messaging server's (dd_), by which the messaging stand-in knows the user; a
// refresh gives new ones, and a logout (disable_token) takes back the tokens of that sign-in. Its users sign in
// from the app alone: none is signed in on a desktop or a tablet. A signed-in user's business card gets its QR code's
// url (get_my_personal_qrcode), a link to the user's profile on this port, kept while the stand-in runs; a refresh
// (generate_personal_qrcode) gives the user a new one. A signed-in user changes the password from account security
// (/rpc/account/changeAccountPassword) by the old one (its digest, as a sign-in sends it); the new one comes as typed and
// is kept as the digest that the next sign-in sends; a wrong old password changes nothing (the answer false). Each user
// may hold secret chats: the permission SECRET_CHAT (/rpc/acl/getFullConfig) and its operation check with another of the
// users (/rpc/acl/checkOperation).
// The password check before a change of phone number (verify_scene_password) gives a new flow ticket when it matches.
package standin.account;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.LoginStatus;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.alibaba.dinggov.bundle.account.utils.EncryptUtils;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {
    /** The domain of the messaging server that the users sign in to. */
    public static final String DOMAIN = "dingtalk";
    private static final long FIRST_ID = 10001L;
    private static final int EXPIRES_IN = 7200;
    /** The permission of secret (burn-after-reading) chats, as the app asks for it. */
    private static final String SECRET_CHAT = "SECRET_CHAT";

    /** A user that signed in here once. */
    public static final class User {
        public final long id;
        public final String name;
        String password;

        User(long id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    private final Map<String, User> byName = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    /** token -> the tokens given with it at one sign-in or refresh. */
    private final Map<String, List<String>> issued = new HashMap<>();
    /** user id -> the url of the user's QR code. */
    private final Map<Long, String> qrCodes = new HashMap<>();

    private Accounts() {
    }

    /** Serves the account calls on the server; the messaging stand-in asks the result for its users. */
    public static Accounts serve(HttpServer server) {
        Accounts accounts = new Accounts();
        server.createContext("/rpc/oauth2/", accounts::handle);
        server.createContext("/rpc/account/changeAccountPassword", accounts::changePassword);
        server.createContext("/rpc/acl/", accounts::permissions);
        return accounts;
    }

    /** The users, in the order they first signed in. */
    public synchronized List<User> users() {
        return new ArrayList<>(byName.values());
    }

    public synchronized User user(long id) {
        for (User user : byName.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    /** The user that a token of this stand-in was given to, or null. */
    public synchronized User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        String path = exchange.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            switch (path.substring("/rpc/oauth2/".length())) {
                case "access_token.json":
                    answer = signIn(params.get("username"), params.get("password"));
                    break;
                case "refresh_token.json":
                case "get_new_token_by_refresh_token.json":
                    answer = tokens(byToken.get(params.get("refresh_token")));
                    break;
                case "dingtalk_token.json":
                    answer = tokens(caller(exchange, params));
                    break;
                case "validate_token.json":
                    answer = validated(caller(exchange, params));
                    break;
                case "disable_token.json":
                    for (String token : issued.getOrDefault(params.get("access_token"), new ArrayList<>())) {
                        byToken.remove(token);
                        issued.remove(token);
                    }
                    answer = done();
                    break;
                case "connect/get_my_personal_qrcode.json":
                case "connect/generate_personal_qrcode.json":
                    answer = qrCode(caller(exchange, params), path.endsWith("generate_personal_qrcode.json"),
                            exchange.getLocalAddress().getPort());
                    break;
                case "verify_scene_password.json":
                    answer = checkPassword(caller(exchange, params), params.get("password"));
                    break;
                case "status/get_pc_login_status.json":
                case "status/get_tablet_login_status.json":
                    LoginStatus status = new LoginStatus();
                    status.status = "offline";
                    answer = ok(status);
                    break;
                default:
                    answer = error("404", "no such call: " + path);
            }
        }
        answer(exchange, answer);
    }

    /** The signed-in caller's password change: true once the old password matched and the new one is kept. */
    private void changePassword(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        Object answer;
        synchronized (this) {
            User user = caller(exchange, params);
            String password = params.get("newPassWord");
            if (user == null) {
                answer = error("1206", "the token is not valid");
            } else if (password == null || password.isEmpty()) {
                answer = error("240100", "the new password is required");
            } else if (!user.password.equals(params.get("oldPassWord"))) {
                answer = ok(false);
            } else {
                user.password = EncryptUtils.encrypt(password);
                answer = ok(true);
            }
        }
        answer(exchange, answer);
    }

    /**
     * The signed-in caller's permissions: each user may hold secret chats (getFullConfig answers the code SECRET_CHAT,
     * the one permission kept here, as granted), and so the operation SECRET_CHAT with another of the users is allowed
     * (checkOperation; with any other target, or any other operation, it is not).
     */
    private void permissions(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = form(exchange);
        Map<String, String> params = new HashMap<>();
        form.forEach((name, values) -> params.put(name, values.get(0)));
        String path = exchange.getRequestURI().getPath();
        Object answer;
        synchronized (this) {
            User user = caller(exchange, params);
            JSONObject content = new JSONObject();
            if (user == null) {
                answer = error("1206", "the token is not valid");
            } else if (path.endsWith("/getFullConfig")) {
                for (String code : form.getOrDefault("codes", new ArrayList<>())) {
                    if (SECRET_CHAT.equals(code)) {
                        JSONObject granted = new JSONObject();
                        granted.put("permissionResult", true);
                        content.put(code, granted);
                    }
                }
                answer = ok(content);
            } else if (path.endsWith("/checkOperation")) {
                User target = user(parseId(params.get("targetAccountId")));
                for (String operation : form.getOrDefault("operationList", new ArrayList<>())) {
                    content.put(operation, SECRET_CHAT.equals(operation) && target != null && target != user);
                }
                answer = ok(content);
            } else {
                answer = error("404", "no such call: " + path);
            }
        }
        answer(exchange, answer);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The signed-in caller's password check (its digest, as a sign-in sends it): a new flow ticket when it matches. */
    private Object checkPassword(User user, String password) {
        if (user == null) {
            return error("1206", "the token is not valid");
        }
        VerifyPwdResponse response = new VerifyPwdResponse();
        response.result = user.password.equals(password);
        response.flowTicket = response.result ? UUID.randomUUID().toString() : null;
        return ok(response);
    }

    /** Answers a gateway call with its envelope. */
    public static void answer(HttpExchange exchange, Object envelope) throws IOException {
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The password comes as the app sends it (its digest); the first sign-in of a name makes its user. */
    private Object signIn(String name, String password) {
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return error("240100", "account and password are required");
        }
        User user = byName.get(name);
        if (user == null) {
            user = new User(FIRST_ID + byName.size(), name, password);
            byName.put(name, user);
        } else if (!user.password.equals(password)) {
            return error("240110", "Wrong account or password");
        }
        return tokens(user);
    }

    private Object tokens(User user) {
        if (user == null) {
            return error("1206", "the token is not valid");
        }
        List<String> tokens = new ArrayList<>();
        LoginResponse response = new LoginResponse();
        response.account_id = user.id;
        response.access_token = token(user, tokens);
        response.refresh_token = token(user, tokens);
        response.expires_in = EXPIRES_IN;
        response.token_type = "bearer";
        response.realm_id = "1";
        response.namespace = "local";
        response.dd_access_token = token(user, tokens);
        response.dd_refresh_token = token(user, tokens);
        response.dd_expires_in = EXPIRES_IN;
        response.dd_domain = DOMAIN;
        return ok(response);
    }

    private Object validated(User user) {
        if (user == null) {
            return error("1206", "the token is not valid");
        }
        ValidateTokenResponse response = new ValidateTokenResponse();
        response.accountId = (int) user.id;
        response.account = user.name;
        response.lastName = user.name;
        response.nickNameCn = user.name;
        response.realmId = 1L;
        response.realmName = "local";
        response.namespace = "local";
        response.clientId = "local";
        return ok(response);
    }

    /**
     * The user's QR code, made at the first call; renew gives the user a new one. Its url is the app's link to the
     * user's profile (/action/user/profile, with the profile page's staffId and a scan's source 13) and the code.
     */
    private Object qrCode(User user, boolean renew, int port) {
        if (user == null) {
            return error("1206", "the token is not valid");
        }
        if (renew || !qrCodes.containsKey(user.id)) {
            qrCodes.put(user.id, "http://127.0.0.1:" + port + "/action/user/profile?staffId=" + user.id + "&source=13&code="
                    + UUID.randomUUID());
        }
        QrCodeInfo info = new QrCodeInfo();
        info.url = qrCodes.get(user.id);
        info.accountId = String.valueOf(user.id);
        return ok(info);
    }

    private String token(User user, List<String> together) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, user);
        together.add(token);
        issued.put(token, together);
        return token;
    }

    /** The user whose gateway token the request carries (a parameter, or the Authorization header). */
    public synchronized User caller(HttpExchange exchange, Map<String, String> params) {
        User user = byToken.get(params.get("access_token"));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (user == null && authorization != null) {
            user = byToken.get(authorization.replaceFirst("(?i)^bearer\\s+", ""));
        }
        return user;
    }

    /** The gateway's envelope around an answer: its content as JSON text. */
    public static JSONObject ok(Object content) {
        JSONObject envelope = new JSONObject();
        envelope.put("success", true);
        envelope.put("content", JSON.toJSONString(content));
        return envelope;
    }

    /** The envelope of a call that answers nothing (the app reads it with no type): a result with no data. */
    private static JSONObject done() {
        JSONObject envelope = new JSONObject();
        envelope.put("success", true);
        envelope.put("content", "{\"success\":true,\"data\":null}");
        return envelope;
    }

    public static JSONObject error(String code, String message) {
        JSONObject envelope = new JSONObject();
        envelope.put("success", false);
        envelope.put("errorCode", code);
        envelope.put("errorMsg", message);
        return envelope;
    }

    /** The form parameters of a gateway call (its body and query), each name with its values in order. */
    public static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.computeIfAbsent(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8), name -> new ArrayList<>())
                        .add(URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
