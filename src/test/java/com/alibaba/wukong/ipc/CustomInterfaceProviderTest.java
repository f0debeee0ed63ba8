package com.alibaba.wukong.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.wukong.WKManager;
import com.selrovel.protocol.multiprocess.SerializableStringMap;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CustomInterfaceProviderTest {

    @Test
    public void otherProcessesReadTheAppsAnswersThroughTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CustomInterfaceProvider.class, app.getPackageName() + ".custom.wk");
        CustomInterfaceProvider.initUri(app);
        Map<String, String> alarms = new HashMap<>();
        CustomInterfaceProvider.setCustomInterface(new WKManager.CustomInterface() {
            public String getCustomUA() { return "UA/1"; }
            public String getCustomLocale() { return "zh_CN"; }
            public String getUserAgent() { return "agent"; }
            public String getAppKey() { return "key-1"; }
            public Map<String, String> getCustomCacheHeaders() { return new HashMap<>(); }
            public boolean isBeta() { return true; }
            public void reportFlowAlarm(Map<String, String> params) { alarms.putAll(params); }
            public int getLowPowerMode() { return 2; }
        });

        Bundle key = app.getContentResolver().call(CustomInterfaceProvider.customUri, "getAppKey", null, null);
        assertEquals("key-1", key.getString("res"));
        assertEquals(2, app.getContentResolver()
                .call(CustomInterfaceProvider.customUri, "getLowPowerMode", null, null).getInt("res"));

        Map<String, String> params = new HashMap<>();
        params.put("bytes", "900");
        Bundle extras = new Bundle();
        extras.putSerializable("res", new SerializableStringMap(params));
        assertTrue(app.getContentResolver().call(CustomInterfaceProvider.customUri, "reportFlowAlarm", null, extras)
                .getBoolean("res"));
        assertEquals("900", alarms.get("bytes"));
        assertFalse(app.getContentResolver().call(CustomInterfaceProvider.customUri, "reportFlowAlarm", null, null)
                .containsKey("res"));

        CustomInterfaceProvider.setCustomInterface(null);
        assertNull(app.getContentResolver().call(CustomInterfaceProvider.customUri, "getAppKey", null, null));
    }
}
