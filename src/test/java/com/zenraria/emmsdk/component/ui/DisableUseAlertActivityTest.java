package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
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
public class DisableUseAlertActivityTest {

    @Test
    public void offersToUninstallTheForbiddenAppAndSendsUnknownOnesHome() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);

        DisableUseAlertActivity alert = Robolectric.buildActivity(DisableUseAlertActivity.class,
                new Intent().putExtra("packagename", "com.example.game")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.zenraria_disable_startup_app, "Game"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent uninstall = shadowOf(alert).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());

        DisableUseAlertActivity unknown = Robolectric.buildActivity(DisableUseAlertActivity.class,
                new Intent().putExtra("packagename", "com.example.none")).setup().get();
        assertTrue(shadowOf(unknown).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(unknown.isFinishing());
    }
}
