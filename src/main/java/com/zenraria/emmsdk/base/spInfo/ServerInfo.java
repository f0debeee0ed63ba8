package com.zenraria.emmsdk.base.spInfo;

public final class ServerInfo extends SpInfoBase {

  /**
   * Null until the first get or set. After that it is returned without a preference read.
   */
  private static String serverIpCache;

  public static void setServerIp(String serverIp) {
    serverIpCache = serverIp;
    preferenceUtil.putString("server_ip", serverIpCache);
  }

  /**
   * Any non-null cached value, even an empty one, is returned without reading preferences.
   */
  public static String getServerIp() {
    if (serverIpCache != null) {
      return serverIpCache;
    }
    serverIpCache = preferenceUtil.getString("server_ip");
    return serverIpCache;
  }

  public static String getProxyIp() {
    return preferenceUtil.getString("proxy_IP");
  }

  public static void setProxyIp(String proxyIp) {
    preferenceUtil.putString("proxy_IP", proxyIp);
  }

  public static void setHostId(String hostId) {
    preferenceUtil.putString("hostId", hostId);
  }

  public static String getHostId() {
    return preferenceUtil.getString("hostId");
  }

  public static String getIdsServerAddress() {
    return preferenceUtil.getString("idsServerAddress");
  }

  /**
   * The key is "TenantID" with that exact case.
   */
  public static void setTenantId(String tenantId) {
    preferenceUtil.putString("TenantID", tenantId);
  }

  public static String getTenantId() {
    return preferenceUtil.getString("TenantID");
  }

  public static String getAppKey() {
    return preferenceUtil.getString("app_key");
  }

  public static String getAppSecret() {
    return preferenceUtil.getString("app_secret");
  }
}
