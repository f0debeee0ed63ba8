package com.alibaba.taurus.avmeeting.impl;

import static com.alibaba.taurus.avmeeting.impl.OneToOneCallStartTest.gateway;
import static com.alibaba.taurus.avmeeting.impl.OneToOneCallStartTest.members;
import static com.alibaba.taurus.avmeeting.impl.OneToOneCallStartTest.online;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.alibaba.alimeeting.avmeeting.ui.activity.AvMeetingNewSessionActivity;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager;
import com.alibaba.taurus.avmeeting.impl.ui.VideoMeetingConfirmActivity;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVInCallFragment;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.java_websocket.client.WebSocketClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Alice's one-to-one video call to bob, on his device: her app's calls (the call's meeting, made with him invited, and
 * her coming online on its channel) are made here as her app makes them. His ringing screen shows no switch rows; he
 * turns his microphone off and accepts the incoming call, his screen moves to the call, on the speaker (its meeting has
 * his microphone off), and as she hangs up (she leaves the meeting, as a hang-up does) his call screen closes with the
 * end-of-call tip.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the call screen laid out as the device draws it, so a tap finds its control
public class OneToOneCallAnsweredStartTest extends StandInStart {
    @Test
    public void bobAcceptsAlicesCallAndHerHangUpEndsHis() throws Exception {
        String alice = gateway("/rpc/oauth2/access_token.json", "username=alice&password=a-secret").getString("access_token");
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        JSONObject call = gateway("/gov/meeting/govCreateMeetingV2", "access_token=" + alice
                + "&meetingName=bob&meetingType=videoCall&members=" + LoginManager.getInstance().getUserId());
        WebSocketClient channel = online(call); // she waits in the call's meeting

        VideoMeetingConfirmActivity ringing = open(VideoMeetingConfirmActivity.class, home);
        await(() -> ringing.findViewById(R.id.avmeeting_accept_btn).getHeight() > 0);
        for (int row : new int[]{R.id.asv_microphone, R.id.asv_camera, R.id.asv_speaker}) {
            assertFalse(ringing.findViewById(row).isShown()); // the ringing screen's toggles alone choose
        }
        tap(ringing, ringing.findViewById(R.id.avmeeting_toggle_mic_icon)); // he mutes before accepting
        assertEquals(ringing.getString(R.string.avmeeting_mic_opened),
                ((TextView) ringing.findViewById(R.id.avmeeting_toggle_mic_text)).getText().toString());
        tap(ringing, ringing.findViewById(R.id.avmeeting_accept_btn));
        AvMeetingNewSessionActivity page = open(AvMeetingNewSessionActivity.class, ringing);
        await(() -> page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AVInCallFragment);
        assertNotNull(find(page.findViewById(R.id.fragment_container), page.getString(R.string.taurus_icon_speakeron_line)));
        await(() -> AVCallManager.INSTANCE.getCallee() != null); // his app has her in the call, online on its channel
        String bob = LoginManager.getInstance().getUserId();
        await(() -> members(channel) != null && members.stream().map(each -> JSON.parseObject((String) each)) // the
                .anyMatch(member -> bob.equals(member.getString("empId")) // call's meeting has his microphone off
                        && member.getJSONObject("callState").getIntValue("mute") == 1));

        channel.closeBlocking(); // she hangs up
        await(page::isFinishing);
        assertEquals(page.getString(R.string.av_end_call_tip), ShadowToast.getTextOfLatestToast());
    }
}
