package com.selrovel.protocol.multiprocess.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.alibaba.doraemon.Doraemon;
import com.selrovel.protocol.multiprocess.ICoreService;
import com.selrovel.protocol.multiprocess.ProcessUtils2;
import com.selrovel.protocol.multiprocess.provider.MainInfoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class LwpServicesTest {

    @Before
    public void setUp() {
        Doraemon.init(RuntimeEnvironment.getApplication()); // as the IM's auth service does at start
    }

    @Test
    public void pushServiceHandsOutItsBinderAndTheMainProcessInfoProvider() throws Exception {
        ServiceController<PushCoreService> controller = Robolectric.buildService(PushCoreService.class).create();
        ICoreService core = ICoreService.Stub.asInterface(controller.get().onBind(new Intent()));
        assertEquals(Process.myPid(), core.registerCallback(null));

        // onCreate set the push process up to read the main process's info through the provider
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bundle pid = resolver.call(MainInfoProvider.contentUri, "get_pid", "", null);
        assertEquals(String.valueOf(Process.myPid()), pid.getString("m_pid"));
        assertTrue(resolver.call(MainInfoProvider.contentUri, "get_nothing", "", null).isEmpty());
        try {
            resolver.query(MainInfoProvider.contentUri, null, null, null, null);
            fail("the provider answers call() only");
        } catch (UnsupportedOperationException expected) {
        }
        controller.destroy();
    }

    @Test
    public void mainServiceStopsItselfInSingleModeOnly() {
        ProcessUtils2.setSingleMode(false);
        MainLwpService multi = Robolectric.buildService(MainLwpService.class).create().get();
        assertFalse(shadowOf(multi).isStoppedBySelf());

        ProcessUtils2.setSingleMode(true);
        try {
            MainLwpService single = Robolectric.buildService(MainLwpService.class).create().get();
            assertTrue(shadowOf(single).isStoppedBySelf());
        } finally {
            ProcessUtils2.setSingleMode(false);
        }
    }
}
