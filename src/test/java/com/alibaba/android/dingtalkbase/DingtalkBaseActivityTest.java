package com.alibaba.android.dingtalkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.android.dingtalkbase.swipeback.SwipeBackHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingtalkBaseActivityTest {

    /** A page of the app with nothing of its own. */
    public static class PlainPage extends DingtalkBaseActivity {
    }

    @Test
    public void aPageKeepsScreenshotsOutWhenAskedAndHomeClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        Intent intent = new Intent(app, PlainPage.class).putExtra("k_forbiden_screen_shot", true);

        PlainPage page = Robolectric.buildActivity(PlainPage.class, intent).setup().get();
        assertEquals("PlainPage", page.getPageName());
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertFalse(page.isDestroyed());

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
        assertTrue(page.isDestroyed());
    }

    private static void touch(PlainPage page, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        page.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void anEdgeSwipeThatEndsWithoutLeavingPutsThePageBackAtRest() {
        Application app = RuntimeEnvironment.getApplication();
        StandInDDContext.install(app);
        PlainPage page = Robolectric.buildActivity(PlainPage.class).setup().get();
        page.setSupportSwipeBack(true);
        SwipeBackHelper swipe = page.getSwipeBackHelper();
        swipe.findContentView();
        ViewGroup frame = page.findViewById(android.R.id.content);
        View content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
        assertTrue(content.getMeasuredWidth() > 2);

        // The system cancels the touch while the page is dragged aside: it slides back.
        touch(page, MotionEvent.ACTION_DOWN, 1);
        touch(page, MotionEvent.ACTION_MOVE, 200);
        assertTrue(content.getScrollX() < 0);
        touch(page, MotionEvent.ACTION_CANCEL, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, content.getScrollX());
        assertEquals(SwipeBackHelper.STATE_IDLE, swipe.getState());

        // Dragged aside and back to the edge before letting go: the swipe ends there.
        touch(page, MotionEvent.ACTION_DOWN, 1);
        touch(page, MotionEvent.ACTION_MOVE, 200);
        touch(page, MotionEvent.ACTION_MOVE, 1);
        touch(page, MotionEvent.ACTION_UP, 1);
        assertEquals(0, content.getScrollX());
        assertEquals(SwipeBackHelper.STATE_IDLE, swipe.getState());
        assertFalse(page.isFinishing());
    }
}
