package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ReplyActivityTest {

    @Test
    public void blocksWithTheUserAndPhoneUntilTheDeviceIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        SharedPreferenceUtil.getInstance().init(app);
        UserPrefs.setUserName("Ann");

        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class,
                new Intent().putExtra("Phone", "13800000000")).setup();
        ReplyActivity reply = controller.get();
        assertEquals("Ann", ((TextView) reply.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("13800000000", ((TextView) reply.findViewById(R.id.textview_phone)).getText().toString());
        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("key_replying", false));
        reply.onBackPressed();
        assertFalse(reply.isFinishing());

        app.sendBroadcast(new Intent("com.zenraria.mdm.broadcast.removedevice"));
        ShadowLooper.idleMainLooper();
        assertTrue(reply.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("key_replying", true));
    }
}
