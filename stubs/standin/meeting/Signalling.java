// Stand-in for the meeting server's signalling channel (README, "Servers"): the websocket at a meeting's domain that
// the meeting SDK (com/obravex/meeting) joins over, on a free port of 127.0.0.1 that GovMeetings hands out as the
// domain, served by Java-WebSocket. A member registers with the token its meeting gave it; it is then online, and
// gets the meeting's info (host and self), no ICE servers (the RTC engine here is a stand-in that carries no media)
// and the member list (event 22: each member with its name, host and creator flags and call state); every change of
// the members is sent to those online as a new member list. Other requests are taken with an empty answer; a host's
// hang-up of all ends the meeting (event 25), its banner on the message tab and the calls to it that ring
// (GovMeetings.end).
package standin.meeting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class Signalling extends WebSocketServer {
    private final GovMeetings meetings;
    private final CountDownLatch started = new CountDownLatch(1);

    private Signalling(GovMeetings meetings) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.meetings = meetings;
        setDaemon(true);
    }

    static Signalling start(GovMeetings meetings) throws IOException {
        Signalling signalling = new Signalling(meetings);
        signalling.start();
        try {
            if (!signalling.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("the signalling channel did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        ScheduledExecutorService flusher = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "signalling-flush");
            thread.setDaemon(true);
            return thread;
        });
        flusher.scheduleWithFixedDelay(signalling::flush, 20, 20, TimeUnit.MILLISECONDS);
        return signalling;
    }

    /**
     * Hands each connection whose messages still wait in its queue to the selector again. Java-WebSocket's selector,
     * as it finishes writing a connection's queue, sets the connection back to reading only, which undoes a write
     * demand that another thread makes at that moment (a reply from a worker, a member list from the gateway): the
     * message would wait for the next send, and a join that waits for it would wait for ever.
     */
    private void flush() {
        for (WebSocket conn : getConnections()) {
            if (conn.hasBufferedData()) {
                onWriteDemand(conn);
            }
        }
    }

    /** The meeting domain: this channel's address. */
    String address() {
        return "ws://127.0.0.1:" + getPort();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JSONObject message = JSON.parseObject(text);
        String type = message.getString("messageType");
        String requestId = message.getString("requestId");
        JSONObject body = message.getJSONObject("body");
        if ("keepalive".equals(body == null ? null : body.getString("type"))) {
            return;
        }
        Object[] place = conn.getAttachment();
        if ("register".equals(type)) {
            place = meetings.byToken(body == null ? null : body.getString("token"));
            if (place == null) {
                reply(conn, requestId, 401, "the token is not a member's of a meeting", null);
                return;
            }
            conn.setAttachment(place);
            member(place).online = true;
            System.out.println("meeting: " + member(place).user.name + " is online in " + meeting(place).code);
            reply(conn, requestId, 200, null, "{}");
            changed(meeting(place));
            return;
        }
        if (place == null) {
            reply(conn, requestId, 401, "not registered", null);
            return;
        }
        GovMeetings.Meeting meeting = meeting(place);
        GovMeetings.Member self = member(place);
        synchronized (meetings) {
            switch (type == null ? "" : type) {
                case "meetinginfo":
                    reply(conn, requestId, 200, null, info(meeting, self).toJSONString());
                    break;
                case "geticeserverlist":
                    reply(conn, requestId, 200, null, "[]");
                    break;
                case "memberlist":
                    reply(conn, requestId, 200, null, memberList(meeting).toJSONString());
                    break;
                case "mute":
                case "vmute":
                    GovMeetings.Member target = self;
                    for (GovMeetings.Member each : meeting.members.values()) {
                        if (each.uuid.equals(body.getString("memberUuid"))) {
                            target = each;
                        }
                    }
                    if (type.equals("mute")) {
                        target.audioOn = !body.getBooleanValue("status");
                    } else {
                        target.videoOn = !body.getBooleanValue("status");
                    }
                    reply(conn, requestId, 200, null, "{}");
                    changed(meeting);
                    break;
                case "hangupall":
                    if (meeting.host == self.user && !meeting.ended) {
                        meetings.end(meeting);
                    }
                    reply(conn, requestId, 200, null, "{}");
                    if (meeting.ended) {
                        ended(meeting);
                    }
                    break;
                default:
                    reply(conn, requestId, 200, null, "{}");
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Object[] place = conn.getAttachment();
        if (place != null) {
            synchronized (meetings) {
                member(place).online = false;
                changed(meeting(place));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("meeting: signalling " + ex);
    }

    /** Tells the members online that the meeting ended (event 25). */
    void ended(GovMeetings.Meeting meeting) {
        JSONObject end = new JSONObject();
        end.put("eventId", 25);
        sendToOnline(meeting, status("meetingend", end));
    }

    /** Tells the members online of the meeting's members as they are now. */
    void changed(GovMeetings.Meeting meeting) {
        JSONObject push = status("memberlist", memberList(meeting));
        sendToOnline(meeting, push);
    }

    private void sendToOnline(GovMeetings.Meeting meeting, JSONObject push) {
        for (WebSocket conn : getConnections()) {
            Object[] place = conn.getAttachment();
            if (place != null && meeting(place) == meeting && member(place).online && conn.isOpen()) {
                conn.send(push.toJSONString());
            }
        }
    }

    /** The meeting's info as the SDK's AMSDKMeetingInfo reads it, for one member. */
    private static JSONObject info(GovMeetings.Meeting meeting, GovMeetings.Member self) {
        JSONObject info = new JSONObject();
        info.put("roomid", meeting.code);
        info.put("roomType", 0);
        info.put("appointmentId", meeting.id);
        info.put("masterEnableFlag", true);
        GovMeetings.Member host = meeting.members.get(meeting.host.id);
        info.put("masterOnlineFlag", host != null && host.online);
        info.put("masterUserId", String.valueOf(meeting.host.id));
        info.put("masterMemberUUID", host == null ? null : host.uuid);
        JSONObject memberInfo = new JSONObject();
        memberInfo.put("memberUUID", self.uuid);
        memberInfo.put("displayName", self.user.name);
        memberInfo.put("empId", String.valueOf(self.user.id));
        info.put("memberInfo", memberInfo);
        return info;
    }

    /** The member list event (22): each member as a JSON text, as the SDK's AMSDKUserState reads it. */
    private static JSONObject memberList(GovMeetings.Meeting meeting) {
        JSONArray list = new JSONArray();
        for (GovMeetings.Member member : meeting.members.values()) {
            JSONObject state = new JSONObject();
            state.put("memberUUID", member.uuid);
            state.put("memberType", 1);
            state.put("empId", String.valueOf(member.user.id));
            state.put("displayName", member.user.name);
            state.put("masterFlag", member.user == meeting.host);
            state.put("creatorFlag", member.user == meeting.host);
            JSONObject call = new JSONObject();
            call.put("online", member.online ? 1 : 0);
            call.put("mute", member.audioOn ? 0 : 1);
            call.put("vmute", member.videoOn ? 0 : 1);
            call.put("hasVideo", member.videoOn ? 1 : 0);
            state.put("callState", call);
            list.add(state.toJSONString());
        }
        JSONObject event = new JSONObject();
        event.put("eventId", 22);
        event.put("memberList", list);
        JSONObject wrapped = new JSONObject();
        wrapped.put("topic", "memberlist");
        wrapped.put("body", event);
        return wrapped;
    }

    private static JSONObject status(String type, JSONObject body) {
        JSONObject push = new JSONObject();
        push.put("topic", "meeting_status");
        push.put("messageType", type);
        push.put("messageId", UUID.randomUUID().toString());
        push.put("requestId", UUID.randomUUID().toString());
        push.put("body", body.containsKey("topic") ? body.toJSONString() : wrap(body));
        return push;
    }

    private static String wrap(JSONObject event) {
        JSONObject wrapped = new JSONObject();
        wrapped.put("topic", "meeting_status");
        wrapped.put("body", event);
        return wrapped.toJSONString();
    }

    private static void reply(WebSocket conn, String requestId, int code, String error, String data) {
        JSONObject reply = new JSONObject();
        reply.put("response", true);
        reply.put("requestId", requestId);
        reply.put("messageId", UUID.randomUUID().toString());
        reply.put("responseCode", code);
        reply.put("responseMsg", error);
        reply.put("data", data);
        conn.send(reply.toJSONString());
    }

    private static GovMeetings.Meeting meeting(Object[] place) {
        return (GovMeetings.Meeting) place[0];
    }

    private static GovMeetings.Member member(Object[] place) {
        return (GovMeetings.Member) place[1];
    }
}
