package app.device;

/**
 * A warning about an app that broke a strategy, reported with the request.
 */
public class AppWarningItem {
    public int index;
    public String appName;
    public String className;
    public String versionName;
    public int versionCode;
    public String publicKey;
    public String straName;
    public String fiveStraName;
    public String straResult;
    public String behaviorTime;
    public int level;
}
