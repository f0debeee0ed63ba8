package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AppUpdateDialogActivityTest {

    @Test
    public void namesThePushedAppAgainOnLaterLaunchesAndClosesOnOk() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);

        Robolectric.buildActivity(AppUpdateDialogActivity.class, new Intent()
                .putExtra("where", "pushExeUtil").putExtra("appName", "Mail")).setup();
        // a launch as UiManager.openUpdateUI makes it, without a name
        AppUpdateDialogActivity update = Robolectric.buildActivity(AppUpdateDialogActivity.class, new Intent()
                .putExtra("where", "mdmUpdate").putExtra("packageName", app.getPackageName())).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(String.format(app.getString(R.string.zenraria_update_app_dialog), "Mail"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(update.isFinishing());
    }
}
