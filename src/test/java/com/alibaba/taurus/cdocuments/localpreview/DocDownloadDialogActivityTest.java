package com.alibaba.taurus.cdocuments.localpreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.cdocuments.impl.R;
import com.alibaba.taurus.disk.interfaze.DiskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DocDownloadDialogActivityTest {

    @Test
    public void showsTheFileThenReportsADeletedDentryAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // The disk bundle's service (not in the build) answers that the dentry is gone.
        BundlePlatform.registerService(DiskService.class, (DiskService) Proxy.newProxyInstance(
                DiskService.class.getClassLoader(), new Class<?>[]{DiskService.class},
                (proxy, method, args) -> method.getName().equals("getFile")
                        ? new BaseServiceResponse<>(new BaseErrorMessage("13023003", "gone"))
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null));
        try {
            SpaceFileDo file = new SpaceFileDo();
            file.spaceId = "space-1";
            file.dentryId = "dentry-" + System.nanoTime();
            file.fileName = "plan.docx";
            PreviewModel model = new PreviewModel();
            model.spaceFileDo = file;
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            DocDownloadDialogActivity.Companion.start(model, caller);
            Intent started = shadowOf(caller).getNextStartedActivity();

            DocDownloadDialogActivity dialog =
                    Robolectric.buildActivity(DocDownloadDialogActivity.class, started).setup().get();
            assertEquals("plan.docx", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
            assertFalse(dialog.isFinishing());
            for (int i = 0; i < 600 && !dialog.isFinishing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(dialog.isFinishing());
            assertEquals(app.getString(R.string.cdocument_dentry_is_not_exist), ShadowToast.getTextOfLatestToast());
        } finally {
            BundlePlatform.unregisterService(DiskService.class);
        }
    }
}
