package com.quatenex.meetingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.system.SystemCallback;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.http.LiveInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The live-watching screen that VisionActivity opens for a live record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SwMeetLivePlayDetailActivityTest {

    private SwMeetLivePlayDetailActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // the SDK keeps the first application it is given; an earlier test's would hide this one's settings
        ReflectionHelpers.setStaticField(VisionApp.class, "instance", null);
        VisionApp.getInstance().initMeetingSdk(app);
        NetworkConfig.savePHost("127.0.0.1:1"); // joining the live goes nowhere
        Configs.setStreamBean("{\"userID\":7}");
    }

    @After
    public void tearDown() {
        if (activity != null) {
            SWSdk.getInstance(activity).removeSystemCallBack(activity);
        }
    }

    @Test
    public void showsALiveNotStartedYetAndItsEndFromTheServer() {
        LiveInfoBean bean = new LiveInfoBean();
        bean.setId(31);
        bean.setConferenceNumber(880012);
        bean.setConferenceName("Town Hall");
        bean.setState(0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SwMeetLivePlayDetailActivity.start(caller, bean);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        activity = Robolectric.buildActivity(SwMeetLivePlayDetailActivity.class, intent).setup().get();

        assertEquals("Town Hall", text(R.id.tv_theme));
        assertEquals("直播暂未开始，敬请期待…", text(R.id.tvLiveNotStart));
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());

        SWSdk.getInstance(activity).onSystemMessageReceived(SystemCallback.ChatType.Live, "{\"body\":{\"payLoad\":{\"state\":2}}}");
        assertEquals("直播已结束", text(R.id.tvLiveNotStart));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.groupLiveNotStart).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingTheLive() {
        LiveInfoBean bean = new LiveInfoBean();
        bean.setState(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwMeetLivePlayDetailActivity.class).putExtra("bean", bean);
        activity = Robolectric.buildActivity(SwMeetLivePlayDetailActivity.class, intent).setup().get();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
