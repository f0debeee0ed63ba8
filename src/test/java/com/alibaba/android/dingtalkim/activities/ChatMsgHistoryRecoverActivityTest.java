package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ChatMsgHistoryRecoverActivityTest {

    @Test
    public void recoveryPageClosesWithoutAListWhileTheRecoverySwitchIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);

        ChatMsgHistoryRecoverActivity activity = Robolectric.buildActivity(ChatMsgHistoryRecoverActivity.class,
                new Intent(app, ChatMsgHistoryRecoverActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.root_view));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.root_view));
    }
}
