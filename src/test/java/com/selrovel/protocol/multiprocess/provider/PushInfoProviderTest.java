package com.selrovel.protocol.multiprocess.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PushInfoProviderTest {

    @Test
    public void answersGetPidWithThePidAddedToTheCallersExtrasAndNothingElse() {
        PushInfoProvider.initContentUri(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bundle extras = new Bundle();
        extras.putString("from", "main");

        Bundle result = resolver.call(PushInfoProvider.contentUri, "get_pid", "x", extras);
        assertEquals(String.valueOf(Process.myPid()), result.getString("p_pid"));
        assertEquals("main", result.getString("from"));

        assertNull(resolver.call(PushInfoProvider.contentUri, "get_name", null, null));
    }
}
