package com.alibaba.taurus.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ExternalEntranceActivityTest {

    @Test
    public void aColdLaunchLinkOpensHomeInANewTaskAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        ARouter.init(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.app.example/ding/home.html?id=7"))
                .setClassName(app, ExternalEntranceActivity.class.getName());

        ExternalEntranceActivity entrance = Robolectric.buildActivity(ExternalEntranceActivity.class, link).setup().get();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.getBooleanExtra("ZhEnGWuDiNgDiNgIsBeSt", false));
        assertTrue(entrance.isFinishing());
    }
}
