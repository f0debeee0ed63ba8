package com.alibaba.taurus.cdocuments.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.impl.DingTalkFrameworkImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.TaurusBundlePluginGenerator;
import com.alibaba.taurus.cdocuments.CDocumentsServiceImpl;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.disk.core.jsapi.DiskJsServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.service.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The documents' preview and edit plug-ins as the framework's "preview" and "edit" containers hand them to the documents service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PreviewEditPluginsTest {

    private final List<String> opened = new ArrayList<>();
    private boolean wasLoaded;

    @Before
    public void startFramework() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new DingTalkFrameworkImpl(app, false, new TaurusBundlePluginGenerator(app)); // as LauncherApplication starts it
        // the web container is another part: the H5 launcher only hands it the page to open
        BundlePlatform.registerService(WebService.class, (WebService) Proxy.newProxyInstance(WebService.class.getClassLoader(),
                new Class<?>[]{WebService.class}, (proxy, m, args) -> {
                    if (m.getName().equals("finishPageLegacy")) {
                        opened.add((String) args[1]);
                    }
                    return null;
                }));
        wasLoaded = CDocumentsInterfaceManager.INSTANCE.getModuleLoaded();
        CDocumentsInterfaceManager.INSTANCE.setModuleLoaded(true); // as CloudSpaceLaunchTask's init leaves it
    }

    @After
    public void stopFramework() {
        CDocumentsInterfaceManager.INSTANCE.setModuleLoaded(wasLoaded);
        ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
        ReflectionHelpers.setStaticField(DingTalkFrameworkImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigManagerImpl.class, "instance", null);
    }

    private static PreviewModel model(String fileName, String type) {
        SpaceFileDo file = new SpaceFileDo();
        file.spaceId = "s1";
        file.dentryId = "d1";
        file.fileName = fileName;
        file.fileSize = "42";
        return PreviewModel.create(file, type, "dingdisk");
    }

    @Test
    public void anEditRequestOpensTheEditPluginsPageAndAPreviewOneThePreviewPluginsPage() {
        CDocumentsServiceImpl service = new CDocumentsServiceImpl();
        assertTrue(service.supportOfflineEdit());

        service.preview(model("plan.docx", "edit"));
        assertEquals(1, opened.size());
        Uri edit = Uri.parse(opened.get(0));
        assertEquals("https://preview.example/write", edit.buildUpon().clearQuery().build().toString());
        assertEquals("s1", edit.getQueryParameter("spaceId"));
        assertEquals("d1", edit.getQueryParameter("dentryId"));
        assertEquals("42", edit.getQueryParameter("fileSize"));
        assertEquals("cloudSpace", edit.getQueryParameter("scene")); // the disk's files

        // ofd is in the preview plug-in's types alone: an edit request falls through to preview
        service.preview(model("seal.ofd", "edit"));
        assertEquals(2, opened.size());
        assertTrue(opened.get(1), opened.get(1).startsWith("https://preview.example/?"));
        assertEquals("seal.ofd", Uri.parse(opened.get(1)).getQueryParameter("fileName"));
    }

    @Test
    public void aFileIsEditableOrPreviewableOnlyWhereAPluginListsItsType() {
        assertTrue(CDocumentsInterfaceManager.isEditableFile("plan.DOCX", ""));
        assertFalse(CDocumentsInterfaceManager.isEditableFile("seal.ofd", ""));
        assertTrue(CDocumentsInterfaceManager.isPreviewableByExtension("seal.ofd", ""));
        assertFalse(CDocumentsInterfaceManager.isPreviewableByExtension("setup.exe", ""));

        new CDocumentsServiceImpl().preview(model("setup.exe", "edit")); // no plug-in takes it
        assertTrue(opened.isEmpty());
    }

    @Test
    public void aDiskPagesPreviewPassesTheDisksEmptyContainerToTheDocumentsPreviewPlugin() {
        BundlePlatform.registerService(CDocumentsService.class, new CDocumentsServiceImpl()); // as CDocumentsActivator does
        JSONObject params = new JSONObject();
        params.put("id", "d1");
        params.put("mediaID", "m1");
        params.put("name", "plan.docx");
        params.put("contentType", "file");
        params.put("spaceId", "s1");
        params.put("ext", "NOT_ENCRYPT");
        List<String> answers = new ArrayList<>();
        JsApiCallBack back = new JsApiCallBack() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onSuccessObject(Object result) {
                answers.add("ok:" + result);
            }

            @Override
            public void onError(String error, String message) {
                answers.add("error:" + error);
            }
        };
        DiskJsServiceImpl disk = new DiskJsServiceImpl();
        assertTrue(disk.process("previewDiskFile", new JsApiContext.Builder().setParams(params).build(), back));
        assertEquals(List.of("ok:true"), answers);
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).startsWith("https://preview.example/?"));

        params.remove("mediaID"); // a file without its media is refused
        disk.process("previewDiskFile", new JsApiContext.Builder().setParams(params).build(), back);
        assertEquals(List.of("ok:true", "error:50001"), answers);
        assertEquals(1, opened.size());
    }
}
