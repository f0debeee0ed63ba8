package com.alibaba.taurus.disk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.android.disk.openapi.external.model.DiskFileObject;
import com.alibaba.taurus.android.disk.openapi.external.serivce.ApiProgressCallback;
import com.alibaba.taurus.android.disk.openapi.external.serivce.DiskService;
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The disk's open service for other bundles, as the framework resolves its plug-in id "taurus_disk_service". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ExternalDiskServiceTest {

    @After
    public void stopFramework() {
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    @Test
    public void anUploadGoesToTheDiskWithItsFileAndFolderAndItsErrorComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        List<UploadFileModel> uploads = new ArrayList<>();
        // the disk's own service (DiskActivator registers it) answers the upload with an error
        BundlePlatform.registerService(com.alibaba.taurus.disk.interfaze.DiskService.class,
                (com.alibaba.taurus.disk.interfaze.DiskService) Proxy.newProxyInstance(com.alibaba.taurus.disk.interfaze.DiskService.class.getClassLoader(),
                        new Class<?>[]{com.alibaba.taurus.disk.interfaze.DiskService.class}, (proxy, m, args) -> {
                            if (m.getName().equals("uploadFile")) {
                                uploads.add((UploadFileModel) args[0]);
                                ((com.alibaba.taurus.disk.interfaze.DiskService.UploadListener) args[1]).onError("403", "no right");
                            }
                            return null;
                        }));

        DiskService service = PluginManagerImpl.getInstance().getPlugin("taurus_disk_service", "", DiskService.class, false);
        assertTrue(service instanceof ExternalDiskService);
        List<String> answers = new ArrayList<>();
        service.upload("space1", "folder1", "/sdcard/plan.docx", new ApiProgressCallback<DiskFileObject>() {
            @Override
            public void onProgress(long completed, long total) {
            }

            @Override
            public void onSuccess(DiskFileObject file) {
                answers.add("ok");
            }

            @Override
            public void onFailure(String message) {
                answers.add("failure:" + message);
            }

            @Override
            public void onError(String type, String message) {
                answers.add("error:" + type + ":" + message);
            }
        });

        assertEquals("/sdcard/plan.docx", uploads.get(0).getSourcePath());
        DiskSpaceDentry target = (DiskSpaceDentry) uploads.get(0).getTarget();
        assertEquals("space1", target.getSpaceId());
        assertEquals("folder1", target.getDentryId());
        assertEquals(List.of("error:403:no right"), answers);
        assertTrue(service.isPersonalSpace("operator"));
        assertFalse(service.isPersonalSpace("org"));
    }
}
