package com.alibaba.laiwang.photokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PhotoKitFileProviderTest {

    @Test
    public void servesACacheFileAndGivesNullForAFileOutsideItsPaths() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpg".getBytes());
        }
        Uri uri = PhotoKitFileProvider.getCacheUri(app, photo);
        assertEquals("content://com.alibaba.laiwang.photokit.photokitfileprovider/cache/photo.jpg", uri.toString());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("jpg", new String(in.readAllBytes()));
        }

        assertNull(PhotoKitFileProvider.getCacheUri(app, new File("/proc/version")));
    }
}
