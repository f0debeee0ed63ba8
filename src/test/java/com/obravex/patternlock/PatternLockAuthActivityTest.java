package com.obravex.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.obravex.patternlock.gesture.GestureLockServiceImpl;
import com.obravex.patternlock.gesture.GestureLockVerify;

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
public class PatternLockAuthActivityTest {

    @Test
    public void setsPatternTwiceThenWrongChecksCountUntilLogout() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // as VerifyActivator.start does
        BundlePlatform.registerService(PatternLockService.class, new GestureLockServiceImpl());
        LockManager.getInstance().registerVerifier("GESTURE_VERIFY", new GestureLockVerify());
        LockManager.getInstance().init(app, false);
        LockManager.getInstance().clearSession();
        List<String> events = new ArrayList<>();
        Activity[] successActivity = new Activity[1];
        LockManager.getInstance().getCallbackManager().setCallback(new LockCallback() {
            @Override
            public void onSuccess(int which, Activity activity) {
                events.add("success " + which);
                successActivity[0] = activity;
            }

            @Override
            public void onFailed(int code) {
                events.add("failed " + code);
            }
        });

        PatternLockAuthActivity set = Robolectric.buildActivity(PatternLockAuthActivity.class,
                new Intent(app, PatternLockAuthActivity.class).putExtra("KEY_AUTH_TYPE", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        draw(set, "1235");
        assertFalse(LockManager.getInstance().isSessionReady());
        draw(set, "1235");
        assertTrue(LockManager.getInstance().isSessionReady());
        assertEquals("[success 1]", events.toString());
        assertSame(set, successActivity[0]);

        events.clear();
        PatternLockAuthActivity check = Robolectric.buildActivity(PatternLockAuthActivity.class,
                new Intent(app, PatternLockAuthActivity.class).putExtra("KEY_AUTH_TYPE", 2)).setup().get();
        ShadowLooper.idleMainLooper();
        draw(check, "1478");
        assertEquals(app.getString(R.string.verify_gesture_check_fail) + " (4)",
                ((TextView) check.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(1, LockManager.getInstance().getSession().getErrorNum());
        for (int i = 0; i < 3; i++) {
            draw(check, "1478");
        }
        assertTrue(events.isEmpty());
        assertFalse(check.isFinishing());
        draw(check, "1478");
        assertEquals("[failed 2]", events.toString());
        assertTrue(check.isFinishing());
        assertFalse(LockManager.getInstance().isSessionReady());
    }

    /** Draws the pattern through the lock view's touch events, point to point centre. */
    private static void draw(Activity activity, String pattern) {
        View view = activity.findViewById(R.id.locusPatternView);
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            int index = pattern.charAt(i) - '1';
            float x = (view.getWidth() - cell * 3) / 2 + cell * (index % 3 + 0.5f);
            float y = (view.getHeight() - cell * 3) / 2 + cell * (index / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == pattern.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
