package app.device;

/** One installed app as the app list report gives it to the server; AppInfoCollector fills it. */
public class AppInfoModel2 {
    public String packageName;
    public String name;
    public String versionName;
    public int versionCode;
    public long size;
    public String developer;
    public String wifiRecvFlow = "0";
    public String wifiSendFlow = "0";
    public String simRecvFlow = "0";
    public String simSendFlow = "0";
    public String runningTime = "0";
    public String powerConsumption = "0";
    public String exceptionCount = "0";
    long firstInstallTime;
    long lastUpdateTime;

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
