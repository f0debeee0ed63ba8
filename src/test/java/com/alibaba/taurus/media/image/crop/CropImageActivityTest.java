package com.alibaba.taurus.media.image.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.taurus.media.image.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CropImageActivityTest {

    @Test
    public void okWritesTheCropToTheSavePathAndCancelLeavesWithoutResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "source.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(app.getCacheDir(), "crop.jpg");
        Intent intent = new Intent(app, CropImageActivity.class)
                .putExtra("path", source.getAbsolutePath())
                .putExtra("save_path", saved.getAbsolutePath());

        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // the picture loads off the main thread; until it is in, OK crops nothing and stays
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            activity.findViewById(R.id.bt_ok).performClick();
            ShadowLooper.idleMainLooper();
            if (!activity.isFinishing()) {
                Thread.sleep(50);
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(saved.length() > 0);

        CropImageActivity cancelled = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
