package com.alibaba.taurus.disk.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.disk.core.Utils;
import com.alibaba.taurus.disk.interfaze.DiskBizService;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.web.core.WebServiceImpl;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.WebJsApiRegister;
import com.alibaba.taurus.web.service.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The disk module as DiskLaunchTask starts it, through its provider route, and a page's upload check through the JS API register. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DiskInitServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        BundlePlatform.registerService(WebService.class, new WebServiceImpl()); // as WebActivator does, before the disk task
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        providers().remove(DiskInitService.class); // the router makes a provider once: make it anew
    }

    @After
    public void tearDown() {
        providers().remove(DiskInitService.class);
    }

    private static Map<Class<?>, IProvider> providers() {
        return ReflectionHelpers.getStaticField(LogisticsCenter.class, "providers");
    }

    /** Calls canUploadFileToDisk as a page does and returns what it answered. */
    private static List<String> canUpload(String... paths) {
        JSONObject params = new JSONObject();
        params.put("paths", new JSONArray(new ArrayList<>(Arrays.asList(paths))));
        List<String> answers = new ArrayList<>();
        boolean handled = WebJsApiRegister.findService("canUploadFileToDisk").process("canUploadFileToDisk",
                new JsApiContext.Builder().setParams(params).build(), new JsApiCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add("ok:" + result);
                    }

                    @Override
                    public void onSuccessString(String result) {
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
                });
        assertTrue(handled);
        return answers;
    }

    @Test
    public void theInitRouteStartsTheDiskBundlesAndTheUploadCheckAnswersByFileSize() throws Exception {
        Object provider = ARouter.getInstance().build("/disk/init").navigation(); // as DiskLaunchTask does
        assertTrue(provider instanceof DiskInitService);
        assertTrue(BundlePlatform.getService(DiskService.class) != null);
        assertTrue(BundlePlatform.getService(DiskBizService.class) instanceof DiskBizServiceImpl);

        File small = new File(app.getCacheDir(), "small.txt");
        try (RandomAccessFile out = new RandomAccessFile(small, "rw")) {
            out.setLength(10);
        }
        File big = new File(app.getCacheDir(), "big.bin");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            out.setLength(Utils.INSTANCE.getDiskMaxUploadSize() + 1); // sparse: takes no disk
        }
        try {
            assertEquals(List.of("ok:2"), canUpload()); // nothing chosen
            assertEquals(List.of("ok:true"), canUpload(small.getPath(), "/no/such/file"));
            assertEquals(List.of("error:300019"), canUpload(small.getPath(), big.getPath()));
        } finally {
            big.delete();
        }
    }
}
