package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SetupManagementActivityTest {

    @Test
    public void aSuccessfulOtherRequestFinishesAndAFailureOnlyShowsAToast() {
        SetupManagementActivity failed = Robolectric.buildActivity(SetupManagementActivity.class).setup().get();
        failed.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals("Provisioning failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());

        ShadowToast.reset();
        SetupManagementActivity resumed = Robolectric.buildActivity(SetupManagementActivity.class).setup().get();
        resumed.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(resumed.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        SetupManagementActivity done = Robolectric.buildActivity(SetupManagementActivity.class).setup().get();
        done.onActivityResult(2, Activity.RESULT_OK, null);
        assertTrue(done.isFinishing());
    }
}
