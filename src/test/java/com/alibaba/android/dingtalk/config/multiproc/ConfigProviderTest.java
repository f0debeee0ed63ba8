package com.alibaba.android.dingtalk.config.multiproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.config.lemon.LemonConfigManager;
import com.alibaba.android.dingtalk.config.lemon.multiproc.LemonConfigNonMainProc;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.TaurusLemonConfigImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConfigProviderTest {

    @Test
    public void answersLemonReadsFromOtherProcessesWithTheStoredValues() {
        Application app = RuntimeEnvironment.getApplication();
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        LemonConfigManager.Companion.getInstance().setConfig(new TaurusLemonConfigImpl()); // as TaurusDDContext does
        // The values the config service holds (its own implementation is not in the build).
        Map<String, Object> stored = new HashMap<>();
        stored.put("app_config/im_forward_batch_batches_size", "50");
        stored.put("group_member_preload", true);
        BundlePlatform.registerService(ConfigService.class, (ConfigService) Proxy.newProxyInstance(
                ConfigService.class.getClassLoader(), new Class<?>[]{ConfigService.class}, (proxy, method, args) -> {
                    String key = args.length == 3 ? args[0] + "/" + args[1] : String.valueOf(args[0]);
                    return stored.containsKey(key) ? stored.get(key) : args[args.length - 1];
                }));
        try {
            LemonConfigNonMainProc reader = new LemonConfigNonMainProc(); // another process's reader, as LemonConfigManager picks it there
            assertEquals("50", reader.getLemonStringValue(ConfigKey.FORWARD_BATCH_BATCHES_SIZE, 1L, "20"));
            assertTrue(reader.getLemonBooleanValue(ConfigKey.GROUP_MEMBER_PRELOAD, 0L, false));

            assertNull(app.getContentResolver().call(Uri.parse("content://com.alibaba.taurus.config"), "method_getLemonString", null, null));
        } finally {
            BundlePlatform.unregisterService(ConfigService.class);
        }
    }
}
