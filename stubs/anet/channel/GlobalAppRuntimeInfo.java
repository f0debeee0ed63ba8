// Stand-in for the maker's anet GlobalAppRuntimeInfo: the process name and ttid the network layer reports
package anet.channel;

public class GlobalAppRuntimeInfo {
    private static volatile String currentProcess;
    private static volatile String ttid;

    public static void setCurrentProcess(String process) {
        currentProcess = process;
    }

    public static String getCurrentProcess() {
        return currentProcess;
    }

    public static void setTtid(String value) {
        ttid = value;
    }

    public static String getTtid() {
        return ttid;
    }
}
