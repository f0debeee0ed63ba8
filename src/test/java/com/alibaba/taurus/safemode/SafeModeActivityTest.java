package com.alibaba.taurus.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SafeModeActivityTest {

    @Test
    public void threeQuickCrashedLaunchesOpenSafeModeWhichClearsTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        ReflectionHelpers.setStaticField(SafeModeManager.class, "cachedEnableFlag", null);
        ReflectionHelpers.setStaticField(SafeModeManager.class, "isSafeModeActive", false);
        app.getSharedPreferences("config_sp", Context.MODE_PRIVATE).edit()
                .putString("app_app_config_enable_safe_mode_2", "true").commit();
        // three launches that never completed, the last one moments ago, each with its crash file
        File flag = new File(app.getFilesDir(), SafeModeManager.KEY_SAFE_FLAG);
        flag.createNewFile();
        flag.setLastModified(System.currentTimeMillis());
        app.getSharedPreferences(SafeModeManager.SAFE_DETAIL_PREF_NAME, Context.MODE_PRIVATE).edit().clear()
                .putInt("index", 3).putString("launch_1", "1:1").putString("launch_2", "1:2")
                .putString("launch_3", "1:3").commit();
        File crashes = new File(app.getExternalFilesDir(""), "crash");
        crashes.mkdirs();
        for (int i = 0; i < 3; i++) {
            new File(crashes, "crash" + i + ".log").createNewFile();
        }

        SafeModeManager.INSTANCE.enterPhase1(app);
        MainLooperHandler.getInstance().removeCallbacksAndMessages(null); // the posted exit would end the JVM
        assertTrue(SafeModeManager.INSTANCE.isInSafeMode());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SafeModeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, ((SafeModeManager.SafeModeLevel) started.getSerializableExtra(SafeModeManager.KEY_SAFE_MODEL)).getLevel());

        File cached = new File(app.getCacheDir(), "stale/page.html");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        Robolectric.buildActivity(SafeModeActivity.class, started).setup();
        // the restart 3 s later would end the JVM
        com.alibaba.android.dingtalkui.utils.MainLooperHandler.getInstance().removeCallbacksAndMessages(null);
        assertFalse(cached.getParentFile().exists());
    }
}
