// Stand-in servers on this machine (README, "Servers"): the sign-in service, the messaging server,
// the device-management server, the meeting server, the navigation list, the Work tab's portals, the cloud space and the configuration that the app talks to, each a plain stand-in
// or a small working replacement that keeps what it is sent while it runs. The README's one command
// starts them all on one port of 127.0.0.1; a test may start them the same way (Servers.start).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class Servers {
    private Servers() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("stand-in servers on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts every stand-in on 127.0.0.1 at the port given (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // each stand-in registers its contexts here
        standin.account.Accounts accounts = standin.account.Accounts.serve(server);
        standin.im.Messaging messaging = standin.im.Messaging.serve(server, accounts);
        standin.ding.Dings.serve(server, accounts, messaging);
        standin.emm.ManagementServer.register(server, accounts);
        standin.meeting.MeetingServer.register(server, accounts, messaging);
        standin.navigation.Navigation.serve(server);
        standin.portal.Portals.serve(server);
        standin.disk.Space.serve(server, accounts);
        standin.config.Configs.serve(server);
        server.start();
        return server;
    }
}
