// Stand-in for the work platform's portal server (README, "Servers"), a plain stand-in: the Work tab's portal list
// (/govWork/portal/getPortalList, which WorkServiceImpl asks for the tab and the launch's preload) in the form that
// the app reads it ({"portals": [PortalItem, ...]} as the gateway's content), and each portal's page. The portals
// are those of a plain file, read anew on each request (the setting standin.portal.portals, default
// stubs/standin/portal/portals.json), the same for every caller; each gets the url of its page on the stand-ins'
// port, /govWork/portal/page/<id>, a plain page that names the portal.
package standin.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.web.core.utils.PortalItem;
import com.alibaba.taurus.web.kit.work.PortalListResultBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.account.Accounts;

public final class Portals {
    static final String LIST = "/govWork/portal/getPortalList";
    static final String PAGE = "/govWork/portal/page/";

    private Portals() {
    }

    public static void serve(HttpServer server) {
        server.createContext(LIST, Portals::list);
        server.createContext(PAGE, Portals::page);
    }

    private static void list(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        PortalListResultBean result = new PortalListResultBean();
        result.portals = portals();
        for (PortalItem portal : result.portals) {
            portal.url = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + PAGE + portal.id;
        }
        Accounts.answer(exchange, Accounts.ok(result));
    }

    private static void page(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(PAGE.length());
        String name = null;
        for (PortalItem portal : portals()) {
            if (id.equals(portal.id)) {
                name = portal.name;
            }
        }
        answerPage(exchange, name, "no such portal: " + id);
    }

    /** A plain page that names what it shows, or the given 404 text where there is no name. */
    public static void answerPage(HttpExchange exchange, String name, String missing) throws IOException {
        byte[] body = (name == null ? missing
                : "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(name == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The portals of the file, a JSON array of PortalItem (id, name, portalTypeName, workbenchTitleColor). */
    static List<PortalItem> portals() throws IOException {
        String file = System.getProperty("standin.portal.portals", "stubs/standin/portal/portals.json");
        return JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), PortalItem.class);
    }
}
