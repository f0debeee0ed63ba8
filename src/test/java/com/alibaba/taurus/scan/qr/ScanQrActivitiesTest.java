package com.alibaba.taurus.scan.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.scan.R;
import com.alibaba.taurus.scan.ResultStrategy;
import com.alibaba.taurus.scan.ScanOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ScanQrActivitiesTest {

    @Test
    public void transitionHandsTheScannedTextBackToTheCallerAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);

        ScanOptions options = new ScanOptions.Builder()
                .setResultStrategy(ResultStrategy.RETURN_RESULT)
                .setRequestCode(7)
                .setResponseKey("qr")
                .setWhiteListEnable(false)
                .setInterceptorEnable(false)
                .build();
        Intent intent = new Intent(app, ScanResultTransitionActivity.class)
                .putExtra(ScanResultTransitionActivity.optionsExtraKey, options)
                .putExtra(ScanResultTransitionActivity.resultExtraKey, "hello-qr");
        ScanResultTransitionActivity activity =
                Robolectric.buildActivity(ScanResultTransitionActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("hello-qr", shadowOf(activity).getResultIntent().getStringExtra("qr"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notSupportedScreenSaysSoInItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);

        NotSupportQrActivity activity = Robolectric.buildActivity(NotSupportQrActivity.class).setup().get();

        assertTrue(shows(activity.getHeaderActionBar(), app.getString(R.string.scan_qr_not_support_title)));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
