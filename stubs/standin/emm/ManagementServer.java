// Stand-in for the device-management server (README, "Servers"), a server that commands other machines and so is not
// rebuilt. Under /emm it takes the device agent's requests as the agent sends them (app/device RequestProcessor: V2
// JSON posted to the address the agent keeps in ServerInfo): the enrolment (function 3001) keeps the device and
// gives it its id, and every later request of an enrolled device (status 3102, app list 3107, command results such as
// 209, ...) is kept as that device's report and printed with its data (the XML that the agent's builder for the
// function writes, as its text, or the request's values). It hands out the commands of a plain file, read anew on each request (the
// setting standin.emm.policies, default stubs/standin/emm/policies.json), as they stand there, in the agent's own
// command form, each once to a device: when the agent pulls its policy (IncrementalPolicyTask, POST /emm/policy) or
// asks for pending commands (3333), it gets those of the file that neither call has handed it yet. A device that the
// file names retired (an entry {"retired": [ids]} beside the commands) is retired: each of its requests after the
// enrolment is answered with result 92. A GET under /emm lists the devices with what each reported.
// The app's EMM bundle's calls on the gateway are answered beside it (EmmBundleCalls).
package standin.emm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ManagementServer implements HttpHandler {
    static final String PATH = "/emm";
    static final int REGISTER = 3001;
    static final int GET_COMMANDS = 3333;
    static final int RETIRED = 92;

    /** An enrolled device: the id given to it, what it enrolled with, what it has reported since and the commands it was given. */
    static final class Device {
        final String id;
        JsonObject enrolment;
        final List<JsonObject> reports = new ArrayList<>();
        final Set<String> handedOut = new HashSet<>();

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
        if (exchange.getRequestMethod().equals("GET")) {
            reply.add("devices", devices());
        } else if (exchange.getRequestURI().getPath().equals(PATH + "/policy")) {
            // the agent names itself by the id it was given, as its bearer token
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            Device device = auth == null ? null : byId(auth.replace("Bearer ", ""));
            reply.addProperty("result", device == null ? 0 : retired(device) ? RETIRED : 1);
            if (device != null && !retired(device)) {
                reply.add("commands", pending(device));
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
                JsonElement data = request.get("data");
                System.out.println("emm: " + device.id + " reports " + function + " "
                        + (data != null && data.isJsonPrimitive() ? data.getAsString() : data));
                if (retired(device)) {
                    System.out.println("emm: " + device.id + " is retired, answered " + RETIRED);
                } else if (function == GET_COMMANDS) {
                    JsonArray texts = new JsonArray();
                    for (JsonElement command : pending(device)) {
                        texts.add(command.toString());
                    }
                    reply.add("data", texts);
                }
            }
            reply.addProperty("result", device == null ? 0 : function != REGISTER && retired(device) ? RETIRED : 1);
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

    /** The commands of the policy file that the device has not been given yet, now given. */
    private static JsonArray pending(Device device) throws IOException {
        JsonArray commands = new JsonArray();
        for (JsonElement command : commands()) {
            if (device.handedOut.add(command.toString())) {
                commands.add(command);
            }
        }
        return commands;
    }

    /** Whether the policy file names the device in a {"retired": [ids]} entry. */
    private static boolean retired(Device device) throws IOException {
        for (JsonElement entry : policies()) {
            JsonObject named = entry.getAsJsonObject();
            if (named.has("retired") && named.getAsJsonArray("retired").contains(new JsonPrimitive(device.id))) {
                return true;
            }
        }
        return false;
    }

    /** Each device: its id, whether it is retired, and its reports (function code and data). */
    private JsonArray devices() throws IOException {
        JsonArray list = new JsonArray();
        for (Device device : devicesByUdid.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", device.id);
            entry.addProperty("retired", retired(device));
            JsonArray reports = new JsonArray();
            for (JsonObject request : device.reports) {
                JsonObject report = new JsonObject();
                report.add("functionCode", request.get("functionCode"));
                report.add("data", request.get("data"));
                reports.add(report);
            }
            entry.add("reports", reports);
            list.add(entry);
        }
        return list;
    }

    /** The commands of the policy file: its entries {"header": {...}, "body": {...}}. */
    static JsonArray commands() throws IOException {
        JsonArray commands = new JsonArray();
        for (JsonElement entry : policies()) {
            if (entry.getAsJsonObject().has("header")) {
                commands.add(entry);
            }
        }
        return commands;
    }

    /** The entries of the policy file, a JSON array of commands and {"retired": [device ids]}. */
    static JsonArray policies() throws IOException {
        String file = System.getProperty("standin.emm.policies", "stubs/standin/emm/policies.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray();
    }
}
