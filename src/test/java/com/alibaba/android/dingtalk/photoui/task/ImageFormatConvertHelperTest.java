package com.alibaba.android.dingtalk.photoui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.photokit.convert.ConvertedObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image coding: the helper decodes and re-encodes
public class ImageFormatConvertHelperTest {

    @Test
    public void aPictureIsReEncodedAsJpegInTheCacheAndAnUnreadableOneHasNoOutput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        File picture = new File(app.getFilesDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File unreadable = new File(app.getFilesDir(), "broken.heic");
        try (FileOutputStream out = new FileOutputStream(unreadable)) {
            out.write("not an image".getBytes("UTF-8"));
        }

        ImageFormatConvertHelper helper = new ImageFormatConvertHelper();
        Album album = new Album();
        helper.setCallback(album);
        helper.convert(Arrays.asList(picture.getAbsolutePath(), unreadable.getAbsolutePath()), Bitmap.CompressFormat.JPEG);
        for (int i = 0; i < 200 && album.converted == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(album.started);
        assertNotNull(album.converted);
        assertFalse(album.allSuccess);
        assertEquals(2, album.converted.size());
        String output = album.converted.get(0).getOutputPath();
        // the app's cache, as Doraemon holds the app (its first one, when tests share the process)
        assertEquals(new File(Doraemon.getContext().getCacheDir(), "image_convert/"
                + Integer.toHexString(picture.getAbsolutePath().hashCode()) + "_picture.png.jpg").getAbsolutePath(), output);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(64, bounds.outWidth);
        assertEquals(unreadable.getAbsolutePath(), album.converted.get(1).getSourcePath());
        assertNull(album.converted.get(1).getOutputPath());
    }

    @Test
    public void picturesOfOneNameFromTwoFoldersKeepTheirOwnOutputs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        File red = new File(new File(app.getFilesDir(), "a"), "same.png");
        File blue = new File(new File(app.getFilesDir(), "b"), "same.png");
        for (File picture : Arrays.asList(red, blue)) {
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(picture == red ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        ImageFormatConvertHelper helper = new ImageFormatConvertHelper();
        Album album = new Album();
        helper.setCallback(album);
        helper.convert(Arrays.asList(red.getAbsolutePath(), blue.getAbsolutePath()), Bitmap.CompressFormat.PNG);
        for (int i = 0; i < 200 && album.converted == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(album.allSuccess);
        assertEquals(Color.RED, BitmapFactory.decodeFile(album.converted.get(0).getOutputPath()).getPixel(0, 0));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(album.converted.get(1).getOutputPath()).getPixel(0, 0));
    }

    private static class Album implements ImageFormatConvertHelper.ImageFormatConvertCallback {
        boolean started;
        volatile List<ConvertedObject> converted;
        volatile boolean allSuccess;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onComplete(List<ConvertedObject> convertedObjects, boolean allSuccess) {
            this.allSuccess = allSuccess;
            converted = convertedObjects;
        }

        @Override
        public void onCancel() {
        }
    }
}
