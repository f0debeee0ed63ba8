package app.device;

import android.content.Context;

/** The policies this app has handed to the Huawei plugin, and whether the plugin is marked active. */
public class HuaweiPluginPolicyUtil {

    private static final String PREFS = "huawei_plugin";

    public static void clearPolicies(Context context) {
        HuaweiPolicyManager.deleteHuaweiPolicies(context);
    }

    public static void setPluginActive(Context context, boolean active) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("active", active).apply();
    }

    public static boolean isPluginActive(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("active", false);
    }
}
