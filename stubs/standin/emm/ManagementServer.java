// Stand-in for the device-management server (README, "Servers"), a server that commands other machines and so is not
// rebuilt. Under /emm it takes the device agent's requests as the agent sends them (app/device RequestProcessor: V2
// JSON posted to the address the agent keeps in ServerInfo): the enrolment (function 3001) keeps the device and
// gives it its id, and every later request of an enrolled device (status 3102, command results, ...) is kept as
// that device's report. It hands out the commands of a plain file, read anew on each request (the setting
// standin.emm.policies, default stubs/standin/emm/policies.json), as they stand there, in the agent's own command
// form: when the agent pulls its policy (IncrementalPolicyTask, POST /emm/policy) and when it asks for pending
// commands (3333). The app's EMM bundle's calls on the gateway are answered beside it (EmmBundleCalls).
package standin.emm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ManagementServer implements HttpHandler {
    static final String PATH = "/emm";
    static final int REGISTER = 3001;
    static final int GET_COMMANDS = 3333;

    /** An enrolled device: the id given to it, what it enrolled with, and what it has reported since. */
    static final class Device {
        final String id;
        JsonObject enrolment;
        final List<JsonObject> reports = new ArrayList<>();

        Device(String id) {
            this.id = id;
        }
    }

    private final Map<String, Device> devicesByUdid = new LinkedHashMap<>();

    public static void register(HttpServer server, standin.account.Accounts accounts) {
        server.createContext(PATH, new ManagementServer());
        EmmBundleCalls.serve(server, accounts);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        if (exchange.getRequestURI().getPath().equals(PATH + "/policy")) {
            // the agent names itself by the id it was given, as its bearer token
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Device device = auth == null ? null : byId(auth.replace("Bearer ", ""));
            reply.addProperty("result", device == null ? 0 : 1);
            if (device != null) {
                reply.add("commands", policies());
                System.out.println("emm: " + device.id + " pulls its policy " + reply.get("commands"));
            }
        } else {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            int function = request.get("functionCode").getAsInt();
            String udid = request.has("udid") && !request.get("udid").isJsonNull() ? request.get("udid").getAsString() : "";
            // after its enrolment the agent names itself by the id it was given
            Device device = devicesByUdid.containsKey(udid) ? devicesByUdid.get(udid) : byId(udid);
            if (function == REGISTER) {
                if (device == null) {
                    device = new Device("device-" + (devicesByUdid.size() + 1));
                    devicesByUdid.put(udid, device);
                }
                device.enrolment = request;
                System.out.println("emm: enrolled " + device.id + " (udid " + udid + ") " + request.get("data"));
                reply.addProperty("uid", device.id);
            } else if (device != null) {
                device.reports.add(request);
                System.out.println("emm: " + device.id + " reports " + function + " " + request.get("data"));
                if (function == GET_COMMANDS) {
                    JsonArray texts = new JsonArray();
                    for (JsonElement command : policies()) {
                        texts.add(command.toString());
                    }
                    reply.add("data", texts);
                }
            }
            reply.addProperty("result", device == null ? 0 : 1);
            reply.add("flowNum", request.get("flowNum"));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Device byId(String id) {
        for (Device device : devicesByUdid.values()) {
            if (device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    /** The commands of the policy file, a JSON array of {"header": {...}, "body": {...}}. */
    static JsonArray policies() throws IOException {
        String file = System.getProperty("standin.emm.policies", "stubs/standin/emm/policies.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
