/*
 * Holds content provider Uris that all share one authority, plus a shared remote service handle
 * and an action prefix. Each Uri field is built from authority when the class loads, so changing
 * authority alone would leave them stale. setPrefix therefore rewrites authority and then calls
 * refreshUris, which rebuilds every Uri the same way. Code should read these fields after
 * setPrefix, since any Uri reference saved earlier still points at the old authority.
 */
package com.zenraria.emmsdk.consts;

import android.net.Uri;

import java.util.HashMap;

import app.device.IRemoteService;

public class ProviderUris {

  public static HashMap<String, Integer> uriIds = new HashMap<>();
  /**
   * Within this class, only setPrefix reassigns it.
   */
  public static String authority = "com.zenraria.mdm.provider.mdmprovider";
  public static Uri policyHistoriesUri = Uri.parse("content://" + authority + "/policyhistories");
  public static Uri policyInfosUri = Uri.parse("content://" + authority + "/policyinfos");
  public static Uri vpnListUri = Uri.parse("content://" + authority + "/vpnlist");
  public static Uri cerHistoriesUri = Uri.parse("content://" + authority + "/cerhistories");
  public static Uri safeLauncherSetUri = Uri.parse("content://" + authority + "/safelauncherset");
  public static Uri safeLauncherAppUri = Uri.parse("content://" + authority + "/safelauncherapp");
  public static Uri localAppUri = Uri.parse("content://" + authority + "/localapp");
  public static Uri appConfigUri = Uri.parse("content://" + authority + "/appconfig");
  public static Uri appViolationConfigUri = Uri.parse("content://" + authority + "/appviolationconfig");
  public static Uri policyRuleUri = Uri.parse("content://" + authority + "/policyrule");
  public static Uri trafficDailyUri = Uri.parse("content://" + authority + "/trafficDaily");
  public static Uri trafficEventUri = Uri.parse("content://" + authority + "/trafficEvent");
  public static Uri replayInfoUri = Uri.parse("content://" + authority + "/replayInfo");
  public static Uri requestFailUri = Uri.parse("content://" + authority + "/requestFail");
  public static Uri spKeysUri = Uri.parse("content://" + authority + "/spkeys");
  public static Uri uuKeywordRecordUri = Uri.parse("content://" + authority + "/uuKeywordRecord");
  public static Uri uuWebKeywordRecordUri = Uri.parse("content://" + authority + "/uuWebKeywordRecord");
  public static Uri trafficUri = Uri.parse("content://" + authority + "/traffic");
  public static Uri appPolicyUri = Uri.parse("content://" + authority + "/appPolicy");
  public static Uri chatAuditUri = Uri.parse("content://" + authority + "/chatAudit");
  public static Uri webAppUri = Uri.parse("content://" + authority + "/webApp");
  public static Uri mediaDataUri = Uri.parse("content://" + authority + "/mediaData");

  /**
   * Null until assigned from outside this class; nothing here sets it.
   */
  public static IRemoteService helper = null;

  /**
   * Not tied to authority, so setPrefix leaves it unchanged.
   */
  public static String actionPrefix = "com.zenraria.space._NS_._action_";

  /**
   * Rebuilds every Uri field from the current authority by assigning new objects rather than
   * altering existing ones. A field added above must also be added here, or it would keep the
   * authority from before the last setPrefix.
   */
  private static void refreshUris(){
      policyHistoriesUri = Uri.parse("content://" + authority + "/policyhistories");
      policyInfosUri = Uri.parse("content://" + authority + "/policyinfos");
      vpnListUri = Uri.parse("content://" + authority + "/vpnlist");
      cerHistoriesUri = Uri.parse("content://" + authority + "/cerhistories");
      safeLauncherSetUri = Uri.parse("content://" + authority + "/safelauncherset");
      safeLauncherAppUri = Uri.parse("content://" + authority + "/safelauncherapp");
      localAppUri = Uri.parse("content://" + authority + "/localapp");
      appConfigUri = Uri.parse("content://" + authority + "/appconfig");
      appViolationConfigUri = Uri.parse("content://" + authority + "/appviolationconfig");
      policyRuleUri = Uri.parse("content://" + authority + "/policyrule");
      trafficDailyUri = Uri.parse("content://" + authority + "/trafficDaily");
      trafficEventUri = Uri.parse("content://" + authority + "/trafficEvent");
      replayInfoUri = Uri.parse("content://" + authority + "/replayInfo");
      requestFailUri = Uri.parse("content://" + authority + "/requestFail");
      spKeysUri = Uri.parse("content://" + authority + "/spkeys");
      uuKeywordRecordUri = Uri.parse("content://" + authority + "/uuKeywordRecord");
      uuWebKeywordRecordUri = Uri.parse("content://" + authority + "/uuWebKeywordRecord");
      trafficUri = Uri.parse("content://" + authority + "/traffic");
      appPolicyUri = Uri.parse("content://" + authority + "/appPolicy");
      chatAuditUri = Uri.parse("content://" + authority + "/chatAudit");
      webAppUri = Uri.parse("content://" + authority + "/webApp");
      mediaDataUri = Uri.parse("content://" + authority + "/mediaData");
  }

  /**
   * Always builds from the literal, so repeated calls replace the prefix instead of stacking it.
   * For example, "abc" gives "abc.com.zenraria.mdm.provider.mdmprovider", and a null prefix
   * gives "null.com.zenraria.mdm.provider.mdmprovider".
   */
  public static void setPrefix(String prefix){
      authority = prefix + ".com.zenraria.mdm.provider.mdmprovider";
      // Must follow the authority assignment, since refreshUris reads it; with prefix "abc",
      // policyInfosUri then ends in abc.com.zenraria.mdm.provider.mdmprovider/policyinfos.
      refreshUris();
  }

}
