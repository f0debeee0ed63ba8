package com.alibaba.taurus.cdocuments.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.ui.activity.CDocumentsPreviewActivity;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.framework.activator.FrameworkActivator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** The documents bundle as CloudSpaceLaunchTask starts it: a doc-preview link that no route holds goes to its degrade processor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SpaceFilePreviewRouterTest {

    private Application app;
    private boolean wasLoaded;

    @Before
    public void startDocuments() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        new FrameworkActivator().start(null);
        // the disk bundle is another part: the router only asks that it is there
        BundlePlatform.registerService(DiskService.class, (DiskService) Proxy.newProxyInstance(
                DiskService.class.getClassLoader(), new Class<?>[]{DiskService.class}, (proxy, m, args) -> null));
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        wasLoaded = CDocumentsInterfaceManager.INSTANCE.getModuleLoaded();
        CDocumentsInterfaceManager.INSTANCE.init(); // as CloudSpaceLaunchTask does
    }

    @After
    public void tearDown() {
        CDocumentsInterfaceManager.INSTANCE.setModuleLoaded(wasLoaded); // the flag is process-wide
    }

    private Intent open(String link) {
        ARouter.getInstance().build(Uri.parse(link)).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPreviewLinkOpensTheFilesPreview() {
        Intent started = open("dingtalk://dingtalkclient/action/doc/preview?spaceId=s1&dentryId=d1&fileName=plan.docx");
        assertNotNull("the link opened nothing", started);
        assertEquals(CDocumentsPreviewActivity.class.getName(), started.getComponent().getClassName());
        PreviewModel model = started.getParcelableExtra("cdocuments_key_preivew");
        assertEquals("s1", model.spaceFileDo.spaceId);
        assertEquals("d1", model.spaceFileDo.dentryId);
        assertEquals("plan.docx", model.spaceFileDo.fileName);
        assertEquals("dingdisk", model.bizType);
    }

    @Test
    public void aLinkWithoutItsFileOrOfAnotherPathOpensNothing() {
        assertNull(open("dingtalk://dingtalkclient/action/doc/preview?spaceId=s1&fileName=plan.docx"));
        assertNull(open("dingtalk://dingtalkclient/action/doc/other?spaceId=s1&dentryId=d1"));
    }
}
