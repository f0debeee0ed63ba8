/*
 * Keeps the switches of the CrashReportSwitcher Orange namespace in the app's default
 * SharedPreferences. start registers a listener on that namespace. On each update the listener
 * fetches the whole namespace and writes every key as a string with apply, so the latest received
 * values stay on disk.
 */
package com.alibaba.taurus.motu.crashreporter2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnrOrangeLauncher {

    private static final String CONFIG_NAMESPACE = "CrashReportSwitcher";

    public void start(Application application, HashMap<String, Object> args) {
        OConfigListener listener = new OrangeListener(application);
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAMESPACE}, listener, true);
    }

    static class OrangeListener implements OConfigListener {
        private final Context context;

        public OrangeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> map) {
            // The namespace and map passed in are not used; the full current config is read again
            // instead. A null or empty result leaves the stored values untouched.
            Map<String, String> config = OrangeConfig.getInstance().getConfigs(CONFIG_NAMESPACE);
            if (config != null && config.size() > 0) {
                saveConfig(config);
            }
        }

        /**
         * 将orange下发的配置项缓存到sp中
         */
        private void saveConfig(Map<String, String> config) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            Set<Map.Entry<String, String>> entries = config.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Each key is written as it is and overwrites any entry with the same name. Keys
                // missing from the new config stay stored.
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        }
    }
}
