// Stand-in for the cloud space server (README, "Servers") that a chat's file goes through: the app uploads the file's
// bytes to the messaging stand-in's media store, then files them here (addWithBiz) as an entry of the space of its
// kind and owner (a conversation's "im" space), under the media id that the upload gave; the entry's details
// (dentry/info) are what a member's file page reads, and its preview (doc/operate) and download are that media
// id's on the media store. The entries are kept while it runs.
package standin.disk;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.account.Accounts;

public final class Space {
    private final Accounts accounts;
    private final Map<String, JSONObject> entries = new LinkedHashMap<>();

    private Space(Accounts accounts) {
        this.accounts = accounts;
    }

    public static void serve(HttpServer server, Accounts accounts) {
        Space space = new Space(accounts);
        server.createContext("/api/v1/dentry/addWithBiz", space::handle);
        server.createContext("/api/dingdisk/v1/dentry/", space::handle);
        server.createContext("/api/dingdisk/v1/doc/operate", space::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        String call = exchange.getRequestURI().getPath();
        Object answer;
        if (accounts.caller(exchange, params) == null) {
            answer = Accounts.error("1206", "the token is not valid");
        } else {
            synchronized (this) {
                answer = answer(call.substring(call.lastIndexOf('/') + 1), params, exchange.getLocalAddress().getPort());
            }
        }
        Accounts.answer(exchange, answer);
    }

    private Object answer(String call, Map<String, String> params, int port) {
        switch (call) {
            case "addWithBiz": {
                JSONObject entry = new JSONObject();
                entry.put("id", String.valueOf(entries.size() + 1));
                entry.put("spaceId", params.get("type") + ":" + params.get("belongId"));
                entry.put("parentId", "0");
                entry.put("name", params.get("name"));
                entry.put("path", "/" + params.get("name"));
                entry.put("dentryType", 0);
                entry.put("size", Long.parseLong(params.getOrDefault("size", "0")));
                entry.put("mediaId", params.get("mediaId"));
                String name = params.getOrDefault("name", "");
                entry.put("extension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                entry.put("createTime", System.currentTimeMillis());
                entry.put("modifiedTime", System.currentTimeMillis());
                entries.put(entry.getString("id"), entry);
                System.out.println("space: " + name + " filed as entry " + entry.getString("id") + " of " + entry.getString("spaceId"));
                return Accounts.ok(entry);
            }
            case "info": {
                JSONObject entry = entries.get(params.get("id"));
                return entry != null ? Accounts.ok(entry) : Accounts.error("13020001", "No entry has the id " + params.get("id"));
            }
            case "permissionGroup": {
                // the file of a conversation may be read and downloaded by whoever has it in a chat
                JSONObject group = new JSONObject();
                group.put("permissionGroupCode", "member");
                group.put("operationList", Arrays.asList(operation("READ"), operation("DOWNLOAD")));
                return entries.containsKey(params.get("dentryId")) ? Accounts.ok(group)
                        : Accounts.error("13020001", "No entry has the id " + params.get("dentryId"));
            }
            case "operate": {
                // the documents' preview of an entry: its page is the file itself, as the media store serves it
                JSONObject entry = entries.get(params.get("dentryId"));
                if (entry == null) {
                    return Accounts.error("13020001", "No entry has the id " + params.get("dentryId"));
                }
                JSONObject preview = new JSONObject();
                preview.put("docUrl", "http://127.0.0.1:" + port + "/" + entry.getString("mediaId"));
                preview.put("docUuid", entry.getString("id"));
                preview.put("canPreview", true);
                preview.put("canDownload", true);
                preview.put("progressVal", 100);
                return Accounts.ok(preview);
            }
            case "saveMsg":
                return Accounts.ok(Boolean.TRUE);
            default:
                return Accounts.error("40400", "no such call");
        }
    }

    private static JSONObject operation(String code) {
        JSONObject operation = new JSONObject();
        operation.put("code", code);
        return operation;
    }
}
