package com.alibaba.taurus.map.location.amapimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.bundle.BundleContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AMapActivityTest {

    @Test
    public void asksForLocationServiceAndOffersChoosingButtons() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the host hands the plug-in its bundle context (the host's framework is not in the build)
        new MainBundle().onApplicationCreate(new BundleContext(app, MainBundle.BUNDLE_ID));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AMapActivity.launch(caller, new LocationParams.Builder().setLocationMode(LocationMode.CHOOSE)
                .setLocation(30.27, 120.15).setLocationName("West Lake").build());
        Intent started = shadowOf(caller).getNextStartedActivity();

        AMapActivity activity = Robolectric.buildActivity(AMapActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.location_icon_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_sure).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.taurus_map_service_tips, activity.getApplicationInfo().loadLabel(activity.getPackageManager())),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.location_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
