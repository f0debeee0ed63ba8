// Stand-in for the configuration server (README, "Servers"), a plain stand-in: the three calls of the app's
// ConfigFetcher (/one-configuration/getAppConfig, /one-configuration/getTenantConfig, /configCenter/getUserConfig),
// each answered with its scope ("app", "tenant", "user") of a plain file, read anew on each request (the setting
// standin.config, default stubs/standin/config/config.json), in the form that ConfigFetcher reads: an indexId (the
// app keeps a scope only when it is newer than the one it holds) and a namespaceList of namespaces and their items;
// the stand-in gives each item the digest (md5) of its value. The same file's "upgrade" answers the upgrade check
// (/metax/client/grey/getUpgradeInfo) with the latest version: an upgrade when it is newer than the version that the
// app sends as its own (the header projectVersion), with the file's notes, package and mode. An item's value that is a
// path (/config/page/<name>) is a page on the stand-ins' own port: the stand-in gives it as that url and serves it, a
// plain page that names it by the file's "pages" (the help centre and About's protocol pages).
package standin.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import standin.account.Accounts;
import standin.portal.Portals;

public final class Configs {
    static final String APP = "/one-configuration/getAppConfig";
    static final String TENANT = "/one-configuration/getTenantConfig";
    static final String USER = "/configCenter/getUserConfig";
    static final String UPGRADE = "/metax/client/grey/getUpgradeInfo";
    static final String PAGE = "/config/page/";

    private Configs() {
    }

    public static void serve(HttpServer server) {
        server.createContext(APP, exchange -> scope(exchange, "app"));
        server.createContext(TENANT, exchange -> scope(exchange, "tenant"));
        server.createContext(USER, exchange -> scope(exchange, "user"));
        server.createContext(UPGRADE, Configs::upgrade);
        server.createContext(PAGE, Configs::page);
    }

    private static void scope(HttpExchange exchange, String scope) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JSONObject config = file().getJSONObject(scope);
        if (config == null) {
            Accounts.answer(exchange, Accounts.error("404", "no " + scope + " configuration"));
            return;
        }
        JSONArray namespaces = config.getJSONArray("namespaceList");
        for (int i = 0; namespaces != null && i < namespaces.size(); i++) {
            JSONArray items = namespaces.getJSONObject(i).getJSONArray("items");
            for (int j = 0; items != null && j < items.size(); j++) {
                String value = items.getJSONObject(j).getString("val");
                if (value != null && value.startsWith(PAGE)) {
                    value = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + value;
                    items.getJSONObject(j).put("val", value);
                }
                items.getJSONObject(j).put("md5", md5(value));
            }
        }
        Accounts.answer(exchange, Accounts.ok(config));
    }

    private static void upgrade(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        JSONObject latest = file().getJSONObject("upgrade");
        if (latest == null) {
            Accounts.answer(exchange, Accounts.error("404", "no upgrade"));
            return;
        }
        latest.put("upgrade", newer(latest.getString("version"), exchange.getRequestHeaders().getFirst("projectVersion")));
        latest.put("upgradeInfo", JSON.toJSONString(latest.get("upgradeInfo"))); // the app reads it as JSON text
        Accounts.answer(exchange, Accounts.ok(latest));
    }

    private static void page(HttpExchange exchange) throws IOException {
        JSONObject pages = file().getJSONObject("pages");
        String name = pages == null ? null : pages.getString(exchange.getRequestURI().getPath().substring(PAGE.length()));
        Portals.answerPage(exchange, name, "no such page: " + exchange.getRequestURI().getPath());
    }

    /** Whether the dotted version (3.18.21.0) is after the other; an app that names no version has none. */
    static boolean newer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than == null ? new String[0] : than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static JSONObject file() throws IOException {
        String file = System.getProperty("standin.config", "stubs/standin/config/config.json");
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
