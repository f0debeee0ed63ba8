package com.zenraria.emmsdk.cosu.locktask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.UserManager;
import android.widget.GridView;

import com.zenraria.emmsdk.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.AdminReceiver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class KioskModeActivityTest {
    private static final String LOCKED = "com.example.locked";
    private Application app;
    private DevicePolicyManager dpm;
    private ComponentName admin;

    @Before
    public void makeDeviceOwner() {
        app = RuntimeEnvironment.getApplication();
        admin = new ComponentName(app, AdminReceiver.class);
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setDeviceOwner(admin);
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
    }

    @Test
    public void locksToTheStoredAppsAndUnlocksOnTheExitBroadcast() {
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKED;
        info.applicationInfo.name = "Locked";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(LOCKED, new ColorDrawable());
        app.getSharedPreferences("kiosk_preference_file", Context.MODE_PRIVATE).edit()
                .putStringSet("kiosk_apps", Collections.singleton(LOCKED)).commit();

        KioskModeActivity activity = Robolectric.buildActivity(KioskModeActivity.class).setup().get();

        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertArrayEquals(new String[] {LOCKED, app.getPackageName()}, dpm.getLockTaskPackages(admin));
        assertTrue(restricted(UserManager.DISALLOW_FACTORY_RESET));
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent("com.zenraria.mdm.kiosk.exit").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(0, dpm.getLockTaskPackages(admin).length);
        assertFalse(restricted(UserManager.DISALLOW_FACTORY_RESET));
    }

    private boolean restricted(String key) {
        return ((UserManager) app.getSystemService(Context.USER_SERVICE)).hasUserRestriction(key);
    }

    @Test
    public void leavesKioskAtOnceWhenNoOtherAppIsLocked() {
        KioskModeActivity activity = Robolectric.buildActivity(KioskModeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(0, dpm.getLockTaskPackages(admin).length);
    }

    @Test
    public void keepsTheAdminsRestrictionsWhenNothingWasSaved() {
        dpm.addUserRestriction(admin, UserManager.DISALLOW_ADJUST_VOLUME);
        Robolectric.buildActivity(KioskModeActivity.class).setup();
        assertTrue(restricted(UserManager.DISALLOW_ADJUST_VOLUME));
    }
}
