package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CertInstallActivityTest {

    @Test
    public void handsAPkcs12FileToTheInstallerAndLeavesWhenTheFileIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cert = new File(app.getCacheDir(), "office.p12");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(cert.toPath(), bytes);

        CertInstallActivity installing = Robolectric.buildActivity(CertInstallActivity.class,
                new Intent().putExtra("cerPath", cert.getAbsolutePath()).putExtra("cerName", "office")).create().get();
        Intent install = shadowOf(installing).getNextStartedActivity();
        assertEquals("office.p12", install.getStringExtra("name"));
        assertArrayEquals(bytes, install.getByteArrayExtra("PKCS12"));

        CertInstallActivity missing = Robolectric.buildActivity(CertInstallActivity.class,
                new Intent().putExtra("cerPath", new File(app.getCacheDir(), "none.cer").getAbsolutePath())).create().get();
        assertTrue(missing.isFinishing());
    }
}
