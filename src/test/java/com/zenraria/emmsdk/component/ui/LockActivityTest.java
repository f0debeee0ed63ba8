package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LockActivityTest {

    @Test
    public void staysWhileTheAppIsLockedAndLeavesOnTheExitBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        SharedPreferenceUtil.getInstance().putBoolean("lock_app_for_slot2", true);

        LockActivity locked = Robolectric.buildActivity(LockActivity.class).setup().get();
        locked.onBackPressed();
        assertFalse(locked.isFinishing());

        LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("com.zenraria.mdm.intent.action.LOCK_VIEW_EXIT"));
        ShadowLooper.idleMainLooper();
        assertTrue(locked.isFinishing());

        SharedPreferenceUtil.getInstance().putBoolean("lock_app_for_slot2", false);
        assertTrue(Robolectric.buildActivity(LockActivity.class).setup().get().isFinishing());
    }
}
