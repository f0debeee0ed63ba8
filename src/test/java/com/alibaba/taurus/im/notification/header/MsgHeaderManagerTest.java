package com.alibaba.taurus.im.notification.header;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message page's header, as the home navigator's reload takes it off the window and puts it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MsgHeaderManagerTest {

    @Test
    public void theHeaderLeavesItsWindowAndComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        MsgHeaderManager manager = new MsgHeaderManager.Builder(activity).build();
        page.addView(manager.getContainer());
        // the manager's detach listener leaves the header's root while the root tells its listeners
        page.removeView(manager.getContainer());
        page.addView(manager.getContainer());
    }
}
