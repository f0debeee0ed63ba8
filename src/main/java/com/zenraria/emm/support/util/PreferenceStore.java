/*
 * Process-wide singleton over one SharedPreferences file, named from the package name plus the
 * suffix, that mirrors each write into a SharedPreferenceDbManager copy and falls back to that
 * copy on reads. init must run before getInstance, which otherwise throws IllegalStateException. A
 * read that returns the default boolean or an empty string is treated as possibly lost, and the
 * database copy's answer is returned instead.
 */
package com.zenraria.emm.support.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenraria.emm.support.log.LogCategory;
import com.zenraria.emm.support.log.NQLog;

public class PreferenceStore {
  private final static String TAG = "e";
  private SharedPreferences preferences;
  private static PreferenceStore instance = null;
  /**
   * Public and not final, so a change made before init alters which preferences file the instance
   * opens.
   */
  public static String PREFERENCES_SUFFIX = "_mPreferences";
  private final static Object LOCK = new Object();
  /**
   * Static and set only by the constructor; every database fallback and mirrored write uses it.
   */
  private static Context appContext;

  private PreferenceStore(Context ctx) {
    // Adding the mode flags acts as a bitwise OR, because MODE_PRIVATE is 0.
    preferences = ctx.getSharedPreferences(ctx.getPackageName() + PREFERENCES_SUFFIX, Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);

    appContext = ctx.getApplicationContext();
  }


  public synchronized static PreferenceStore getInstance() {
    if (instance == null) {
      throw new IllegalStateException(TAG + " is not initialized,call init first.");
    }
    return instance;
  }

  /**
   * 初始化Util使其可用
   */
  public synchronized static void init(Context context) {
    // Only the first call creates the instance; later calls with another context have no effect.
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new PreferenceStore(context);
        }
      }
    }
  }


  public synchronized Boolean getBoolean(String key, Boolean b) {
    if (preferences == null) {
      NQLog.d(LogCategory.UTIL, TAG, "mSharedPreferences is null:" + Thread.getAllStackTraces());
      return b;
    }
    boolean preferenceRet = preferences.getBoolean(key, b);
    // A stored value equal to the default may mean the key is absent. For example, getBoolean("k",
    // false) with false stored still returns the database copy's answer.
    if (preferenceRet == b) {  //may not exist, wipe data happen, try to find it in the database copy
      return SharedPreferenceDbManager.getInstance(appContext).getB(key, b);
    }
    return preferenceRet;
  }

  public synchronized String getString(String key) {
    if (preferences == null) {
      NQLog.e(LogCategory.UTIL, TAG, "Read " + key + " failed, mSharedPreferences is null!");
      return "";
    }
    String preferenceRet = preferences.getString(key, "");
    if (TextUtils.isEmpty(preferenceRet)) {   //may not exist, wipe data happen, try to find it in the database copy
      return SharedPreferenceDbManager.getInstance(appContext).getS(key);
    }
    return preferenceRet;
  }

  public synchronized void putString(String key, String value) {
    // A null value is dropped and neither store is written.
    if (value == null) {
      return;
    }
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(key, value);
    // commit writes synchronously, and then the same key and value are mirrored to the database
    // copy.
    editor.commit();
    SharedPreferenceDbManager.getInstance(appContext).save(key, value);
  }

  public synchronized void putBoolean(String key, Boolean value) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean(key, value);
    editor.commit();
    SharedPreferenceDbManager.getInstance(appContext).save(key, value);
  }


}
