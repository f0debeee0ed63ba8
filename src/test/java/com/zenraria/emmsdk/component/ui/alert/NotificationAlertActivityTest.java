package com.zenraria.emmsdk.component.ui.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.device.StringUtil2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NotificationAlertActivityTest {

    @Test
    public void okOpensTheListenerSettingsWhileTheListenerIsOffAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        NotificationAlertActivity alert = Robolectric.buildActivity(NotificationAlertActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(StringUtil2.getString(R.string.zenraria_notification_enable_tips),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(alert).getNextStartedActivity().getAction());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void answeringOneOfTwoDialogsKeepsThePageOpen() {
        EmmCore.init(RuntimeEnvironment.getApplication());
        ActivityController<NotificationAlertActivity> controller = Robolectric.buildActivity(NotificationAlertActivity.class).setup();
        controller.newIntent(new Intent());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(controller.get().isFinishing());
    }
}
