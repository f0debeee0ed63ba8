package com.alibaba.taurus.android.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.AppConfiguration;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.network.NetworkActivator;
import com.alibaba.dinggov.bundle.foundation.security.SecurityActivator;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.security.SecurityService;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.taurus.android.upload.callback.FileUploadCallback;
import com.alibaba.taurus.android.upload.services.fileupload.HttpUploadApiManager;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.network.NetworkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A log upload over HTTP, as the crash reporter sends one, through the network service that the
 * network launch task starts: its request carries the doraemon REQUEST artifact (the manifest names
 * RequestFetcher), and a server that can't be reached ends in the network's error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {

    private final AppConfiguration configuration = ReflectionHelpers.getStaticField(DinggovAppContext.class, "configuration");
    private String host;

    @After
    public void tearDown() {
        BundlePlatform.unregisterService(NetworkService.class);
        BundlePlatform.unregisterService(SecurityService.class);
        ReflectionHelpers.setStaticField(DinggovAppContext.class, "configuration", configuration);
        if (host != null) {
            HttpUploadApiManager.INSTANCE.setHost(host);
        }
    }

    @Test
    public void aLogUploadToAServerThatCanNotBeReachedEndsInTheNetworksError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        AppConfiguration config = new AppConfiguration(); // as LauncherApplication gives DinggovAppContext
        config.corpId = "600000";
        ReflectionHelpers.setStaticField(DinggovAppContext.class, "configuration", config);
        DeviceInfo.init(app); // as DinggovAppContext.init does
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new ConfigActivator().start(null);
        new SecurityActivator().start(null); // as SecurityPhase0LaunchTask does
        Doraemon.init(app); // as the DD context does
        new NetworkActivator().start(null); // as NetworkLaunchTask does
        host = HttpUploadApiManager.INSTANCE.getHost();
        UploadManager.INSTANCE.setUploadHost("http://127.0.0.1:1");
        File log = new File(app.getCacheDir(), "crash.log");
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("java.lang.RuntimeException");
        }

        List<String> events = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        UploadManager.INSTANCE.uploadFileByHttp(log.getPath(), new File(app.getCacheDir(), "crash.zip").getPath(), new FileUploadCallback() {
            @Override
            public void onSuccess(String zipPath) {
                events.add("zipped");
            }

            @Override
            public void onProgress(String mediaId) {
                events.add("uploaded " + mediaId);
                done.countDown();
            }

            @Override
            public void onError(BaseErrorMessage error) {
                events.add("error " + error.errorCode);
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            done.await(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, events.size());
        assertEquals("zipped", events.get(0));
        // the network's own failure (its code depends on the transport), not the "-1" of an empty
        // cache taken for the server's answer
        assertTrue(events.get(1), events.get(1).startsWith("error "));
        assertNotEquals("error -1", events.get(1));
    }
}
