package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.ui.utils.IntentUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The meeting screen, opened as IntentUtil.toPhoneMeetActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class PhoneMeetActivityTest {

    @After
    public void tearDown() {
        EMCallKit.getInstance().setCallState(EMCallState.CALL_IDLE);
    }

    @Test
    public void opensAQuickMeetingWithItsTitleAndLevel() {
        PhoneMeetActivity activity = Robolectric.buildActivity(PhoneMeetActivity.class, quickMeeting()).setup().get();
        assertEquals("WeeklySync", ((TextView) activity.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals("内部", ((TextView) activity.findViewById(R.id.tv_meet_level)).getText().toString());
        assertEquals(EMCallState.CALL_ANSWERED, EMCallKit.getInstance().getCallState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRestoredScreenClosesBeforeJoining() {
        PhoneMeetActivity activity = Robolectric.buildActivity(PhoneMeetActivity.class, quickMeeting()).create(new Bundle()).get();
        assertTrue(activity.isFinishing());
        assertEquals(EMCallState.CALL_IDLE, EMCallKit.getInstance().getCallState());
    }

    @Test
    public void membersWithoutMediaListTheOlderUpdateFirst() {
        MemberBean never = new MemberBean(); // never updated: updateTime 0
        never.setUid(9001);
        MemberBean recent = new MemberBean();
        recent.setUid(9002);
        recent.setUpdateTime(1700000000000L);
        Map<Integer, MemberBean> members = new HashMap<>();
        members.put(9001, never);
        members.put(9002, recent);
        List<Integer> order = new ArrayList<>(Arrays.asList(9002, 9001));
        MemberBean.sort(order, members, 9999);
        assertEquals(Arrays.asList(9001, 9002), order);
    }

    private static Intent quickMeeting() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.toPhoneMeetActivity(caller, "4711", 2, 0, 0, "Li Ming", "host", "room-1", "li", "7",
                null, null, "", "", 880012, null, 1,
                "{\"title\":\"Weekly Sync\",\"conference_number\":880012}", "{}", false, "13800000000", 1);
        return shadowOf(caller).getNextStartedActivity();
    }
}
