package com.alibaba.taurus.uikit.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.utils.language.LanguageModel;

/**
 * The language code (such as "zh" or "en") of the language the app shows.
 */
public final class LanguageUtil {

    private LanguageUtil() {
    }

    /**
     * The language chosen in the app, or the context's locale language before one is chosen.
     */
    public static String getLanguage(Context context) {
        LanguageModel model = LanguageManager.getCurrentLanguageModel();
        String language = model != null ? model.getLanguageCode() : null;
        if (TextUtils.isEmpty(language)) {
            language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        }
        return language;
    }
}
