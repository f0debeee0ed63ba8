// Stand-in for the maker's DingTalk Nebula H5Utils: the container's providers by name, its context and bundle reads
package dingtalk.alipay.mobile.nebula.util;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class H5Utils {
    public static Object getProvider(String name) {
        return com.alipay.mobile.nebula.util.H5Utils.getProvider(name);
    }

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static String getString(Bundle bundle, String key) {
        if (bundle == null) {
            return "";
        }
        Object v = bundle.get(key);
        return v == null ? "" : v.toString();
    }
}
