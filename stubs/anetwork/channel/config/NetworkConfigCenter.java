// Stand-in for the maker's anetwork NetworkConfigCenter: network settings (background white list, default timeout, background ban)
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile String bgWhiteList;
    private static volatile int requestTimeout = 15000;
    private static volatile boolean bgForbidRequest;

    /** Sets the white list of requests allowed in the background. */
    public static void b(String whiteList) {
        bgWhiteList = whiteList;
    }

    /** Sets the default timeout in ms of requests that set none. */
    public static void c(int ms) {
        requestTimeout = ms;
    }

    /** Sets whether requests are refused while the app is in the background. */
    public static void h(boolean forbid) {
        bgForbidRequest = forbid;
    }

    public static int getRequestTimeout() {
        return requestTimeout;
    }
}
