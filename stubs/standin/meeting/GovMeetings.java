// Stand-in for the app's own meeting server (README, "Servers"), a meeting and media server and so not rebuilt: the
// gateway calls under /gov/meeting/ that the meeting entry makes (com/alibaba/taurus/avmeeting: the meeting list, the
// message tab's banner of meetings going on, a new meeting, a join by the meeting's number, a meeting's details,
// leaving and ending), answered from what they send and what it keeps while it runs, for the users that the sign-in
// stand-in keeps (the caller is the user of the gateway token). A meeting gets the next number, its creator as host
// and first member; a join adds the caller as a member; a number that no meeting has is refused. Each member gets its
// token and member id for the meeting's signalling channel (Signalling), whose address is the meeting's domain. The
// pre-create and pre-join calls are not offered: the app then creates and joins when the user asks. Through the
// messaging stand-in's long links, each change of a meeting's settings goes to its members as a system message on the
// meeting's "updateMeeting" channel, and each user invited to a meeting that he is not in gets it as an incoming
// meeting call (a window on the "video" channel), which rings a minute, the app's call timeout, while the member list
// shows him called ("calling", with its expiry); a join or a refusal ends it, and as the meeting ends (the caller's
// take-back of a one-to-one call ends its meeting too) each call that still rings is cancelled (a window on the
// "cancelVideo" channel naming the call's window). As a meeting starts and ends, the users whose message tab lists it
// get the window that shows or hides its banner ("bannerMeetingList").
package standin.meeting;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.idl.SysMsgModel;
import com.alibaba.taurus.im.base.idl.WindowModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.account.Accounts;
import standin.im.Messaging;

final class GovMeetings {
    static final String PATH = "/gov/meeting/";
    static final String NO_MEETING = "30008";
    /** The sync biz types and codes of the app's system messages and windows (its SyncManager). */
    private static final int GENERAL_TYPE = 50;
    private static final int SYS_MSG_CODE = 50002;
    private static final int NOTIFY_TYPE = 51;
    private static final int WINDOW_CODE = 51002;
    private static final long RINGS_MILLIS = 60_000;

    /** A user's place in a meeting: its member id and its token on the signalling channel. */
    static final class Member {
        final Accounts.User user;
        final String uuid = UUID.randomUUID().toString();
        final String token = UUID.randomUUID().toString();
        boolean online;
        boolean audioOn = true;
        boolean videoOn;

        Member(Accounts.User user) {
            this.user = user;
        }
    }

    /** A call to a user: its window on his long link and the time it stops ringing. */
    static final class Call {
        final String windowId;
        final WindowModel window;
        final long until = System.currentTimeMillis() + RINGS_MILLIS;

        Call(WindowModel window) {
            this.windowId = window.windowId;
            this.window = window;
        }
    }

    /**
     * A meeting: its number, its name and type, its host, its members by user id, the users invited to it and the
     * calls to them by user id.
     */
    static final class Meeting {
        final long id;
        final String code;
        final String uuid = UUID.randomUUID().toString();
        final String name;
        final String type;
        final Accounts.User host;
        final long created = System.currentTimeMillis();
        final Map<Long, Member> members = new LinkedHashMap<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Map<Long, Call> calls = new LinkedHashMap<>();
        boolean ended;

        Meeting(long id, String name, String type, Accounts.User host) {
            this.id = id;
            this.code = String.valueOf(600000000L + id);
            this.name = name;
            this.type = type;
            this.host = host;
        }
    }

    private final Accounts accounts;
    private final Messaging messaging;
    private final Map<String, Meeting> byCode = new LinkedHashMap<>();
    private Signalling signalling;

    private GovMeetings(Accounts accounts, Messaging messaging) {
        this.accounts = accounts;
        this.messaging = messaging;
    }

    static void serve(HttpServer server, Accounts accounts, Messaging messaging) {
        server.createContext(PATH, new GovMeetings(accounts, messaging)::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        Accounts.User caller = accounts.caller(exchange, params);
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        Object answer;
        if (caller == null) {
            answer = Accounts.error("1206", "the token is not valid");
        } else {
            synchronized (this) {
                answer = answer(call, params, caller);
            }
        }
        Accounts.answer(exchange, answer);
    }

    private Object answer(String call, Map<String, String> params, Accounts.User caller) throws IOException {
        Meeting meeting = byCode.get(params.get("meetingCode"));
        switch (call) {
            case "reCreateMeeting":
            case "reCreateMeetingV2":
                // a meeting of the list started again: one that goes on is joined, an ended one is held anew
                if (meeting != null && !meeting.ended) {
                    System.out.println("meeting: " + caller.name + " joined " + meeting.code + " from the list");
                    return Accounts.ok(joined(meeting, caller));
                }
                // fall through
            case "govCreateMeeting":
            case "govCreateMeetingV2": {
                String type = params.getOrDefault("meetingType", "video");
                String name = params.get("meetingName");
                meeting = new Meeting(byCode.size() + 1, name == null || name.isEmpty() ? caller.name : name,
                        type == null || type.isEmpty() ? "video" : type, caller);
                byCode.put(meeting.code, meeting);
                invite(meeting, params.get("members"), caller);
                System.out.println("meeting: " + caller.name + " created " + meeting.code + " " + meeting.name);
                JSONObject created = joined(meeting, caller);
                banner(meeting);
                return Accounts.ok(created);
            }
            case "govJoinMeeting":
                if (meeting == null || meeting.ended) {
                    System.out.println("meeting: " + caller.name + " refused, no meeting " + params.get("meetingCode"));
                    return Accounts.error(NO_MEETING, "No meeting has the number " + params.get("meetingCode"));
                }
                System.out.println("meeting: " + caller.name + " joined " + meeting.code);
                return Accounts.ok(joined(meeting, caller));
            case "meetingInfo":
            case "joinSuccess":
                // anyone with the number may see the meeting; its token and member id are a member's own
                if (meeting == null) {
                    return Accounts.error(NO_MEETING, "No meeting has the number " + params.get("meetingCode"));
                }
                return Accounts.ok(detail(meeting, meeting.members.get(caller.id)));
            case "inviteMeeting":
                if (meeting == null) {
                    return Accounts.error(NO_MEETING, "No meeting has the number " + params.get("meetingCode"));
                }
                invite(meeting, params.get("members"), caller);
                return Accounts.ok(detail(meeting, meeting.members.get(caller.id)));
            case "updateMeetingConfigItem":
                if (meeting == null) {
                    return Accounts.error(NO_MEETING, "No meeting has the number " + params.get("meetingCode"));
                }
                changed(meeting, params.get("key"), params.get("val"));
                return Accounts.ok(new JSONObject());
            case "meetingList":
                return Accounts.ok(list(caller));
            case "memberListV2":
                if (meeting == null) {
                    return Accounts.error(NO_MEETING, "No meeting has the number " + params.get("meetingCode"));
                }
                return Accounts.ok(members(meeting));
            case "departMeeting":
            case "finishMeeting":
                meeting = byId(params.get("meetingId"), params.get("meetingUuid"), meeting);
                if (meeting != null && meeting.members.containsKey(caller.id)) {
                    if (call.equals("finishMeeting") && meeting.host == caller && !meeting.ended) {
                        end(meeting);
                    }
                    meeting.members.get(caller.id).online = false;
                    if (signalling != null) {
                        signalling.changed(meeting);
                    }
                }
                return Accounts.ok(Boolean.TRUE);
            case "refuseMeeting":
                if (meeting != null && meeting.calls.remove(caller.id) != null) {
                    System.out.println("meeting: " + caller.name + " refused the call to " + meeting.code);
                    if (isCall(meeting) && meeting.calls.isEmpty() && !meeting.ended) {
                        // a one-to-one call that its callee refused is over: its meeting ends, which its caller hears
                        end(meeting);
                        signalling().ended(meeting);
                    }
                }
                return Accounts.ok(Boolean.TRUE);
            case "imBannerList":
                return Accounts.ok(banners(caller));
            case "prepare":
            case "meetingInfoForJoin":
                return Accounts.error("40400", "not offered here");
            default:
                // the meeting page's reports (layouts, call states) are taken as they come
                return Accounts.ok(new JSONObject());
        }
    }

    /** Adds the caller to the meeting (once) and gives what the app joins with. */
    private JSONObject joined(Meeting meeting, Accounts.User caller) throws IOException {
        Member member = meeting.members.get(caller.id);
        Call answered = meeting.calls.remove(caller.id);
        if (answered != null) { // an answered call rings on none of his devices that sign in later
            messaging.stop(String.valueOf(caller.id), answered.window);
        }
        if (member == null) {
            member = new Member(caller);
            meeting.members.put(caller.id, member);
            if (signalling != null) {
                signalling.changed(meeting);
            }
        }
        return detail(meeting, member);
    }

    /** A meeting as the app's CreateMeetingResp reads it, for one of its members (or, with none, for anyone). */
    private JSONObject detail(Meeting meeting, Member member) throws IOException {
        JSONObject detail = new JSONObject();
        detail.put("clientAppId", "local");
        detail.put("meetingAppId", "local");
        detail.put("meetingCode", meeting.code);
        detail.put("meetingId", String.valueOf(meeting.id));
        detail.put("meetingUuid", meeting.uuid);
        detail.put("meetingName", meeting.name);
        detail.put("meetingStatus", meeting.ended ? "end" : "during");
        detail.put("meetingDomain", signalling().address());
        if (member != null) {
            detail.put("meetingToken", member.token);
            detail.put("memberUuid", member.uuid);
        }
        JSONObject host = new JSONObject();
        host.put("userId", String.valueOf(meeting.host.id));
        host.put("userName", meeting.host.name);
        detail.put("host", host);
        detail.put("creator", host);
        return detail;
    }

    /**
     * The meeting's members as the member list reads them: online while on its signalling channel, else called while
     * a call to him rings (with the time it stops), else left; the users invited to it who have not joined are called
     * while it rings, else have not answered. Times are in seconds, as the member list counts a call down a second a
     * tick.
     */
    private JSONObject members(Meeting meeting) {
        List<JSONObject> members = new ArrayList<>();
        for (Member member : meeting.members.values()) {
            members.add(member(meeting, member.user, member.online ? "online" : "leave"));
        }
        for (String invited : meeting.invited) {
            Accounts.User user = invited.matches("\\d{1,18}") ? accounts.user(Long.parseLong(invited)) : null;
            if (user != null && !meeting.members.containsKey(user.id)) {
                members.add(member(meeting, user, "notAnswer"));
            }
        }
        JSONObject list = new JSONObject();
        list.put("members", members);
        list.put("serverTime", System.currentTimeMillis() / 1000);
        return list;
    }

    private static JSONObject member(Meeting meeting, Accounts.User user, String status) {
        JSONObject member = new JSONObject();
        member.put("memberId", user.id);
        member.put("userId", String.valueOf(user.id));
        member.put("userName", user.name);
        Call call = meeting.calls.get(user.id);
        if (!status.equals("online") && call != null && call.until > System.currentTimeMillis()) {
            status = "calling";
            member.put("callExpireTime", call.until / 1000);
        }
        member.put("acceptStatus", status);
        return member;
    }

    /** The caller's meetings, newest first: those it created, joined or was invited to. */
    private List<JSONObject> list(Accounts.User caller) {
        List<JSONObject> items = new ArrayList<>();
        for (Meeting meeting : byCode.values()) {
            Member member = meeting.members.get(caller.id);
            if (member == null && !meeting.invited.contains(String.valueOf(caller.id))) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("meetingId", String.valueOf(meeting.id));
            item.put("meetingCode", meeting.code);
            item.put("title", meeting.name);
            item.put("meetingType", meeting.type);
            item.put("meetingStatus", meeting.ended ? "end" : "during");
            item.put("createTime", meeting.created);
            item.put("userName", meeting.host.name);
            item.put("inviterId", String.valueOf(meeting.host.id));
            item.put("joinType", meeting.host == caller ? "create" : "join");
            item.put("hasJoined", member != null);
            int online = 0;
            for (Member each : meeting.members.values()) {
                online += each.online ? 1 : 0;
            }
            item.put("onlineMemberNum", online);
            items.add(0, item);
        }
        return items;
    }

    /**
     * The message tab's reminders: the meetings going on that the caller is not in (the users are the staff of one
     * organisation), each with the host, the name and the number.
     */
    private List<JSONObject> banners(Accounts.User caller) {
        List<JSONObject> banners = new ArrayList<>();
        for (Meeting meeting : byCode.values()) {
            if (!meeting.ended && !isCall(meeting) && !meeting.members.containsKey(caller.id)) {
                banners.add(0, bannerOf(meeting));
            }
        }
        return banners;
    }

    /** A meeting as a reminder of the message tab's banner: going on ("during") or ended ("end"). */
    private static JSONObject bannerOf(Meeting meeting) {
        JSONObject banner = new JSONObject();
        banner.put("meetingId", String.valueOf(meeting.id));
        banner.put("meetingCode", meeting.code);
        banner.put("title", meeting.name);
        banner.put("meetingType", meeting.type);
        banner.put("meetingStatus", meeting.ended ? "end" : "during");
        banner.put("userName", meeting.host.name);
        banner.put("inviterId", String.valueOf(meeting.host.id));
        banner.put("remindMsg", meeting.host.name + " " + meeting.code + ": " + meeting.name);
        return banner;
    }

    /**
     * Hands the meeting's banner window ("bannerMeetingList") to the users whose message tab lists it (those not in it,
     * as banners() lists them), in the form that the app reads: as it starts, going on ("during", which shows the
     * banner), to those not in it; as it ends ("end", which hides it), to all.
     */
    void banner(Meeting meeting) {
        if (isCall(meeting)) {
            return;
        }
        Set<String> users = new LinkedHashSet<>();
        for (Accounts.User user : accounts.users()) {
            if (meeting.ended || !meeting.members.containsKey(user.id)) {
                users.add(String.valueOf(user.id));
            }
        }
        WindowModel window = new WindowModel();
        window.msgId = UUID.randomUUID().toString();
        window.bizChannel = "bannerMeetingList";
        window.msgTime = System.currentTimeMillis();
        window.windowId = UUID.randomUUID().toString();
        window.payload = bannerOf(meeting).toJSONString();
        System.out.println("meeting: " + meeting.code + " banner " + (meeting.ended ? "end" : "during") + " to " + users);
        messaging.push(users, NOTIFY_TYPE, WINDOW_CODE, window, 0);
    }

    /** A one-to-one call's meeting (voiceCall, videoCall), which no banner lists. */
    private static boolean isCall(Meeting meeting) {
        return meeting.type.endsWith("Call");
    }

    /** Ends the meeting: its banner goes, and each call to it that still rings is cancelled. */
    void end(Meeting meeting) {
        meeting.ended = true;
        banner(meeting);
        for (Map.Entry<Long, Call> call : meeting.calls.entrySet()) {
            if (call.getValue().until > System.currentTimeMillis()) {
                JSONObject payload = new JSONObject();
                payload.put("canceledWindowIds", Arrays.asList(call.getValue().windowId));
                payload.put("meetingId", meeting.code);
                WindowModel cancel = new WindowModel();
                cancel.msgId = UUID.randomUUID().toString();
                cancel.bizChannel = "cancelVideo";
                cancel.msgTime = System.currentTimeMillis();
                cancel.windowId = UUID.randomUUID().toString();
                cancel.payload = payload.toJSONString();
                System.out.println("meeting: " + meeting.code + " cancels the call to " + call.getKey());
                messaging.push(Set.of(String.valueOf(call.getKey())), NOTIFY_TYPE, WINDOW_CODE, cancel, RINGS_MILLIS);
            }
        }
        meeting.calls.clear();
    }

    /** Adds the users to those invited, and calls each one who is not in the meeting. */
    private void invite(Meeting meeting, String members, Accounts.User caller) {
        if (members == null || members.isEmpty()) {
            return;
        }
        List<String> ids = Arrays.asList(members.replaceAll("[\\[\\]\" ]", "").split(","));
        meeting.invited.addAll(ids);
        JSONObject payload = new JSONObject();
        payload.put("meetingType", meeting.type);
        payload.put("meetingUuid", meeting.uuid);
        payload.put("meetingId", meeting.code); // what the call's join sends as the number
        payload.put("realMeetingId", String.valueOf(meeting.id));
        payload.put("windowId", UUID.randomUUID().toString());
        payload.put("meetingCode", meeting.code);
        payload.put("remindMsg", meeting.name);
        payload.put("inviteAccountId", String.valueOf(caller.id));
        payload.put("inviteName", caller.name);
        payload.put("joinedMeetingCount", meeting.members.values().stream().filter(each -> each.online).count());
        WindowModel call = new WindowModel();
        call.msgId = UUID.randomUUID().toString();
        call.bizChannel = "video";
        call.msgTime = System.currentTimeMillis();
        call.windowId = payload.getString("windowId");
        call.payload = payload.toJSONString();
        Set<String> called = new LinkedHashSet<>();
        for (String id : ids) {
            Member member = id.matches("\\d{1,18}") ? meeting.members.get(Long.parseLong(id)) : null;
            if (!id.equals(String.valueOf(caller.id)) && (member == null || !member.online)) {
                called.add(id);
            }
        }
        for (String id : called) {
            if (id.matches("\\d{1,18}")) {
                meeting.calls.put(Long.parseLong(id), new Call(call));
            }
        }
        System.out.println("meeting: " + caller.name + " calls " + called + " to " + meeting.code);
        messaging.push(called, NOTIFY_TYPE, WINDOW_CODE, call, RINGS_MILLIS);
    }

    /** Tells the meeting's members of a change of its settings, as the meeting page's view model reads it. */
    private void changed(Meeting meeting, String key, String value) {
        JSONObject info = new JSONObject();
        info.put("configVal", value);
        JSONObject change = new JSONObject();
        change.put("meetingCode", meeting.code);
        change.put("actionType", key);
        change.put("updateInfo", info);
        SysMsgModel message = new SysMsgModel();
        message.msgId = UUID.randomUUID().toString();
        message.bizChannel = "updateMeeting";
        message.msgTime = System.currentTimeMillis();
        message.payload = change.toJSONString();
        Set<String> members = new LinkedHashSet<>();
        for (Long id : meeting.members.keySet()) {
            members.add(String.valueOf(id));
        }
        System.out.println("meeting: " + meeting.code + " " + key + "=" + value + " to " + members);
        messaging.push(members, GENERAL_TYPE, SYS_MSG_CODE, message, 0);
    }

    private Meeting byId(String id, String uuid, Meeting or) {
        for (Meeting meeting : byCode.values()) {
            if (String.valueOf(meeting.id).equals(id) || meeting.uuid.equals(uuid)) {
                return meeting;
            }
        }
        return or;
    }

    /** The member that a signalling token was given to, with its meeting; null for a token given by no meeting. */
    synchronized Object[] byToken(String token) {
        for (Meeting meeting : byCode.values()) {
            for (Member member : meeting.members.values()) {
                if (member.token.equals(token)) {
                    return new Object[]{meeting, member};
                }
            }
        }
        return null;
    }

    /** The signalling channel, started with the first meeting. */
    private Signalling signalling() throws IOException {
        if (signalling == null) {
            signalling = Signalling.start(this);
        }
        return signalling;
    }
}
