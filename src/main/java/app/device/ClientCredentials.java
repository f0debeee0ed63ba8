/*
 * Plain mutable holder for one client's user id, token, device id, account and server URL, read
 * and written only through getters and setters.
 */
package app.device;

public class ClientCredentials {
    private String userId;
    private String token;
    private String deviceId;
    private String account;
    private String serverUrl;

    /**
     * All five fields start null and stay null until set; the setters store whatever they are
     * given, null or empty included, without checks.
     */
    public ClientCredentials() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
