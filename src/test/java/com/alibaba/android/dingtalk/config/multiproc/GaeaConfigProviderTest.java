package com.alibaba.android.dingtalk.config.multiproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalk.config.base.ConfigBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GaeaConfigProviderTest {

    @Test
    public void servesConfigReadsToOtherProcessesUnderItsAuthority() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigBaseManager.Companion.getInstance().initContext(app); // as LauncherApplication does
        Uri uri = Uri.parse("content://com.alibaba.taurus.gaeaConfig");

        Bundle read = new Bundle();
        read.putString("extra_module", "im");
        read.putString("extra_key", "chat_max");
        read.putString("extra_defValue", "100");
        assertEquals("100", app.getContentResolver().call(uri, "method_getGaeaString", null, read)
                .getString("extra_result"));

        assertNull(app.getContentResolver().call(uri, "method_getGaeaString", null, null));
        assertTrue(app.getContentResolver().call(uri, "method_unknown", null, read).isEmpty());
    }
}
