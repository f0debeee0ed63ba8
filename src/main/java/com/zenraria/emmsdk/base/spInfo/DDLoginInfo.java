/*
 * Stores a user id under user_id_for_dd and keeps it in a static field so later reads skip
 * preferences.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.text.TextUtils;

public class DDLoginInfo extends SpInfoBase {
  private static final String USER_ID_FOR_DD = "user_id_for_dd";

  private static String userIdForDD;

  public static String getUserIdForDD() {
    // An empty cached value counts as unset, so an empty id is fetched from preferences again on
    // every call.
    if (!TextUtils.isEmpty(userIdForDD)) {
      return userIdForDD;
    }
    userIdForDD = preferenceUtil.getString(USER_ID_FOR_DD);
    return userIdForDD;
  }

  public static void saveUserIdForDD(String userId) {
    DDLoginInfo.userIdForDD = userId;
    preferenceUtil.putString(USER_ID_FOR_DD, userId);
  }
}
