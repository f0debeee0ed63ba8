/*
 * Keeps the chosen locale string in a SharedPreferences file named after the app package, opened
 * in MODE_MULTI_PROCESS for both reads and writes.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkbase.DingtalkBase;

public class I18nSharePreference {

    public static final String KEY_CURRENT_LOCALE = "pref_current_locale";

    public static final String LOCALE_ZH_CN       = "zh_CN";
    public static final String LOCALE_ZH_TW       = "zh_TW";
    public static final String LOCALE_ZH_HK       = "zh_HK";
    public static final String LOCALE_EN_US       = "en_US";
    public static final String LOCALE_JA_JP       = "ja_JP";
    public static final String LOCALE_VI_VN       = "vi_VN";
    public static final String LOCALE_ID_ID       = "id_ID";

    /**
     * Resolved once when the class loads, so DingtalkBase must already hold the application before
     * this class is first used.
     */
    private static final String PREFS_NAME               = DingtalkBase.getInstance().getApplication().getPackageName() + "_preferences_i18n";

    /**
     * 存储当前的语言环境
     *
     * @param locale 语言环境
     */
    public static void setCurrentLocale(String locale) {
        SharedPreferences.Editor editor = DingtalkBase.getInstance().getApplication().getSharedPreferences(PREFS_NAME,
                Context.MODE_MULTI_PROCESS).edit();
        editor.putString(KEY_CURRENT_LOCALE, locale);
        // apply() writes asynchronously, so the call returns before the value reaches disk.
        editor.apply();
    }

    /**
     * 获取存储的值, 不存在时返回 defValue
     */
    public static String getCurrentLocale(String key, String defValue) {
        // Reads any key from the same file; pass KEY_CURRENT_LOCALE to get what setCurrentLocale
        // stored.
        return DingtalkBase.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS).getString(key,
                defValue);
    }

}
