package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenraria.emmsdk.business.EmmCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MdmHuaWeiEmptyActivityTest {

    @Test
    public void opensInANewTaskFromTheSdkContextAndClosesOnResume() {
        Application app = RuntimeEnvironment.getApplication();
        EmmCore.init(app);
        MdmHuaWeiEmptyActivity.startEmptyActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MdmHuaWeiEmptyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<MdmHuaWeiEmptyActivity> controller =
                Robolectric.buildActivity(MdmHuaWeiEmptyActivity.class, started).create().start();
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }
}
