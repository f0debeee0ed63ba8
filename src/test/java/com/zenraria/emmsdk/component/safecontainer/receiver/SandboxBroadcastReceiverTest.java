package com.zenraria.emmsdk.component.safecontainer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SandboxBroadcastReceiverTest {

    @Test
    public void keepsTheExtrasOfAnAuditBroadcastOnly() {
        Application app = RuntimeEnvironment.getApplication();
        SandboxBroadcastReceiver receiver = new SandboxBroadcastReceiver();

        receiver.onReceive(app, new Intent("com.zenraria.emm.action.AUDIT_CONTENT")
                .putExtra("keywords", "secret").putExtra("packageName", "com.chat"));
        assertEquals("secret", SandboxBroadcastReceiver.sb.getString("keywords"));

        receiver.onReceive(app, new Intent("com.zenraria.emm.action.OTHER").putExtra("keywords", "other"));
        assertEquals("secret", SandboxBroadcastReceiver.sb.getString("keywords"));

        receiver.onReceive(app, new Intent("com.zenraria.emm.action.AUDIT_CONTENT"));
        assertNull(SandboxBroadcastReceiver.sb);
    }
}
