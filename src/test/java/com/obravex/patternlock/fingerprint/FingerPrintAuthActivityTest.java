package com.obravex.patternlock.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.obravex.patternlock.LockCallback;
import com.obravex.patternlock.LockManager;
import com.obravex.patternlock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class FingerPrintAuthActivityTest {

    @Test
    public void goLoginReportsTheEventAndBackIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        LockManager.getInstance().init(app, false);
        List<Integer> events = new ArrayList<>();
        LockManager.getInstance().requestFingerprint(app, new LockCallback() {
            @Override
            public void onVerifyEvent(int code) {
                events.add(code);
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FingerPrintAuthActivity.class.getName(), started.getComponent().getClassName());

        FingerPrintAuthActivity activity =
                Robolectric.buildActivity(FingerPrintAuthActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tv_go_login).performClick();
        assertEquals("[1000003]", events.toString());
    }
}
