package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The meeting SDK's base screen: one loading dialog at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class BaseMeetActivityTest {

    @Test
    public void showsOneLoadingDialogAndBackClosesIt() {
        BaseMeetActivity activity = Robolectric.buildActivity(BaseMeetActivity.class).setup().get();
        activity.showLoadingDialog("loading");
        Dialog first = ShadowDialog.getLatestDialog();
        activity.showLoadingDialog();
        assertTrue(activity.isShowLoading());
        assertSame(first, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.dismissLoadingDialog();
        assertFalse(activity.isShowLoading());
        activity.showLoadingDialog(); // a dismissed dialog is not reused
        assertNotSame(first, ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        assertFalse(activity.isShowLoading());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishingScreenShowsNoDialog() {
        BaseMeetActivity activity = Robolectric.buildActivity(BaseMeetActivity.class).setup().get();
        activity.finish();
        activity.showLoadingDialog("loading");
        assertFalse(activity.isShowLoading());
    }
}
