package com.jaltatix.emm.base.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class EMMHookTipsActivityTest {

    @Test
    public void theConfirmButtonClosesTheNotice() {
        EMMHookTipsActivity activity = Robolectric.buildActivity(EMMHookTipsActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.mConfirm.performClick();
        assertTrue(activity.isFinishing());
    }
}
