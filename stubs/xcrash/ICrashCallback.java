// Stand-in for the maker's xCrash ICrashCallback: told where a crash log was written
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
