/*
 * Builds a language-country tag by layering three sources. It starts from the default Locale. On
 * Android 7.0 and later, when either part is empty, it falls back to the first locale of the
 * resources configuration. A "language_country" value saved under pref_locale in the default
 * SharedPreferences then overrides both, so a language the user picked wins over the system one.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

import java.util.Locale;

public class AlipayUtils {
    /**
     * @return language-country 形式的 locale 标记
     */
    public static String getLocaleTag(Context context) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (TextUtils.isEmpty(language)
                || TextUtils.isEmpty(country)) {
            // 7.0+ 备用方案，前面获取不到 language 或者 country，尝试通过 getConfiguration 获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Any Throwable from the configuration lookup is swallowed, leaving the default
                // Locale values in place.
                try {
                    LocaleList localeList = context.getResources().getConfiguration().getLocales();
                    // The list can be empty; otherwise each part is taken from the first locale
                    // whenever it is non-empty, even if the default Locale already supplied that
                    // part.
                    if (!localeList.isEmpty()) {
                        Locale tempLocale = localeList.get(0);
                        if (!TextUtils.isEmpty(tempLocale.getLanguage())) {
                            language = tempLocale.getLanguage();
                        }
                        if (!TextUtils.isEmpty(tempLocale.getCountry())) {
                            country = tempLocale.getCountry();
                        }
                    }
                } catch (Throwable t) {
                }
            }
        }
        // Reads preferences through the application held by DingtalkBase, not through the context
        // argument.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DingtalkBase.getInstance().getApplication());
        // 读取用户切换的语种
        String selectedLocale = settings.getString("pref_locale", "");
        if (!TextUtils.isEmpty(selectedLocale)) {
            String[] split = selectedLocale.split("_");
            // Only an exact two-part value overrides: "zh_CN" gives zh-CN, while "zh" or
            // "zh_Hans_CN" is ignored.
            if (split.length == 2) {
                language = split[0];
                country = split[1];
            }
        }
        // An empty part still keeps the hyphen, so the result is "en-" when no country was found.
        return language + '-' + country;
    }
}
