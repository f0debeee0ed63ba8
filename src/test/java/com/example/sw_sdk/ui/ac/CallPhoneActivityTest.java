package com.example.sw_sdk.ui.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallState;
import com.example.sw_sdk.init.emcall.EMCallType;
import com.example.sw_sdk.init.emcall.EMMsgUtils;
import com.example.sw_sdk.init.emcall.event.AnswerEvent;
import com.example.sw_sdk.init.emcall.event.CallCancelEvent;
import com.example.sw_sdk.init.emcall.event.ConfirmCallEvent;
import com.example.sw_sdk.livedatabus.LiveDataBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The one-to-one call screen, as EMCallKit opens it for an invitation or a call this user starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class CallPhoneActivityTest {

    @Before
    public void setUp() {
        EMCallKit.getInstance().init(RuntimeEnvironment.getApplication());
        EMCallKit.getInstance().setCallState(EMCallState.CALL_ALERTING);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the ringtone
    }

    @After
    public void tearDown() {
        EMCallKit.getInstance().setCallState(EMCallState.CALL_IDLE);
        EMCallKit.getInstance().setCallID(null);
    }

    @Test
    public void anIncomingCallRingsWithAcceptAndRefuse() {
        CallPhoneActivity activity = ringing();
        assertEquals("邀请您进行视频通话", text(activity, R.id.avatar_call_wait_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_accept_ll).getVisibility());
        assertEquals("拒绝", text(activity, R.id.call_cancel_tv));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRingingEndsWhenTheCallerCancelsOrAnotherDeviceAnswers() {
        CallPhoneActivity cancelled = ringing();
        LiveDataBus.INSTANCE.send(EMCallKit.EVENT_TAG, new CallCancelEvent());
        assertTrue(cancelled.isFinishing());
        assertEquals(EMCallState.CALL_IDLE, EMCallKit.getInstance().getCallState());

        EMCallKit.getInstance().setCallState(EMCallState.CALL_ALERTING);
        CallPhoneActivity elsewhere = ringing();
        ConfirmCallEvent confirm = new ConfirmCallEvent();
        confirm.calleeDevId = EMCallKit.deviceId + "-other"; // the caller confirmed another device of this user
        confirm.result = EMMsgUtils.CALL_ANSWER_ACCEPT;
        LiveDataBus.INSTANCE.send(EMCallKit.EVENT_TAG, confirm);
        assertTrue(elsewhere.isFinishing());
        assertEquals(EMCallState.CALL_IDLE, EMCallKit.getInstance().getCallState());
    }

    @Test
    public void aCallerIsBusyUntilTheCalleeAnswersBusy() {
        EMCallKit kit = EMCallKit.getInstance();
        kit.setCallState(EMCallState.CALL_IDLE);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        kit.startSingleCall(chat, "1002", "Wang", null, null, "1001", "Li", null, null, "4711", "token", EMCallType.SINGLE_VIDEO_CALL);
        CallPhoneActivity calling = Robolectric.buildActivity(CallPhoneActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("等待对方接听…", text(calling, R.id.avatar_call_wait_tv));

        kit.startSingleCall(chat, "1003", "Zhao", null, null, "1001", "Li", null, null, "4712", "token", EMCallType.SINGLE_VIDEO_CALL);
        assertEquals("4711", kit.getChannelName()); // one call at a time: the second is refused busy
        assertEquals(EMCallState.CALL_OUTGOING, kit.getCallState());

        AnswerEvent busy = new AnswerEvent();
        busy.result = EMMsgUtils.CALL_ANSWER_BUSY; // before any ring was confirmed
        LiveDataBus.INSTANCE.send(EMCallKit.EVENT_TAG, busy);
        assertTrue(calling.isFinishing());
        assertEquals(EMCallState.CALL_IDLE, kit.getCallState());
    }

    private static CallPhoneActivity ringing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallPhoneActivity.class)
                .putExtra("channelName", "4711").putExtra("opposite_user", "1002").putExtra("is_main", false);
        return Robolectric.buildActivity(CallPhoneActivity.class, intent).setup().get();
    }

    private static String text(CallPhoneActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
