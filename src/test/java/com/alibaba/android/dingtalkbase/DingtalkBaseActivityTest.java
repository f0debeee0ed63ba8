package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingtalkBaseActivityTest {

    /** A page of the app with nothing of its own. */
    public static class PlainPage extends DingtalkBaseActivity {
    }

    @Test
    public void aPageKeepsScreenshotsOutWhenAskedAndHomeClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        Intent intent = new Intent(app, PlainPage.class).putExtra("k_forbiden_screen_shot", true);

        PlainPage page = Robolectric.buildActivity(PlainPage.class, intent).setup().get();
        assertEquals("PlainPage", page.getPageName());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertFalse(page.isDestroyed());

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
        assertTrue(page.isDestroyed());
    }
}
