package com.alibaba.taurus.avmeeting.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.alimeeting.avmeeting.ui.activity.AvMeetingNewSessionActivity;
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity;
import com.alibaba.taurus.avmeeting.impl.viewmodel.MeetingOperateViewModel;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A meeting between two users at once: bob signed in on this device, alice on hers, whose app's calls on the meeting
 * server (the invite of her member list's call button, the switch of her More sheet) are made here as her app makes
 * them. While her call to him rings, her member list has him called, with the time it rings, though he was in that
 * meeting before; his call screen's reject control shows its glyph, and a tap on it closes the screen and refuses the
 * call; a call that rings as she ends its meeting closes on his device. Her meeting shows its banner on his Message tab
 * as she starts it; her call to bob, who is not in her meeting, shows him the incoming meeting call, whose switch rows
 * and toggles show each tap at once, and he joins from it with the microphone that he turned off there; when she
 * turns "Members may talk" off, the change reaches his meeting page, and his unmute is refused with its message; when
 * she ends the meeting, its banner goes.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as the device draws it, which lays the page out as on its screen
public class MeetingSettingsAndCallStartTest extends StandInStart {
    @Test
    public void aliceCallsBobIntoHerMeetingAndHerMuteOfAllReachesHim() throws IOException {
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        String bob = LoginManager.getInstance().getUserId();
        String alice = gateway("/rpc/oauth2/access_token.json", "username=alice&password=a-secret").getString("access_token");
        String earlier = gateway("/gov/meeting/govCreateMeetingV2", "access_token=" + alice).getString("meetingCode");
        String hers = "access_token=" + alice + "&meetingCode=" + earlier; // a meeting that he joined by its number
        String his = LoginManager.getInstance().getLoginSession().getToken();
        gateway("/gov/meeting/govJoinMeeting", "access_token=" + his + "&meetingCode=" + earlier);
        assertEquals("leave", member(list(hers), bob).getString("acceptStatus")); // and is not on its channel: he left

        gateway("/gov/meeting/inviteMeeting", hers + "&members=" + bob);
        VideoMeetingConfirmActivity ringing = open(VideoMeetingConfirmActivity.class, home);
        JSONObject list = list(hers);
        JSONObject called = member(list, bob);
        assertEquals("calling", called.getString("acceptStatus")); // with the seconds that it still rings, a minute
        long rings = called.getLongValue("callExpireTime") - list.getLongValue("serverTime");
        assertTrue(String.valueOf(rings), rings > 50 && rings <= 60);
        TextView reject = ringing.findViewById(R.id.avmeeting_reject_btn);
        assertEquals(ringing.getString(R.string.icon_close), reject.getText().toString());
        tap(ringing, reject);
        assertTrue(ringing.isFinishing());
        await(() -> "leave".equals(member(list(hers), bob).getString("acceptStatus"))); // his refusal ended the call

        gateway("/gov/meeting/inviteMeeting", hers + "&members=" + bob); // she calls him again
        VideoMeetingConfirmActivity again = open(VideoMeetingConfirmActivity.class, home);
        gateway("/gov/meeting/finishMeeting", hers); // and ends the meeting while it rings
        await(again::isFinishing);

        String number = gateway("/gov/meeting/govCreateMeetingV2", "access_token=" + alice).getString("meetingCode");
        String banner = "alice " + number + ": alice"; // his Message tab's banner of her meeting, which he is not in
        await(() -> shown(home, banner)); // comes as she starts it

        gateway("/gov/meeting/inviteMeeting", "access_token=" + alice + "&meetingCode=" + number + "&members=" + bob);
        VideoMeetingConfirmActivity call = open(VideoMeetingConfirmActivity.class, home); // the incoming meeting call
        assertEquals("alice", ((TextView) call.findViewById(R.id.invite_name)).getText().toString());
        await(() -> call.findViewById(R.id.avmeeting_accept_btn).getHeight() > 0);
        MeetingCreateAndJoinStartTest.switches(call);
        TextView camera = call.findViewById(R.id.avmeeting_toggle_camera_text); // a video meeting's camera: on, and
        assertEquals(call.getString(R.string.avmeeting_camera_closed), camera.getText().toString()); // each tap shows
        tap(call, call.findViewById(R.id.avmeeting_toggle_camera_icon)); // at once
        assertEquals(call.getString(R.string.avmeeting_camera_opened), camera.getText().toString());
        tap(call, call.findViewById(R.id.avmeeting_toggle_camera_icon));
        assertEquals(call.getString(R.string.avmeeting_camera_closed), camera.getText().toString());
        tap(call, call.findViewById(R.id.avmeeting_toggle_mic_icon)); // he turns his microphone off and joins
        assertEquals(call.getString(R.string.avmeeting_mic_opened), ((TextView) call.findViewById(R.id.avmeeting_toggle_mic_text)).getText().toString());
        tap(call, call.findViewById(R.id.avmeeting_accept_btn));
        AvMeetingNewSessionActivity page = open(AvMeetingNewSessionActivity.class, call);
        await(() -> "alice".equals(((TextView) page.findViewById(R.id.tvPresenterName)).getText().toString()));
        MeetingSessionViewModel session = ViewModelProviders.of(page).get(MeetingSessionViewModel.class);
        await(() -> Boolean.FALSE.equals(session.getIsMyAudioOnLive().getValue())); // with it off
        tap(page, page.findViewById(R.id.tvAudio)); // and turns it on
        await(() -> Boolean.TRUE.equals(session.getIsMyAudioOnLive().getValue()));

        gateway("/gov/meeting/updateMeetingConfigItem", "access_token=" + alice + "&meetingCode=" + number + "&key=allNoTalk&val=on");
        MeetingOperateViewModel meeting = ViewModelProviders.of(page).get(MeetingOperateViewModel.class);
        await(() -> Boolean.TRUE.equals(meeting.getAllNoTalkFlag().getValue())); // the change reached his page
        tap(page, page.findViewById(R.id.tvAudio)); // muting himself stays allowed, where he talked
        await(() -> !Boolean.TRUE.equals(session.getIsMyAudioOnLive().getValue()));
        ShadowToast.reset();
        tap(page, page.findViewById(R.id.tvAudio)); // he asks to talk
        assertEquals(page.getString(R.string.avmeeting_tip_start_all_no_talk), ShadowToast.getTextOfLatestToast());
        assertFalse(Boolean.TRUE.equals(session.getIsMyAudioOnLive().getValue()));

        gateway("/gov/meeting/finishMeeting", "access_token=" + alice + "&meetingCode=" + number); // she ends it
        await(() -> !shown(home, banner)); // and its banner goes
    }

    /** Her member list of the meeting, as her meeting page fetches it. */
    private static JSONObject list(String meeting) {
        try {
            return gateway("/gov/meeting/memberListV2", meeting);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject member(JSONObject list, String user) {
        for (Object member : list.getJSONArray("members")) {
            if (user.equals(((JSONObject) member).getString("userId"))) {
                return (JSONObject) member;
            }
        }
        return null;
    }

    private static boolean shown(HomeActivity home, String text) {
        View view = find(home.getWindow().getDecorView(), text);
        return view != null && view.isShown();
    }

    /** One of alice's calls on the gateway, made as her app makes it: what its answer's envelope holds, if an object. */
    private static JSONObject gateway(String path, String query) throws IOException {
        URL url = new URL("http://127.0.0.1:" + port() + path + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream answer = connection.getInputStream()) {
            String content = JSON.parseObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getString("content");
            return content.startsWith("{") ? JSON.parseObject(content) : null; // the end of a meeting answers true
        }
    }
}
