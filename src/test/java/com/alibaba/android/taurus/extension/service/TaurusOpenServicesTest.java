package com.alibaba.android.taurus.extension.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.dinggov.DinggovAppContext;
import org.robolectric.RuntimeEnvironment;

/** Plug-ins, not Android services: the framework hands them to callers by name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class TaurusOpenServicesTest {

    @Test
    public void threadServiceRunsUiTasksLaterOnTheMainLooperAndIoTasksOffIt() throws Exception {
        TaurusOpenThreadService service = new TaurusOpenThreadService();
        boolean[] ran = new boolean[1];
        service.runInUIExecutor(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);

        CountDownLatch done = new CountDownLatch(1);
        Thread[] worker = new Thread[1];
        service.runInIOExecutor(() -> {
            worker[0] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(worker[0] == Looper.getMainLooper().getThread());
    }

    @Test
    public void dialogServiceShowsOnlyWhileTheActivityIsAlive() {
        TaurusOpenDialogService service = new TaurusOpenDialogService();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Dialog dialog = service.createDialogBuilder(activity).setTitle("Title").setMessage(null).create(null);

        service.safeShow(activity, dialog);
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        service.safeHide(activity, dialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        service.safeShow(activity, dialog);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastServiceShowsTheMessageOnTheApplication() {
        DinggovAppContext.application = RuntimeEnvironment.getApplication();
        new TaurusOpenToastService().showFailToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("saved".contentEquals(ShadowToast.getTextOfLatestToast()));
    }
}
