package com.alibaba.taurus.core.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The FileProvider subclasses that the manifest declares serve the app's files under their authorities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FileProvidersTest {

    @Test
    public void eachDeclaredProviderServesAFileOfTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "upgrade/taurus.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes());
        }
        String[] authorities = {"com.alibaba.taurus.fileprovider", "com.alibaba.taurus.nebula.provider",
                "com.alibaba.taurus.share.fileprovider", "com.alibaba.taurus.umeng.fileprovider"};
        for (String authority : authorities) {
            Uri uri = FileProvider.getUriForFile(app, authority, apk);
            assertEquals("content://" + authority + "/files/upgrade/taurus.apk", uri.toString());
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertEquals("apk", new String(in.readAllBytes()));
            }
        }
    }
}
