package com.alibaba.taurus.mpaas.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class RecvPushIntentServiceTest {

    @Test
    public void aCustomChannelTokenIsStoredThenBroadcastInTheProcess() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                assertEquals("tok-1", PushConstant.customChannelToken);
                received.add(intent);
            }
        }, new IntentFilter(PushConstant.ACTION_TT));

        RecvPushIntentService service = Robolectric.setupService(RecvPushIntentService.class);
        service.handleActionId("tok-1");
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("tok-1", received.get(0).getStringExtra("push_token"));
        assertEquals(PushConstant.PUSH_TYPE_CUSTOM_TOKEN,
                received.get(0).getIntExtra(PushConstant.EXTRA_PUSH_TYPE, 0));
    }
}
