package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CaCertificateInfoActivityTest {

    // No DingTalk framework is running (its implementation is not in the build yet), so the CA plugin
    // cannot be looked up: the screen drops its loading dialog and says that the certificate could not be read.
    @Test
    public void withoutTheCaPluginTheLoadingEndsInAFailureNotice() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        Robolectric.buildActivity(CaCertificateInfoActivity.class).setup();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取证书信息失败", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
