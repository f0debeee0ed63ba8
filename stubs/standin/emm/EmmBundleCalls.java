// Stand-in for the management server's calls of the app's EMM bundle (README, "Servers"), part of the management
// server stand-in: under /external/emmServer/client on the gateway (com/jaltatix/bundle, through the app's
// dingtalk.exclusive.startRequest) for the users that the sign-in stand-in keeps. It keeps each user's device info
// and login status and the audit logs as they are uploaded; the strategy it hands out is computed from the policy
// file (ManagementServer), as the EMM SDK's StrategyContent reads it: the camera command that turns the camera off
// prohibits the camera, and the strategy's version is the file's digest, so a changed file is a new strategy; a
// user's name and job number are the signed-in user's. Answers are the bundle's own envelope (success, content)
// inside the gateway's.
package standin.emm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.account.Accounts;

final class EmmBundleCalls {
    static final String PATH = "/external/emmServer/client/";
    static final int RESTRICTION = 19;

    /** What a user's devices have uploaded: the device info, the login status and the audit logs. */
    static final class Uploads {
        JSONObject deviceInfo;
        Object loginStatus;
        final List<String> auditLogs = new ArrayList<>();
    }

    private final Accounts accounts;
    private final Map<Long, Uploads> byUser = new LinkedHashMap<>();

    private EmmBundleCalls(Accounts accounts) {
        this.accounts = accounts;
    }

    static void serve(HttpServer server, Accounts accounts) {
        server.createContext(PATH, new EmmBundleCalls(accounts)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        Accounts.User caller = accounts.caller(exchange, params);
        if (caller == null) {
            Accounts.answer(exchange, Accounts.error("1206", "the token is not valid"));
            return;
        }
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        Object content;
        synchronized (this) {
            Uploads uploads = byUser.computeIfAbsent(caller.id, id -> new Uploads());
            JSONObject data = params.containsKey("data") ? JSON.parseObject(params.get("data")) : new JSONObject();
            switch (call) {
                case "device/info/upload":
                    uploads.deviceInfo = data;
                    uploads.loginStatus = data.get("deviceLoginStatus");
                    System.out.println("emm: " + caller.name + "'s device info " + data.get("deviceModel"));
                    content = Boolean.TRUE;
                    break;
                case "device/deviceStatus":
                    uploads.loginStatus = data.get("deviceLoginStatus");
                    content = Boolean.TRUE;
                    break;
                case "strategy/getAllStrategy":
                    content = strategy();
                    System.out.println("emm: strategy for " + caller.name + " " + content);
                    break;
                case "user/getPhone":
                    JSONObject user = new JSONObject();
                    user.put("userName", caller.name);
                    user.put("jobNumber", String.valueOf(caller.id));
                    user.put("employeeCode", String.valueOf(caller.id));
                    user.put("lastFourPhoneNumber", "");
                    content = user;
                    break;
                default:
                    if (!call.startsWith("auditLog/")) {
                        Accounts.answer(exchange, Accounts.ok(answer(false, null)));
                        return;
                    }
                    uploads.auditLogs.add(call + " " + data);
                    System.out.println("emm: " + caller.name + " " + call + " " + data);
                    content = Boolean.TRUE;
            }
        }
        Accounts.answer(exchange, Accounts.ok(answer(true, content)));
    }

    /** The bundle's envelope: its success flag and its content as JSON text. */
    private static JSONObject answer(boolean success, Object content) {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        if (success) {
            answer.put("content", JSON.toJSONString(content));
        } else {
            answer.put("errorCode", "404");
            answer.put("errorMsg", "no such call");
        }
        return answer;
    }

    /** The strategy that the policy file gives the EMM SDK. */
    private static JSONObject strategy() throws IOException {
        JSONObject strategy = new JSONObject();
        String file = ManagementServer.policies().toString();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(file.getBytes(StandardCharsets.UTF_8));
            strategy.put("version", String.format("%064x", new java.math.BigInteger(1, digest)).substring(0, 16));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        for (JsonElement command : ManagementServer.commands()) {
            JsonObject header = command.getAsJsonObject().getAsJsonObject("header");
            JsonObject body = command.getAsJsonObject().getAsJsonObject("body");
            if (header.getAsJsonArray("cmd").get(0).getAsInt() == RESTRICTION && body.has("allowCamera")) {
                JSONObject android = new JSONObject();
                android.put("prohibitCamera", body.get("allowCamera").getAsInt() == 0 ? 1 : 0);
                JSONObject rule = new JSONObject();
                rule.put("android", android);
                JSONObject permission = new JSONObject();
                permission.put("enable", 1);
                permission.put("ruleContent", rule);
                strategy.put("permissionCustom", permission);
            }
        }
        return strategy;
    }
}
