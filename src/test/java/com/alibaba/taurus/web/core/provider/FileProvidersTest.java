package com.alibaba.taurus.web.core.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.taurus.web.core.activity.CameraRecordResultActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The file providers the manifest declares hand out readable content URIs for the app's files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FileProvidersTest {

    private static String readBack(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void mediaFileProviderServesTheVideoTheRecorderWrites() throws Exception {
        CameraRecordResultActivity activity = Robolectric.buildActivity(CameraRecordResultActivity.class).create().get();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        Uri output = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.alibaba.taurus.share.fileprovider", output.getAuthority());

        File video = new File(activity.getCacheDir(), "video/" + output.getLastPathSegment());
        write(video, "recorded");
        assertEquals("recorded", readBack(output));
    }

    @Test
    public void nebulaFileProviderServesWebContainerFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApplicationAgent.getInstance().setApplication(app); // as QuinoxlessFramework.setup does at the start
        File page = write(new File(app.getFilesDir(), "nebula/page.html"), "<p>page</p>");

        Uri uri = new H5NebulaFileProviderImpl().getUriForFile(page);
        assertEquals("com.alibaba.taurus.nebula.provider", uri.getAuthority());
        assertEquals("<p>page</p>", readBack(uri));
    }

    @Test
    public void upgradeProviderServesTheDownloadedPackage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = write(new File(app.getExternalCacheDir(), "upgrade/app.apk"), "package");
        // MediaServiceImpl and the installer ask for "<package>.fileprovider"
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk);
        assertNotNull(uri);
        assertEquals("package", readBack(uri));
    }

    @Test
    public void umengFileProviderServesSharedFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shared = write(new File(app.getCacheDir(), "share/image.png"), "image");
        Uri uri = FileProvider.getUriForFile(app, "com.alibaba.taurus.umeng.fileprovider", shared);
        assertEquals("image", readBack(uri));
    }
}
