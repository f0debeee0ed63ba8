package com.alibaba.laiwang.xpn.meizu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MeizuPushReceiverTest {

    @Test
    public void registerStatusWithAPushIdGivesTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("Meizu");
        Doraemon.init(app); // as the IM's auth service does at start
        AliveManager.getInstance().init(app);
        AliveManager.getInstance().registerXpn(64, null, true, new String[]{"appId", "appKey"});

        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("mz_method", "register_status").putExtra("mz_code", "200").putExtra("mz_push_id", "push-id-1"));
        ShadowLooper.idleMainLooper();

        assertEquals(64, AliveManager.getInstance().getXpnInfo().xpnType);
        assertEquals("push-id-1", AliveManager.getInstance().getXpnInfo().xpnToken);
    }
}
