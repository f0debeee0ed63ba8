// Stand-in for the messaging server (README, "Servers"): a small working replacement that keeps, while it runs, the
// conversations, their members and messages of the users the sign-in stand-in keeps. It answers the messaging
// engine's calls (POST /r/<Service>/<method>, the arguments a MessagePack list, the answer MessagePack, in the
// project's own serialisation, com.selrovel.pack.common.Cast) and holds each user's long link (/r/Sync/pull): every
// change is logged, per member, as the engine's sync data, and handed down the link of each member's client.
// Another stand-in may send a message in a member's name with each member's own extension of it (a DING's card), or
// hand users a model of the app's other sync (a meeting's system message, an incoming call). It keeps each member's
// group nick, handed to the group's members (and to those who join later) as a rename is. It keeps
// each user's notification flags (IDLUserDevice's text and video notification signs: 1 on, 0 off; on until set).
package standin.im;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.android.ark.AIMGroupMember;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgReadStatus;
import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMMsgRecallType;
import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.taurus.im.notification.model.NotificationSignResultModel;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.account.Accounts;

public final class Messaging {
    /** The sync data object types of a conversation and a message, as the engine reads them. */
    private static final int OBJECT_CONVERSATION = 1;
    private static final int OBJECT_MESSAGE = 2;
    /** The sync data object type of a group's member with his group nick, as the engine reads it. */
    private static final int OBJECT_GROUP_MEMBER = 3;
    /** A group member's role as the owner (the app's Member.RoleType.MASTER). */
    private static final int MASTER = 1;
    private static final long HOLD_SECONDS = 20;
    /** The status of a conversation to a user taken out of it (the app's ConversationStatus.KICKOUT). */
    private static final int KICKED_OUT = 2;
    /** The status of a group that its owner disbanded, and of one to a user who left it (DISBAND, QUIT). */
    private static final int DISBANDED = 3;
    private static final int LEFT = 5;

    private static final Cast PACK = CastFactory.getCast("p");

    private final Accounts accounts;
    private final Map<String, AIMConversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<AIMMessage>> messages = new HashMap<>();
    /** cid -> member uid -> the member with his group nick. */
    private final Map<String, Map<String, AIMGroupMember>> nicks = new HashMap<>();
    /** uid/cid -> the member's pin (its top rank) and mute of the conversation. */
    private final Map<String, Object> tops = new HashMap<>();
    private final Map<String, Object> mutes = new HashMap<>();
    /** uid/cid of the users who left a group (rather than being taken out). */
    private final Set<String> left = new HashSet<>();
    /** cid:mid -> the members that read it. */
    private final Map<String, Set<String>> readers = new HashMap<>();
    /** uid -> the user's sync data, index i + 1 at i. */
    private final Map<String, List<AIMSyncData>> logs = new HashMap<>();
    /** The sync data that is handed out only until a time (a call). */
    private final Map<AIMSyncData, Long> ends = new IdentityHashMap<>();
    /** A message that the servers send (a DING's card) -> each member's own extension of it. */
    private final Map<AIMMessage, Map<String, HashMap<String, String>>> own = new IdentityHashMap<>();
    private final Map<String, List<Pull>> pulls = new HashMap<>();
    /** "Text" or "Video", and uid -> the user's notification sign. */
    private final Map<String, Integer> notificationSigns = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "standin-im-timer");
        thread.setDaemon(true);
        return thread;
    });
    private long nextMid = 1;

    /** A long link held open until its user has news or the hold ends. */
    private static final class Pull {
        final HttpExchange exchange;
        final long cursor;

        Pull(HttpExchange exchange, long cursor) {
            this.exchange = exchange;
            this.cursor = cursor;
        }
    }

    private Messaging(Accounts accounts) {
        this.accounts = accounts;
    }

    public static Messaging serve(HttpServer server, Accounts accounts) {
        Messaging messaging = new Messaging(accounts);
        server.createContext("/r/", messaging::handle);
        Contacts.serve(server, accounts, messaging);
        Media.serve(server);
        return messaging;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Accounts.User user = accounts.byToken(exchange.getRequestHeaders().getFirst("access-token"));
        if (user == null) {
            answer(exchange, 401, null);
            return;
        }
        String uid = String.valueOf(user.id);
        Object body = PACK.deserialize(exchange.getRequestBody().readAllBytes(), Object.class);
        List<?> args = body == null || body instanceof List ? (List<?>) body : Collections.singletonList(body); // a model alone
        String path = exchange.getRequestURI().getPath();
        Object result;
        synchronized (this) {
            switch (path) {
                case "/r/Sync/pull":
                    pull(exchange, uid, (Long) arg(args, 0, Long.class));
                    return;
                case "/r/Conversation/create":
                    result = create(uid, (AIMConversation) arg(args, 0, AIMConversation.class));
                    break;
                case "/r/Conversation/addMembers":
                    result = changeMembers(uid, (String) arg(args, 0, String.class), uids(args), true);
                    break;
                case "/r/Conversation/removeMembers":
                    result = changeMembers(uid, (String) arg(args, 0, String.class), uids(args), false);
                    break;
                case "/r/Conversation/disband":
                    result = disband(uid, (String) arg(args, 0, String.class));
                    break;
                case "/r/Conversation/quit":
                    result = quit(uid, (String) arg(args, 0, String.class));
                    break;
                case "/r/Conversation/updateTitle":
                    result = rename(uid, (String) arg(args, 0, String.class), (String) arg(args, 1, String.class));
                    break;
                case "/r/GroupChatMember/updateNick":
                    result = nick(uid, (String) arg(args, 0, String.class), (AIMUserId) arg(args, 1, AIMUserId.class),
                            (String) arg(args, 2, String.class));
                    break;
                case "/r/Conversation/setTop":
                    result = own(uid, (String) arg(args, 0, String.class), tops, arg(args, 1, Long.class));
                    break;
                case "/r/Conversation/mute":
                    result = own(uid, (String) arg(args, 0, String.class), mutes, arg(args, 1, Boolean.class));
                    break;
                case "/r/Message/send":
                    result = send(uid, (AIMMessage) arg(args, 0, AIMMessage.class));
                    break;
                case "/r/Message/read":
                    result = read(uid, (String) arg(args, 0, String.class), strings(args));
                    break;
                case "/r/Message/recall":
                    result = recall(uid, (String) arg(args, 0, String.class), (String) arg(args, 1, String.class));
                    break;
                case "/r/Message/readStatus":
                    result = readStatus(uid, (String) arg(args, 0, String.class), (String) arg(args, 1, String.class));
                    break;
                case "/r/IDLUserDevice/setTextNotificationSign":
                case "/r/IDLUserDevice/setVideoNotificationSign":
                    notificationSigns.put((path.contains("Text") ? "Text" : "Video") + uid, (Integer) arg(args, 1, Integer.class));
                    result = new NotificationSignResultModel();
                    break;
                case "/r/IDLUserDevice/getTextNotificationSign":
                case "/r/IDLUserDevice/getVideoNotificationSign":
                    result = notificationSigns.getOrDefault((path.contains("Text") ? "Text" : "Video") + uid, 1);
                    break;
                default:
                    result = null;
            }
        }
        answer(exchange, result == null ? 404 : 200, result);
    }

    /** The users whom uid chatted with one to one (a message was sent), the latest chat first. */
    synchronized List<String> peers(String uid) {
        List<AIMConversation> chats = new ArrayList<>();
        for (AIMConversation conversation : conversations.values()) {
            if (conversation.cid.contains(":") && conversation.userids.size() == 2 && member(conversation, uid)
                    && !messages.get(conversation.cid).isEmpty()) {
                chats.add(conversation);
            }
        }
        chats.sort((a, b) -> Long.compare(b.modifyTime, a.modifyTime));
        List<String> peers = new ArrayList<>();
        for (AIMConversation chat : chats) {
            for (AIMUserId member : chat.userids) {
                if (!member.uid.equals(uid)) {
                    peers.add(member.uid);
                }
            }
        }
        return peers;
    }

    private AIMConversation create(String uid, AIMConversation asked) {
        AIMConversation conversation = conversations.get(asked.cid);
        if (conversation != null) {
            return member(conversation, uid) ? copy(conversation, uid) : null;
        }
        conversation = asked;
        conversation.lastMsg = null;
        conversation.localExtension = null;
        conversation.userExtension = null;
        conversation.redPoint = 0;
        conversation.draft = null;
        conversation.ownerUid = uid;
        conversation.userids = conversation.userids == null ? new ArrayList<>() : conversation.userids;
        if (!member(conversation, uid)) {
            conversation.userids.add(0, new AIMUserId(uid, Accounts.DOMAIN));
        }
        conversation.memberCount = conversation.userids.size();
        conversation.createdAt = System.currentTimeMillis();
        conversation.modifyTime = conversation.createdAt;
        conversations.put(conversation.cid, conversation);
        messages.put(conversation.cid, new ArrayList<>());
        tell(conversation, members(conversation));
        return copy(conversation, uid);
    }

    /** The group chats (a cid with no ':', as the engine tells them) that the user is a member of and that are not disbanded, as he sees them. */
    synchronized List<AIMConversation> groups(String uid) {
        List<AIMConversation> groups = new ArrayList<>();
        for (AIMConversation conversation : conversations.values()) {
            if (!conversation.cid.contains(":") && member(conversation, uid) && conversation.status != DISBANDED) {
                groups.add(copy(conversation, uid));
            }
        }
        return groups;
    }

    private AIMConversation changeMembers(String uid, String cid, List<AIMUserId> users, boolean add) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !member(conversation, uid)) {
            return null;
        }
        Set<String> told = members(conversation);
        for (AIMUserId user : users) {
            if (add && !member(conversation, user.uid)) {
                conversation.userids.add(new AIMUserId(user.uid, Accounts.DOMAIN));
                left.remove(user.uid + "/" + cid);
            } else if (!add) {
                conversation.userids.removeIf(member -> member.uid.equals(user.uid));
            }
        }
        conversation.memberCount = conversation.userids.size();
        conversation.modifyTime = System.currentTimeMillis();
        Set<String> joined = members(conversation);
        joined.removeAll(told);
        told.addAll(members(conversation));
        tell(conversation, told);
        for (AIMGroupMember named : nicks.getOrDefault(cid, new HashMap<>()).values()) {
            tell(named, joined); // the group's nicks, to those who join
        }
        return copy(conversation, uid);
    }

    /** The member adds a user who joins the group by the member's QR code: false when the member is not in it. */
    synchronized boolean join(String member, String cid, String uid) {
        return changeMembers(member, cid, Collections.singletonList(new AIMUserId(uid, Accounts.DOMAIN)), true) != null;
    }

    /** The owner disbands a group: it is closed to every member, each of whom is told. */
    private AIMConversation disband(String uid, String cid) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !uid.equals(conversation.ownerUid)) {
            return null;
        }
        conversation.status = DISBANDED;
        conversation.modifyTime = System.currentTimeMillis();
        tell(conversation, members(conversation));
        return copy(conversation, uid);
    }

    /** A member leaves a group: the group is closed to him, and he and the members left are told. */
    private AIMConversation quit(String uid, String cid) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !member(conversation, uid)) {
            return null;
        }
        Set<String> told = members(conversation);
        conversation.userids.removeIf(member -> member.uid.equals(uid));
        conversation.memberCount = conversation.userids.size();
        conversation.modifyTime = System.currentTimeMillis();
        left.add(uid + "/" + cid);
        tell(conversation, told);
        return copy(conversation, uid);
    }

    /** A member renames a group; an empty title is refused. Every member is told. */
    private AIMConversation rename(String uid, String cid, String title) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !member(conversation, uid) || title == null || title.trim().isEmpty()) {
            return null;
        }
        conversation.title = title.trim();
        conversation.modifyTime = System.currentTimeMillis();
        tell(conversation, members(conversation));
        return copy(conversation, uid);
    }

    /** A member sets his group nick (the owner, any member's), kept for the group; every member is told. */
    private AIMGroupMember nick(String uid, String cid, AIMUserId member, String nick) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || member == null || !member(conversation, member.uid)
                || !(uid.equals(member.uid) || uid.equals(conversation.ownerUid))) {
            return null;
        }
        AIMGroupMember named = new AIMGroupMember(cid, new AIMUserId(member.uid, Accounts.DOMAIN), nick == null ? "" : nick,
                member.uid.equals(conversation.ownerUid) ? MASTER : 0, System.currentTimeMillis());
        nicks.computeIfAbsent(cid, key -> new LinkedHashMap<>()).put(member.uid, named);
        tell(named, members(conversation));
        return named;
    }

    /** A member's own setting of the conversation (its pin, its mute), kept for that member alone and told to the member's clients. */
    private AIMConversation own(String uid, String cid, Map<String, Object> settings, Object value) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !member(conversation, uid) || value == null) {
            return null;
        }
        settings.put(uid + "/" + cid, value);
        tell(conversation, new HashSet<>(java.util.Collections.singleton(uid)));
        return copy(conversation, uid);
    }

    private AIMMessage send(String uid, AIMMessage message) {
        AIMConversation conversation = conversations.get(message.cid);
        if (conversation == null || !member(conversation, uid) || conversation.status == DISBANDED) {
            return null;
        }
        message.mid = String.valueOf(nextMid++);
        message.createdAt = System.currentTimeMillis();
        message.sender = new AIMUserId(uid, Accounts.DOMAIN);
        message.receivers = new ArrayList<>();
        for (AIMUserId member : conversation.userids) {
            if (!member.uid.equals(uid)) {
                message.receivers.add(member);
            }
        }
        message.receiverCount = message.receivers.size();
        message.unreadCount = message.receiverCount;
        message.localExtension = null;
        message.isLocal = false;
        messages.get(message.cid).add(message);
        readers.put(message.cid + ":" + message.mid, new HashSet<>());
        conversation.modifyTime = message.createdAt;
        tell(message, members(conversation));
        return copy(message, uid);
    }

    private Boolean read(String uid, String cid, List<String> mids) {
        AIMConversation conversation = conversations.get(cid);
        if (conversation == null || !member(conversation, uid)) {
            return null;
        }
        for (AIMMessage message : messages.get(cid)) {
            Set<String> read = readers.get(cid + ":" + message.mid);
            if (mids.contains(message.mid) && !uid.equals(message.sender.uid) && read.add(uid)) {
                message.unreadCount = message.receiverCount - read.size();
                tell(message, members(conversation));
            }
        }
        return Boolean.TRUE;
    }

    /**
     * A message is taken back by its sender or the group's owner, within the recall window (setting
     * standin.im.recallSeconds, the app's own default of a day): an older one is refused.
     */
    private AIMMessage recall(String uid, String cid, String mid) {
        AIMMessage message = find(cid, mid);
        if (message == null || !(uid.equals(message.sender.uid) || uid.equals(conversations.get(cid).ownerUid))
                || System.currentTimeMillis() - message.createdAt > Long.getLong("standin.im.recallSeconds", 24 * 60 * 60) * 1000) {
            return null;
        }
        message.isRecall = true;
        message.recallFeature = new AIMMsgRecallFeature(uid.equals(message.sender.uid)
                ? AIMMsgRecallType.RECALL_TYPE_SENDER : AIMMsgRecallType.RECALL_TYPE_GROUP_OWNER, null, new HashMap<>());
        tell(message, members(conversations.get(cid)));
        return copy(message, uid);
    }

    private AIMMsgReadStatus readStatus(String uid, String cid, String mid) {
        AIMMessage message = find(cid, mid);
        if (message == null || !member(conversations.get(cid), uid)) {
            return null;
        }
        Set<String> read = readers.get(cid + ":" + mid);
        ArrayList<AIMUserId> readUids = new ArrayList<>();
        ArrayList<AIMUserId> unreadUids = new ArrayList<>();
        for (AIMUserId receiver : message.receivers) {
            (read.contains(receiver.uid) ? readUids : unreadUids).add(receiver);
        }
        return new AIMMsgReadStatus(cid, mid, readUids, unreadUids);
    }

    /**
     * Sends a message in a member's name that another server makes (a DING's card in the chat it came from), each
     * member with his own extension of it (its private extension, as the app reads it); its id, or null where the
     * conversation has no such member.
     */
    public synchronized String post(String uid, AIMMessage message, Map<String, HashMap<String, String>> extensions) {
        own.put(message, extensions);
        AIMMessage sent = send(uid, message);
        if (sent == null) {
            own.remove(message);
        }
        return sent == null ? null : sent.mid;
    }

    /** Changes members' own extensions of a message that post sent, and hands it to the members anew. */
    public synchronized void update(String cid, String mid, Map<String, HashMap<String, String>> extensions) {
        AIMMessage message = find(cid, mid);
        if (message != null && own.containsKey(message)) {
            own.get(message).putAll(extensions);
            tell(message, members(conversations.get(cid)));
        }
    }

    private AIMMessage find(String cid, String mid) {
        for (AIMMessage message : messages.getOrDefault(cid, new ArrayList<>())) {
            if (message.mid.equals(mid)) {
                return message;
            }
        }
        return null;
    }

    /** The message as one member sees it: read by that member or not. */
    private AIMMessage copy(AIMMessage message, String uid) {
        AIMMessage copy = (AIMMessage) PACK.deserialize(PACK.serialize(message, false), AIMMessage.class);
        copy.isRead = uid.equals(message.sender.uid) || readers.get(message.cid + ":" + message.mid).contains(uid);
        if (own.containsKey(message) && own.get(message).containsKey(uid)) {
            copy.userExtension = new HashMap<>(own.get(message).get(uid));
        }
        return copy;
    }

    /**
     * The conversation as one member sees it: a single chat is titled with the other member's name,
     * the member's own pin and mute are the member's, and to a user taken out of it or gone it is closed.
     */
    private AIMConversation copy(AIMConversation conversation, String uid) {
        AIMConversation copy = (AIMConversation) PACK.deserialize(PACK.serialize(conversation, false), AIMConversation.class);
        copy.topRank = (Long) tops.getOrDefault(uid + "/" + conversation.cid, 0L);
        copy.muteNotification = (Boolean) mutes.getOrDefault(uid + "/" + conversation.cid, false);
        copy.status = member(conversation, uid) ? copy.status : left.contains(uid + "/" + conversation.cid) ? LEFT : KICKED_OUT;
        if (conversation.cid.contains(":") && conversation.userids.size() == 2) {
            for (AIMUserId member : conversation.userids) {
                Accounts.User peer = member.uid.equals(uid) ? null : accounts.user(Long.parseLong(member.uid));
                if (peer != null) {
                    copy.title = peer.name;
                }
            }
        }
        return copy;
    }

    private void tell(Object model, Set<String> uids) {
        for (String uid : uids) {
            if (model instanceof AIMGroupMember) { // the same to every member
                log(uid, OBJECT_GROUP_MEMBER, 0, PACK.serialize(model, false), 0);
                continue;
            }
            boolean message = model instanceof AIMMessage;
            log(uid, message ? OBJECT_MESSAGE : OBJECT_CONVERSATION, 0,
                    PACK.serialize(message ? copy((AIMMessage) model, uid) : copy((AIMConversation) model, uid), false), 0);
        }
    }

    /**
     * Hands another server's model of the app's sync (a system message, a window such as an incoming call) down each
     * user's long link, as the sync data of its biz type and code; one that lasts a while (a call rings a while) is
     * not handed out once that is past.
     */
    public synchronized void push(Set<String> uids, int bizType, int code, Object model, long lastsMillis) {
        for (String uid : uids) {
            log(uid, code, bizType, PACK.serialize(model, false), lastsMillis > 0 ? System.currentTimeMillis() + lastsMillis : 0);
        }
    }

    /** Stops handing out what push gave the user for a while (a call that he answered): no pull finds it again. */
    public synchronized void stop(String uid, Object model) {
        byte[] binaryData = PACK.serialize(model, false);
        for (AIMSyncData data : logs.getOrDefault(uid, new ArrayList<>())) {
            if (ends.containsKey(data) && Arrays.equals(data.binaryData, binaryData)) {
                ends.put(data, 0L);
            }
        }
    }

    private void log(String uid, int objectType, int bizType, byte[] binaryData, long until) {
        List<AIMSyncData> log = logs.computeIfAbsent(uid, key -> new ArrayList<>());
        AIMSyncData data = new AIMSyncData();
        data.objectType = objectType;
        data.bizType = bizType;
        data.binaryData = binaryData;
        data.createAt = System.currentTimeMillis();
        data.modifiedAt = data.createAt;
        data.index = log.size() + 1;
        log.add(data);
        if (until > 0) {
            ends.put(data, until);
        }
        List<Pull> waiting = pulls.remove(uid);
        for (Pull pull : waiting == null ? new ArrayList<Pull>() : waiting) {
            answer(pull.exchange, 200, since(uid, pull.cursor));
        }
    }

    /** Answers at once with what came after the cursor, or holds the link until something comes. */
    private void pull(HttpExchange exchange, String uid, Long cursor) {
        long after = cursor == null ? 0 : cursor;
        ArrayList<AIMSyncData> news = since(uid, after);
        if (!news.isEmpty()) {
            answer(exchange, 200, news);
            return;
        }
        Pull pull = new Pull(exchange, after);
        pulls.computeIfAbsent(uid, key -> new ArrayList<>()).add(pull);
        timer.schedule(() -> {
            synchronized (Messaging.this) {
                List<Pull> waiting = pulls.get(uid);
                if (waiting != null && waiting.remove(pull)) {
                    answer(exchange, 200, new ArrayList<>());
                }
            }
        }, HOLD_SECONDS, TimeUnit.SECONDS);
    }

    private ArrayList<AIMSyncData> since(String uid, long cursor) {
        List<AIMSyncData> log = logs.getOrDefault(uid, new ArrayList<>());
        ArrayList<AIMSyncData> news = new ArrayList<>(log.subList((int) Math.min(cursor, log.size()), log.size()));
        news.removeIf(data -> ends.getOrDefault(data, Long.MAX_VALUE) < System.currentTimeMillis());
        return news;
    }

    private static boolean member(AIMConversation conversation, String uid) {
        return members(conversation).contains(uid);
    }

    private static Set<String> members(AIMConversation conversation) {
        Set<String> uids = new HashSet<>();
        for (AIMUserId member : conversation.userids) {
            uids.add(member.uid);
        }
        return uids;
    }

    private static Object arg(List<?> args, int index, Type type) {
        return args == null || args.size() <= index ? null : PACK.convert(args.get(index), type);
    }

    @SuppressWarnings("unchecked")
    private static List<AIMUserId> uids(List<?> args) {
        List<AIMUserId> uids = new ArrayList<>();
        for (Object raw : args.size() > 1 ? (List<?>) args.get(1) : new ArrayList<>()) {
            uids.add((AIMUserId) PACK.convert(raw, AIMUserId.class));
        }
        return uids;
    }

    private static List<String> strings(List<?> args) {
        List<String> values = new ArrayList<>();
        for (Iterator<?> it = args.size() > 1 ? ((List<?>) args.get(1)).iterator() : null; it != null && it.hasNext(); ) {
            values.add(String.valueOf(PACK.convert(it.next(), String.class)));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, Object result) {
        try {
            byte[] body = result == null ? new byte[0] : PACK.serialize(result, false);
            exchange.getResponseHeaders().set("dt", "p");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException e) {
            // the client went away: nothing to answer
        } finally {
            exchange.close();
        }
    }
}
