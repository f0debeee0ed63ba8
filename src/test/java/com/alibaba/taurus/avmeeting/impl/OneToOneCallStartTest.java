package com.alibaba.taurus.avmeeting.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.avmeeting.api.CreateMeetingSetting;
import com.alibaba.taurus.avmeeting.api.action.AVCallAction;
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity;
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVInCallFragment;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Alice's one-to-one video call to bob, on her device: her waiting screen names him, with no "call cancelled" tip; as
 * he answers (his app joins the call's meeting and comes online on its channel, done here as his app does it), her
 * screen moves to the call, on the earpiece that she last chose while waiting (a video call's own is the speaker); as
 * one side hangs up (he leaves the meeting, as a hang-up does), the other's call screen closes with the end-of-call
 * tip, and her next call's waiting screen starts on the earpiece.
 */
@RunWith(StartRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneToOneCallStartTest extends StandInStart {
    @Test
    public void bobAcceptsAlicesCallHerScreenMovesToTheCallAndHisHangUpEndsIt() throws Exception {
        JSONObject bob = gateway("/rpc/oauth2/access_token.json", "username=bob&password=b-secret");
        LoginActivity login = start();
        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        AVCallAction action = new AVCallAction(); // her call to bob, as their chat's call entry makes it
        action.callee = new AVCallAction.Callee();
        action.callee.accountId = bob.getString("account_id");
        action.callee.calleeName = "bob";
        action.createMeetingSetting = CreateMeetingSetting.createSetting("bob", "videoCall", null);
        action.createMeetingSetting.members = action.callee.accountId;
        AVCallActivity.start(home, action);
        AVCallActivity call = open(AVCallActivity.class, home);
        await(() -> MeetingSessionManager.INSTANCE.getCurrentMeetingCode() != null); // she waits in the call's meeting
        assertEquals("bob", ((TextView) call.findViewById(R.id.caller_name)).getText().toString());
        assertFalse(call.findViewById(R.id.av_call_tips).isShown());
        View speaker = call.findViewById(R.id.switch_speaker); // the earpiece glyph, the speaker's after a tap, and back
        Bitmap earpiece = drawn(speaker);
        assertFalse(earpiece.sameAs(Bitmap.createBitmap(earpiece.getWidth(), earpiece.getHeight(), earpiece.getConfig())));
        tap(call, speaker);
        assertFalse(drawn(speaker).sameAs(earpiece));
        tap(call, speaker);
        assertTrue(drawn(speaker).sameAs(earpiece));

        // he answers: joins the call's meeting by its number and comes online on its channel, as his app does
        JSONObject joined = gateway("/gov/meeting/govJoinMeeting", "access_token=" + bob.getString("access_token")
                + "&meetingCode=" + MeetingSessionManager.INSTANCE.getCurrentMeetingCode());
        WebSocketClient channel = online(joined);
        await(() -> call.getSupportFragmentManager().findFragmentById(R.id.av_call_main_layout) instanceof AVInCallFragment);
        assertNotNull(find(call.findViewById(R.id.av_call_main_layout), call.getString(R.string.taurus_icon_ear_line)));

        channel.closeBlocking(); // he hangs up: his app leaves the call's meeting, and her call ends with the end tip
        await(call::isFinishing);
        assertEquals(call.getString(R.string.av_end_call_tip), ShadowToast.getTextOfLatestToast());

        AVCallActivity.start(home, action); // she calls again: after a call on the speaker, her first tap switches to it
        AVCallActivity again = open(AVCallActivity.class, home);
        View switchAgain = again.findViewById(R.id.switch_speaker);
        await(() -> switchAgain.getWidth() > 0);
        tap(again, switchAgain);
        assertFalse(drawn(switchAgain).sameAs(earpiece));
        assertTrue(((AudioManager) again.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
    }

    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The meeting's members as its server last told them to the other user's channel, pushed or asked for. */
    static volatile JSONArray members;

    /** The other user online in the meeting that he joined, on its channel, as his app comes online: the channel. */
    static WebSocketClient online(JSONObject joined) throws Exception {
        WebSocketClient channel = new WebSocketClient(new URI(joined.getString("meetingDomain"))) {
            @Override public void onOpen(ServerHandshake handshake) {
                send("{\"messageType\":\"register\",\"requestId\":\"1\",\"body\":{\"token\":\"" + joined.getString("meetingToken") + "\"}}");
            }
            @Override public void onMessage(String message) {
                JSONObject push = JSON.parseObject(message);
                String list = "memberlist".equals(push.getString("messageType")) ? push.getString("body")
                        : "members".equals(push.getString("requestId")) ? push.getString("data") : null;
                if (list != null) {
                    members = JSON.parseObject(list).getJSONObject("body").getJSONArray("memberList");
                }
            }
            @Override public void onClose(int code, String reason, boolean remote) {}
            @Override public void onError(Exception e) {}
        };
        channel.connectBlocking();
        return channel;
    }

    /** The members as the server last told them, asking it on the channel for the list as it is now. */
    static JSONArray members(WebSocketClient channel) {
        channel.send("{\"messageType\":\"memberlist\",\"requestId\":\"members\",\"body\":{}}");
        return members;
    }

    /** One of the other user's calls on the gateway, made as his app makes it: what its answer's envelope holds. */
    static JSONObject gateway(String path, String query) throws IOException {
        URL url = new URL("http://127.0.0.1:" + port() + path + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        try (InputStream answer = connection.getInputStream()) {
            return JSON.parseObject(JSON.parseObject(new String(answer.readAllBytes(), StandardCharsets.UTF_8)).getString("content"));
        }
    }
}
