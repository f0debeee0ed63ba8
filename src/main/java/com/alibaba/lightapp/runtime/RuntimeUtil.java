package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.lightapp.runtime.feature.SwitchManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public final class RuntimeUtil {

    private RuntimeUtil() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isConfigSwitchEnabled(String key, boolean defaultValue) {
        return SwitchManager.isGrayOpen(key, defaultValue);
    }

    /**
     * The app's language as "language_COUNTRY", such as "zh_CN"; only the language when the
     * locale has no country.
     */
    public static String getLanguageStr() {
        Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * Whether the text is a JSON object or array.
     */
    public static boolean isJSONString(String str) {
        if (str == null) {
            return false;
        }
        String text = str.trim();
        try {
            if (text.startsWith("{")) {
                new JSONObject(text);
                return true;
            }
            if (text.startsWith("[")) {
                new JSONArray(text);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
