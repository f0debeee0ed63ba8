package com.alibaba.alimeeting.uisdk.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ConfirmDialogFragmentTest {

    @Test
    public void aShownDialogIsClosedWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new ConfirmDialogFragment().setMessage("Leave the meeting?").setPositiveText("OK")
                .showDialog(controller.get(), "leave_dialog");
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment shown = (ConfirmDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("leave_dialog");
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Leave the meeting?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // a rotation: the texts and listeners were the old fragment's, so no empty dialog comes back
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("leave_dialog"));
    }
}
