package com.alibaba.taurus.user.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.ImageView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.config.core.datacenter.ConfigCacheManager;
import com.alibaba.taurus.config.core.db.ConfigEntity;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.share.SharePanel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ShareDingGovActivityTest {

    @Test
    public void shareScreenDrawsTheConfiguredUrlAsQrCodeAndHandsItToThePanel() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        new ConfigActivator().start(null);
        ConfigEntity entry = new ConfigEntity();
        entry.setNamespace("app_config");
        entry.setKey("android_app_share_url");
        entry.setValue("taurus://download/app");
        ConfigCacheManager.getInstance().getObserver("app").onChanged(Collections.singletonList(entry));

        ShareDingGovActivity activity = Robolectric.buildActivity(ShareDingGovActivity.class).setup().get();
        ImageView qrCode = activity.findViewById(R.id.iv_qrcode);
        for (int i = 0; i < 100 && qrCode.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50); // the code is drawn on Rx's io thread
        }

        assertEquals("taurus://download/app", ((SharePanel) activity.findViewById(R.id.share_panel)).getShareUrl());
        assertNotNull(qrCode.getDrawable());
    }
}
