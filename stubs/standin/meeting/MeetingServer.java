// Stand-in for the meeting server (README, "Servers"), a meeting and media server and so not rebuilt: it answers the
// meeting SDK's calls at the host the meeting start stores (com/quatenex/meetingsdk SWHttpRequest, under
// /ucsys/con/api/v1/vvcloud/conference) from what they send and what it keeps while it runs. A quick meeting
// (start_quick) or a booked one (order, with the users it names) gets the next number, with its creator as member;
// join_conference adds the caller to a meeting's members; detail_by_conference_number (the number base64-coded, as
// the SDK sends it) gives a meeting with its members; share_to_contacts, the invite, adds the invited users; a
// number that no meeting has is refused. POST /meeting/token is the token server that sw.token.server names: it
// gives a channel's user a token made from what was asked (the RTC engine here is a native stand-in that checks none).
// It also registers the app's own meeting calls (GovMeetings, under /gov/meeting/, with their signalling channel), and
// answers the meeting SDK's user lookup (/external/zst/) with the signed-in user and its settings at sign-in
// (get_sys_config, at the host that the setting sw.server names before a meeting start stores one).
package standin.meeting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class MeetingServer {
    static final String CONFERENCE = "/ucsys/con/api/v1/vvcloud/conference/";
    static final String TOKEN = "/meeting/token";
    static final String USER = "/external/zst/";
    static final String CONFIG = "/ucsys/con/api/v1/vvcloud/config/get_sys_config";

    /** A meeting: what its creator sent, its number and id, and the users who belong to it. */
    static final class Meeting {
        final int id;
        final int number;
        final String creator;
        final JsonObject created;
        final Set<String> members = new LinkedHashSet<>();

        Meeting(int id, String creator, JsonObject created) {
            this.id = id;
            this.number = 100000 + id;
            this.creator = creator;
            this.created = created;
            members.add(creator);
        }
    }

    private final Map<Integer, Meeting> meetingsByNumber = new LinkedHashMap<>();

    public static void register(HttpServer server, standin.account.Accounts accounts, standin.im.Messaging messaging) {
        GovMeetings.serve(server, accounts, messaging);
        // the meeting SDK's user lookup at sign-in (getDingUserInfo) and sign-out (getUserInfo): the gateway's user
        // as the SDK's UserTokenBean reads it, its token the gateway token it called with
        server.createContext(USER, exchange -> {
            java.util.Map<String, String> params = new java.util.HashMap<>();
            standin.account.Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
            standin.account.Accounts.User caller = accounts.caller(exchange, params);
            if (caller == null) {
                standin.account.Accounts.answer(exchange, standin.account.Accounts.error("1206", "the token is not valid"));
                return;
            }
            JsonObject user = new JsonObject();
            user.addProperty("enterprise_user_id", String.valueOf(caller.id));
            user.addProperty("realname", caller.name);
            user.addProperty("nickname", caller.name);
            JsonObject enterprise = new JsonObject();
            enterprise.addProperty("enterprise_id", params.get("enterprise_id"));
            JsonObject token = new JsonObject();
            token.addProperty("value", params.get("access_token"));
            JsonObject answer = new JsonObject();
            answer.add("user", user);
            answer.add("enterprise", enterprise);
            answer.add("token", token);
            System.out.println("meeting: user info of " + caller.name);
            standin.account.Accounts.answer(exchange, standin.account.Accounts.ok(com.alibaba.fastjson.JSON.parseObject(answer.toString())));
        });
        // the meeting SDK's settings at sign-in (get_sys_config): the user's id on the meeting server, a chat token for a
        // day, and this machine as the RTC host (the engine here is a native stand-in)
        server.createContext(CONFIG, exchange -> {
            String user = text(read(exchange), "enterprise_user_id");
            JsonObject reply = new JsonObject();
            if (user == null || !user.matches("\\d{1,9}")) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "no such user");
                send(exchange, reply);
                return;
            }
            JsonObject config = new JsonObject();
            config.addProperty("vvcloud_uid", Integer.parseInt(user));
            config.addProperty("rtc_app_id", "stand-in");
            config.addProperty("rtc_private_ip", "127.0.0.1");
            config.addProperty("im_token", "im-" + user);
            config.addProperty("im_token_expire", System.currentTimeMillis() + 24 * 3600 * 1000L);
            JsonArray servers = new JsonArray();
            servers.add("1");
            config.add("pserver_vvcloud_uid", servers);
            JsonArray dispatchers = new JsonArray();
            dispatchers.add(1);
            config.add("dispathch_uid", dispatchers);
            System.out.println("meeting: settings for user " + user);
            reply.addProperty("code", 0);
            reply.add("data", config);
            send(exchange, reply);
        });
        MeetingServer meetings = new MeetingServer();
        server.createContext(CONFERENCE, exchange -> meetings.conference(exchange));
        server.createContext(TOKEN, exchange -> {
            JsonObject asked = read(exchange);
            String token = Base64.getEncoder().encodeToString((asked.get("appId") + ":" + asked.get("channelName") + ":"
                    + asked.get("uid") + ":" + asked.get("role")).getBytes(StandardCharsets.UTF_8));
            System.out.println("meeting: token for channel " + asked.get("channelName") + " user " + asked.get("uid"));
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            send(exchange, reply);
        });
    }

    private synchronized void conference(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(CONFERENCE.length());
        JsonObject sent = read(exchange);
        String user = text(sent, "enterprise_user_id");
        JsonObject reply = new JsonObject();
        Meeting meeting = null;
        if (call.equals("start_quick") || call.equals("order")) {
            meeting = new Meeting(meetingsByNumber.size() + 1, user, sent);
            meetingsByNumber.put(meeting.number, meeting);
            if (sent.has("join_vvcloud_member") && sent.get("join_vvcloud_member").isJsonArray()) {
                for (JsonElement invited : sent.getAsJsonArray("join_vvcloud_member")) {
                    meeting.members.add(invited.getAsString());
                }
            }
            System.out.println("meeting: " + user + " created " + meeting.number + " " + sent.get("title"));
            reply.add("data", call.equals("order") ? new JsonObject() : detail(meeting, user));
        } else {
            String number = text(sent, "conference_number");
            if (call.equals("detail_by_conference_number") && number != null) {
                number = new String(Base64.getMimeDecoder().decode(number), StandardCharsets.UTF_8);
            }
            if (call.equals("share_to_contacts")) {
                for (Meeting kept : meetingsByNumber.values()) {
                    if (sent.has("conference_id") && kept.id == sent.get("conference_id").getAsInt()) {
                        meeting = kept;
                    }
                }
            } else if (number != null && number.trim().matches("\\d{1,9}")) {
                meeting = meetingsByNumber.get(Integer.parseInt(number.trim()));
            }
            if (meeting == null) {
                System.out.println("meeting: " + call + " refused, no meeting " + number);
                reply.addProperty("code", 1);
                reply.addProperty("msg", "no meeting has this number");
                send(exchange, reply);
                return;
            }
            if (call.equals("join_conference")) {
                String password = meeting.created.has("password") ? text(meeting.created, "password") : null;
                if (password != null && !password.isEmpty() && !password.equals(text(sent, "password"))) {
                    reply.addProperty("code", 1);
                    reply.addProperty("msg", "wrong meeting password");
                    send(exchange, reply);
                    return;
                }
                meeting.members.add(user);
                System.out.println("meeting: " + user + " joined " + meeting.number);
                JsonObject joined = new JsonObject();
                joined.addProperty("conference_id", meeting.id);
                joined.addProperty("channel_id", String.valueOf(meeting.number));
                joined.addProperty("is_creator", meeting.creator != null && meeting.creator.equals(user));
                reply.add("data", joined);
            } else if (call.equals("share_to_contacts")) {
                for (JsonElement invited : sent.getAsJsonArray("contacts_ids")) {
                    meeting.members.add(invited.getAsString());
                }
            } else {
                reply.add("data", detail(meeting, user));
            }
        }
        reply.addProperty("code", 0);
        send(exchange, reply);
    }

    /** A meeting as the SDK's conference beans read it, its members as appointed users. */
    private static JsonObject detail(Meeting meeting, String asking) {
        JsonObject detail = new JsonObject();
        detail.addProperty("id", meeting.id);
        detail.addProperty("conference_number", meeting.number);
        for (String key : new String[]{"title", "start_time", "end_time", "join_mute", "beauty", "audio_meet"}) {
            if (meeting.created.has(key)) {
                detail.add(key, meeting.created.get(key));
            }
        }
        String password = meeting.created.has("password") ? text(meeting.created, "password") : null;
        detail.addProperty("is_password", password != null && !password.isEmpty());
        detail.addProperty("is_creator", meeting.creator != null && meeting.creator.equals(asking));
        detail.addProperty("current_master_enterprise_user_id", meeting.creator);
        JsonArray members = new JsonArray();
        for (String member : meeting.members) {
            JsonObject appointed = new JsonObject();
            appointed.addProperty("enterprise_user_id", member);
            members.add(appointed);
        }
        detail.add("appoint_user", members);
        return detail;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
