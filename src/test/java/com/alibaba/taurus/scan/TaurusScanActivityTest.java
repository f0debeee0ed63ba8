package com.alibaba.taurus.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.scan.qr.QrcodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusScanActivityTest {

    @Test
    public void withCameraAllowedItShowsTheScannerWithTheCallersOptions() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ScanOptions options = new ScanOptions.Builder().setWhiteListEnable(false).build();
        Intent intent = new Intent(app, TaurusScanActivity.class)
                .putExtra(TaurusScanActivity.SCAN_OPTIONS_EXTRA, options);
        TaurusScanActivity activity = Robolectric.buildActivity(TaurusScanActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment scanner = activity.getSupportFragmentManager().findFragmentByTag(QrcodeFragment.TAG);
        assertNotNull(scanner);
        assertEquals(R.id.root, scanner.getId());
        assertSame(options, scanner.getArguments().getSerializable(TaurusScanActivity.SCAN_OPTIONS_EXTRA));
    }
}
