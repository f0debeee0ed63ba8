package com.alibaba.taurus.im.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.im.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class IMRobotMiddleActivityTest {

    @Test
    public void aRobotIdHandsItsSettingPageToNavigationAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new ConfigActivator().start(null);
        JSONObject env = BundlePlatform.getService(ConfigService.class).getEnvConfig().getConfigJson();
        env.put("im_robot_host", "https://robots.test/");
        List<Uri> navigated = new ArrayList<>();
        // The navigation bundle is not in the build: one that records the pages it is asked for.
        BundlePlatform.registerService(NavService.class, (NavService) Proxy.newProxyInstance(
                NavService.class.getClassLoader(), new Class<?>[]{NavService.class}, (proxy, m, args) -> {
                    if ("navigate".equals(m.getName())) {
                        navigated.add((Uri) args[1]);
                    }
                    return null;
                }));
        try {
            Intent intent = new Intent(app, IMRobotMiddleActivity.class).putExtra("im_robot_user_id", 42L);
            IMRobotMiddleActivity activity = Robolectric.buildActivity(IMRobotMiddleActivity.class, intent).create().get();

            // The flavor's setting path may be left empty; then there is no page to open.
            String path = app.getString(R.string.robot_setting_path);
            List<Uri> expected = TextUtils.isEmpty(path) ? Collections.emptyList()
                    : Collections.singletonList(Uri.parse("https://robots.test/" + path + "42"));
            assertEquals(expected, navigated);
            assertTrue(activity.isFinishing());
        } finally {
            env.remove("im_robot_host");
        }
    }
}
