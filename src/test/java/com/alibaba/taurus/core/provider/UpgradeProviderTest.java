package com.alibaba.taurus.core.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.taurus.core.utils.UpgradeUtil;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/** The downloaded update reaches the system installer through the upgrade provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class UpgradeProviderTest {

    @Before
    public void forgetEarlierRoots() {
        // FileProvider keeps each authority's roots for the process; other tests had other folders
        Map<String, ?> roots = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        roots.remove("com.alibaba.taurus.fileprovider");
    }

    @Test
    public void installerGetsTheDownloadedApkThroughTheUpgradeProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "upgrade/taurus-2.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("PK-update".getBytes());
        }
        UpgradeUtil.installApk(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content://com.alibaba.taurus.fileprovider/cache/upgrade/taurus-2.apk", install.getData().toString());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals("PK-update", new String(in.readAllBytes()));
        }
    }

    @Test
    public void anApkOutsideTheProvidersFoldersStartsNoInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        UpgradeUtil.installApk(app, "/proc/self/taurus.apk"); // no path of the provider holds it
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
