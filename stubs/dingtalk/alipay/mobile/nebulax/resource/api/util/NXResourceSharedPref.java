// Stand-in for the maker's DingTalk NebulaX NXResourceSharedPref: the resource layer's long settings (a: read, b: write)
package dingtalk.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class NXResourceSharedPref {
    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("nx_resource", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long a(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public static void b(String key, long value) {
        putLong(key, value);
    }
}
