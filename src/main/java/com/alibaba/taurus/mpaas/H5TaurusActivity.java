/*
 * Hosts an H5 web page activity that wraps its base context with the language setup and sends some
 * system-service lookups to the application instead of this activity. The service names handled
 * this way are read once from config as a JSON string array and cached in a static list. When
 * config is missing or cannot be parsed, the list falls back to power, connectivity, download and
 * autofill.
 */
package com.alibaba.taurus.mpaas;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.List;

public class H5TaurusActivity extends H5Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.INSTANCE.initLanguage(newBase));
    }

    private static List<String> leakFixServiceNames;

    @Override
    public Object getSystemService(String name) {
        // Listed names get the service looked up on the application, not on this activity; every
        // other name goes through the normal activity lookup.
        return shouldFixSystemService(name) ? getApplication().getSystemService(name) : super.getSystemService(name);
    }

    private boolean shouldFixSystemService(String serviceName) {
        // The static list is built on the first call only and then shared by all instances; a list
        // parsed from config is kept as it is, even when empty.
        if (leakFixServiceNames == null) {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {
                String configStr = configService.getStringConfigOrDefault("fix_sys_service_mem_leak", "[\"power\", \"connectivity\", \"download\", \"autofill\"]");
                try {
                    leakFixServiceNames = JSON.parseObject(configStr, new TypeReference<List<String>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when the config service is absent, parsing threw, or parsing returned null.
            if (leakFixServiceNames == null) {
                // 默认修复四个服务的内存泄漏
                leakFixServiceNames = new ArrayList<>(4);
                leakFixServiceNames.add(Context.POWER_SERVICE);
                leakFixServiceNames.add(Context.CONNECTIVITY_SERVICE);
                leakFixServiceNames.add("download");
                leakFixServiceNames.add("autofill");
            }
        }
        return leakFixServiceNames.contains(serviceName);
    }
}
