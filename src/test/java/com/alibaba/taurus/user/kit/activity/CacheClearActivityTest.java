package com.alibaba.taurus.user.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.format.Formatter;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.user.kit.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CacheClearActivityTest {

    @Test
    public void showsTheCacheSizeThenClearsTheCacheAndClosesWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        File cached = new File(app.getCacheDir(), "images/a.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        String size = Formatter.formatFileSize(app, 3000);

        CacheClearActivity activity = Robolectric.buildActivity(CacheClearActivity.class).setup().get();
        TextView sizeText = activity.findViewById(R.id.tv_size);
        TextView button = activity.findViewById(R.id.btn_clean);
        waitFor(() -> size.contentEquals(sizeText.getText()));
        assertEquals(app.getString(R.string.user_deletable_cache),
                ((TextView) activity.findViewById(R.id.tv_scan)).getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        waitFor(() -> app.getString(R.string.done).contentEquals(button.getText()));
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
        assertEquals(app.getString(R.string.user_clear_cache_for_you, size),
                ((TextView) activity.findViewById(R.id.tv_cleaned_info)).getText().toString());

        button.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The work runs on a background scheduler and reports on the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
