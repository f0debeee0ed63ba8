package com.alibaba.android.dingtalkim.chat.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;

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
public class ShareLocationActivityTest {

    @Test
    public void withLocationOffItAsksToTurnItOnAndCancelLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        registerLifecycleMonitor(app);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);

        ShareLocationActivity activity = Robolectric.buildActivity(ShareLocationActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.at_enable_location_services_on_your_phone),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMiniWindowExpandedInPlaceLeavesTheScreenWhenHidden() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        registerLifecycleMonitor(app);
        GisFloatView window = new GisFloatView(app, FloatWindowStyle.MiniFloatWindow);
        window.show();
        assertTrue(window.getParent() != null);
        window.updateViewLayout(FloatWindowStyle.FullFloatWindow); // a tap on it expands it, as GisFloatSession.switchStyle does
        window.hide();
        ShadowLooper.idleMainLooper();
        assertNull(window.getParent());
    }

    /** The one monitor of the app's activities, as RimetDDContext registers it with Doraemon. */
    private static void registerLifecycleMonitor(Application app) {
        LifecycleMonitor lifecycle = new LifecycleMonitor(app);
        Doraemon.registerArtifactFetcher("LIFECYCLE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return lifecycle;
            }
        });
    }
}
