package com.zenraria.emmsdk.component.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.api.EmmSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The screens that switch between the device and the work profile: each refuses where it must and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SwitchUserActivitiesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EmmSDK.init(app); // as the EMM bundle's MainBundle does
        SharedPreferenceUtil.getInstance().init(app);
    }

    @Test
    public void noSwitchToTheDeviceInsideTheSafeRegion() {
        SharedPreferenceUtil.getInstance().putBoolean("isPushToSafeRegion", true);
        Activity activity = Robolectric.buildActivity(SwitchDeviceTwoActivity.class).setup().get();
        assertEquals(app.getString(R.string.zenraria_forbidden_switch), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSwitchToTheProfileWhileItMayNotSendSms() {
        Activity one = Robolectric.buildActivity(SwitchProfileOneActivity.class).setup().get();
        assertEquals(app.getString(R.string.zenraria_allow_sms_profile_note), ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing());

        ShadowToast.reset();
        Activity two = Robolectric.buildActivity(SwitchProfileTwoActivity.class).setup().get();
        assertEquals(app.getString(R.string.zenraria_allow_sms_profile_note), ShadowToast.getTextOfLatestToast());
        assertTrue(two.isFinishing());
    }

    @Test
    public void helperScreensCloseAtOnce() {
        assertTrue(Robolectric.buildActivity(SwitchDeviceOneActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WorkProfileHelperActivity.class).create().get().isFinishing());
    }
}
