package com.alibaba.taurus.notification.shortcut;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ShortcutBadgerV2Test {

    @Test
    public void aModulesNewCountIsKeptForTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        ShortcutBadgerV2.INSTANCE.restoreBadges();

        ShortcutBadgerV2.INSTANCE.updateBadgeCount(app, "im", 5);

        assertEquals(5, app.getSharedPreferences("ShortcutBadgerV2", Context.MODE_PRIVATE).getInt("im", 0));
    }
}
