/*
 * Stores push-server connection settings in preferences. Setters for the server, port, TCP port
 * and port number first copy the stored value to a matching last_ key, then write the new value.
 * One previous value is kept for each.
 */
package com.zenraria.emmsdk.base.spInfo;

public final class HpnsInfo extends SpInfoBase {

  /**
   * Example: with hpns_server holding A, setHpnsServer(B) leaves last_hpns_server A and
   * hpns_server B; calling setHpnsServer(B) again makes both B.
   */
  public static void setHpnsServer(String serverIp) {
    String lastServer = preferenceUtil.getString("hpns_server");
    preferenceUtil.putString("last_hpns_server", lastServer);
    preferenceUtil.putString("hpns_server", serverIp);
  }

  public static String getHpnsServer() {
    return preferenceUtil.getString("hpns_server");
  }

  public static void setHpnsPort(int port) {
    int lastPort = preferenceUtil.getInt("hpns_port");
    preferenceUtil.putInt("last_hpns_port", lastPort);
    preferenceUtil.putInt("hpns_port", port);
  }

  public static void setHpnsTcpPort(int port) {
    int lastPort = preferenceUtil.getInt("hpns_tcp_port");
    preferenceUtil.putInt("last_hpns_tcp_port", lastPort);
    preferenceUtil.putInt("hpns_tcp_port", port);
  }

  public static String getHpnsTokenKey() {
    return preferenceUtil.getString("hpns_token_key");
  }

  public static void setHpnsPortNumber(int hpnsPortNumber) {
    int lastPortNumber = preferenceUtil.getInt("hpns_port_number");
    preferenceUtil.putInt("last_hpns_port_number", lastPortNumber);
    preferenceUtil.putInt("hpns_port_number", hpnsPortNumber);
  }

  /**
   * Status and uploaded token are overwritten with no last_ copy kept.
   */
  public static void setHpnsStatus(int status) {
    preferenceUtil.putInt("hpns_status_key", status);
  }

  public static void setHpnsUploadedToken(String token) {
    preferenceUtil.putString("hpns_uploaded_token_key", token);
  }
}
