package app.device;

/** One access point as a push policy gives it, before it is handed to the device. */
public class ApnConfig {
    public long id;
    public String name;
    public String apn;
    public int authType;
    public String mcc;
    public String mnc;
    public String mmsPort;
    public String mmsProxy;
    public String mmsc;
    public String user;
    public String password;
    public int port;
    public String proxy;
    public String server;
    public String type;
}
