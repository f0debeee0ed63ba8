package com.alibaba.taurus.android.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.permission.channels.honor.HonorPermissionSettingImpl;
import com.alibaba.taurus.android.permission.inter.PrivatePermissionService;
import com.alibaba.taurus.home.processor.intent.PrivatePermissionProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** The vendor permission kit as PrivatePermissionLaunchTask starts it, and home's permission step that uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PrivatePermissionKitActivatorTest {

    /** The Honor system's ability provider, which is the device's: it reports the app's switches and keeps what is set. */
    public static class SystemAbilities extends ContentProvider {
        static final List<Bundle> modified = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            if ("IMQuery".equals(method)) {
                Bundle channels = new Bundle();
                channels.putInt("avmeeting_av_call2", 1);
                answer.putInt("appControl", 0); // the app may not start itself
                answer.putInt("alertWindow", 1);
                answer.putBundle("headSub", channels);
                answer.putBundle("lockScreen", channels);
            } else if ("IMModify".equals(method)) {
                modified.add(extras);
                answer.putInt("result", 0);
            }
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Activity home;
    private final List<Boolean> chain = new ArrayList<>();

    @Before
    public void platform() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        SystemAbilities.modified.clear();
        Robolectric.buildContentProvider(SystemAbilities.class).create("com.hihonor.systemmanager.EnterpriseAbilityProvider");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void onAnHonorDeviceTheFirstLaunchGrantsTheMissingSwitchesWithoutAskingAndHomeGoesOn() {
        ShadowBuild.setBrand("HONOR");
        new PrivatePermissionKitActivator().start(null);
        assertTrue(BundlePlatform.getService(PrivatePermissionService.class) instanceof HonorPermissionSettingImpl);

        new PrivatePermissionProcessor().process(home, new Intent(), (exitApp, needFinish, host) -> {
            chain.add(exitApp || needFinish);
            return kotlin.Unit.INSTANCE;
        });

        assertEquals(1, SystemAbilities.modified.size());
        assertEquals(1, SystemAbilities.modified.get(0).getInt("appControl"));
        assertEquals(1, SystemAbilities.modified.get(0).getInt("alertWindow"));
        assertEquals("[false]", chain.toString());
    }

    @Test
    public void onAnotherMakersDeviceThereIsNoServiceAndHomeGoesOnAtOnce() {
        ShadowBuild.setBrand("vivo");
        new PrivatePermissionKitActivator().start(null);
        assertNull(BundlePlatform.getService(PrivatePermissionService.class));

        new PrivatePermissionProcessor().process(home, new Intent(), (exitApp, needFinish, host) -> {
            chain.add(exitApp || needFinish);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals("[false]", chain.toString());
        assertEquals(0, SystemAbilities.modified.size());
    }
}
