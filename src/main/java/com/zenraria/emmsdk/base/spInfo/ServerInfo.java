/*
 * Holds server connection values in preferences. They are server and proxy addresses, host and
 * tenant ids, app key and secrets, domain, port, ip, sid, user token and security level. Only
 * server_ip is also cached in a static field; the other getters read preferences on every call.
 */
package com.zenraria.emmsdk.base.spInfo;

public final class ServerInfo extends SpInfoBase {

  /**
   * Null until setServerIp runs or getServerIp first reads the key.
   */
  private static String serverIpCache;

  public static void setServerIp(String serverIp) {
    serverIpCache = serverIp;
    preferenceUtil.putString("server_ip", serverIpCache);
  }

  public static String getServerIp() {
    // Only null triggers a read, so an empty string once cached is returned without further
    // lookups; setServerIp(null) empties the cache and forces a fresh read next time.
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

  public static String getSecret() {
    return preferenceUtil.getString("secret");
  }

  public static String getDomainName() {
    return preferenceUtil.getString("domain_name");
  }

  /**
   * The port is kept as a string here, unlike the int HPNS ports.
   */
  public static String getPort() {
    return preferenceUtil.getString("port");
  }

  public static String getIp() {
    return preferenceUtil.getString("ip");
  }

  public static String getSid() {
    return preferenceUtil.getString("sid");
  }

  public static String getUserToken() {
    return preferenceUtil.getString("user_token");
  }

  public static String getSecLevel() {
    return preferenceUtil.getString("sec_level");
  }
}
