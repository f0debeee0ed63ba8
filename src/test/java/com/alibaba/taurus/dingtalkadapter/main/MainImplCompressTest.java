package com.alibaba.taurus.dingtalkadapter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.android.dingtalk.photoui.activitys.CompressorViewImpl;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.android.dingtalkbase.proxy.PhotoFeatureImpl;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.image.ImageMagicianImpl;
import com.alibaba.laiwang.photokit.PhotoFeatureManager;
import com.alibaba.selrovel.photokit.compress.CompressedObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image coding: the compressor decodes and re-encodes
public class MainImplCompressTest {

    @Test
    public void aLargePhotoFromTheAlbumComesBackCompressedIntoANewFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        StandInDDContext.install(app);
        // as RimetDDContext does
        ImageMagician images = new ImageMagicianImpl(app);
        Doraemon.registerArtifactFetcher("IMAGE", new ArtifactFetcher() {
            @Override
            public void init(Context context) {
            }

            @Override
            public Object getArtifact() {
                return images;
            }
        });
        PhotoFeatureManager.getInstance().setPhotoFeature(new PhotoFeatureImpl());
        DingtalkBase.getInstance().registerInterface(MainModuleInterface.class.getName(), new MainImpl());
        File photo = new File(app.getCacheDir(), "big_photo.jpg");
        Bitmap noise = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        int[] row = new int[1600];
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < row.length; x++) {
                row[x] = 0xff000000 | random.nextInt(0xffffff);
            }
            noise.setPixels(row, 0, row.length, 0, y, row.length, 1);
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            noise.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        assertTrue(photo.length() > 100 * 1024);

        Album album = new Album();
        MainModuleInterface.getInterfaceImpl().compressAll(Collections.singletonList(photo.getAbsolutePath()), album);
        for (int i = 0; i < 400 && album.results == null && !album.failed; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(album.started);
        assertNotNull(album.results);
        assertEquals(1, album.results.size());
        CompressedObject result = album.results.get(0);
        assertEquals(photo.getAbsolutePath(), result.getSourcePath());
        assertTrue(result.isCompressed());
        assertNotEquals(photo.getAbsolutePath(), result.getOutputPath());
        File output = new File(result.getOutputPath());
        assertTrue(output.exists());
        assertTrue(output.length() > 0 && output.length() < photo.length());
    }

    /** What the album page hears of the compression. */
    private static class Album extends CompressorViewImpl {
        volatile boolean started;
        volatile boolean failed;
        volatile List<CompressedObject> results;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onComplete(List<CompressedObject> resultPaths) {
            results = resultPaths;
        }

        @Override
        public void onError() {
            failed = true;
        }

        @Override
        public void onCancel() {
        }
    }
}
