// Stand-in for the DING server (README, "Servers"): a small working replacement that keeps, while it runs, each DING
// that a user sends (/gov/ding/send.json) with its sender, receivers, text (its body as the app sent it, plain or
// encrypted) and who of them has read it. A DING sent from a chat comes to that chat as its card, a message in the
// sender's name that each member's client shows (the messaging stand-in's post), with the DING's state as each
// member's own extension of it: the sender's unread count, a receiver's own read state. A receiver's mark-read
// (/gov/ding/markRead.json) counts him as a reader and hands the card's new state to the members. A DING's details
// (/ding/getDetail) and a user's DING list (/ding/query/list.json, the tabs all, unread and sent) come from what it
// keeps. Answers are the project's own DING models in the gateway's envelope; a caller with no valid token is refused.
package standin.ding;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgBizInfo;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgCustomContent;
import com.alibaba.android.ark.AIMMsgDisplayStyle;
import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.ding.model.dinglist.DingListInfo;
import com.alibaba.taurus.im.base.model.ding.DingListModel;
import com.alibaba.taurus.im.base.model.ding.DingModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.account.Accounts;
import standin.im.Messaging;

public final class Dings {
    /** The custom message type of a DING's card in a chat, as the chat's DING processor reads it. */
    private static final int CARD_TYPE = 6007;

    private final Accounts accounts;
    private final Messaging messaging;
    private final Map<String, Ding> dings = new LinkedHashMap<>();

    /** A DING as it was sent, with the receivers that have read it and its card in the chat it came from. */
    private static final class Ding {
        final DingModel model;
        final Set<String> readers = new LinkedHashSet<>();
        String cid;
        String mid;

        Ding(DingModel model) {
            this.model = model;
        }

        boolean receiver(String uid) {
            return model.receivers.stream().anyMatch(target -> uid.equals(target.userId));
        }
    }

    private Dings(Accounts accounts, Messaging messaging) {
        this.accounts = accounts;
        this.messaging = messaging;
    }

    public static void serve(HttpServer server, Accounts accounts, Messaging messaging) {
        Dings dings = new Dings(accounts, messaging);
        server.createContext("/gov/ding/", dings::handle);
        server.createContext("/ding/getDetail", dings::handle);
        server.createContext("/ding/query/list.json", dings::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Accounts.form(exchange).forEach((name, values) -> params.put(name, values.get(0)));
        Accounts.User caller = accounts.caller(exchange, params);
        if (caller == null) {
            Accounts.answer(exchange, Accounts.error("1206", "the token is not valid"));
            return;
        }
        String uid = String.valueOf(caller.id);
        Object answer;
        synchronized (this) {
            Ding ding = dings.get(params.getOrDefault("dingId", ""));
            boolean seen = ding != null && (uid.equals(ding.model.creator.userId) || ding.receiver(uid));
            switch (exchange.getRequestURI().getPath()) {
                case "/gov/ding/send.json":
                    answer = send(caller, params);
                    break;
                case "/gov/ding/markRead.json":
                    answer = seen ? Accounts.ok(markRead(ding, uid)) : noSuchDing(params);
                    break;
                case "/ding/getDetail":
                    answer = seen ? Accounts.ok(detail(ding, uid)) : noSuchDing(params);
                    break;
                case "/ding/query/list.json":
                    answer = Accounts.ok(list(uid, params.getOrDefault("tab", "all")));
                    break;
                default:
                    answer = Accounts.error("404", "no such call: " + exchange.getRequestURI().getPath());
            }
        }
        Accounts.answer(exchange, answer);
    }

    private static JSONObject noSuchDing(Map<String, String> params) {
        return Accounts.error("404", "no such DING: " + params.get("dingId"));
    }

    /** Keeps the DING, in the caller's name, and brings its card to the chat it was sent from; its id. */
    private JSONObject send(Accounts.User caller, Map<String, String> params) {
        DingModel model = new DingModel();
        model.creator = JSON.parseObject(params.get("creator"), DingModel.Target.class);
        model.creator = model.creator == null ? new DingModel.Target() : model.creator;
        model.creator.userId = String.valueOf(caller.id);
        model.creator.userName = caller.name;
        model.receivers = JSON.parseArray(params.getOrDefault("receivers", "[]"), DingModel.Target.class);
        model.receivers.removeIf(target -> target.userId == null || accounts.user(number(target.userId)) == null);
        if (model.receivers.isEmpty()) {
            return Accounts.error("400", "a DING goes to at least one user");
        }
        model.dingId = String.valueOf(dings.size() + 1);
        model.dingBody = params.get("body");
        model.bodyType = params.get("bodyType");
        model.textType = params.get("textType");
        model.newDingBody = params.getOrDefault("dingBody", model.dingBody);
        model.newDingBodyContentType = params.getOrDefault("dingBodyContentType", model.bodyType);
        model.newDingTextType = params.getOrDefault("dingBodyTextType", model.textType);
        model.notifyType = params.get("notifyType");
        model.scene = params.get("scene");
        model.source = JSON.parseObject(params.get("source"), DingModel.Source.class);
        model.createTime = System.currentTimeMillis();
        model.modifyTime = model.createTime;
        model.dingStatus = "normal";
        Ding ding = new Ding(model);
        dings.put(model.dingId, ding);
        if (model.source != null && model.source.sourceId != null) {
            card(ding);
        }
        return Accounts.ok(model.dingId);
    }

    /** The DING's card in the chat that its source names, where the sender is a member. */
    private void card(Ding ding) {
        JSONObject attachment = new JSONObject();
        attachment.put("extension", Collections.singletonMap("bizContent", ding.model.newDingBody));
        JSONObject data = new JSONObject();
        data.put("attachments", Collections.singletonList(attachment));
        AIMMessage card = new AIMMessage();
        card.cid = ding.model.source.sourceId;
        card.content = new AIMMsgContent();
        card.content.contentType = AIMMsgContentType.CONTENT_TYPE_CUSTOM;
        card.content.customContent = new AIMMsgCustomContent(CARD_TYPE, data.toJSONString().getBytes(StandardCharsets.UTF_8), "", "", "");
        card.extension = new HashMap<>();
        card.displayStyle = AIMMsgDisplayStyle.DISPLAY_STYLE_USER;
        card.bizInfo = new AIMMsgBizInfo();
        card.recallFeature = new AIMMsgRecallFeature();
        ding.mid = messaging.post(ding.model.creator.userId, card, extensions(ding));
        ding.cid = ding.mid == null ? null : card.cid;
    }

    /** Each one's own extension of the DING's card: its id, the sender's count of unread receivers, a receiver's read state. */
    private Map<String, HashMap<String, String>> extensions(Ding ding) {
        Map<String, HashMap<String, String>> extensions = new HashMap<>();
        HashMap<String, String> sender = extension(ding);
        JSONObject readInfo = new JSONObject();
        readInfo.put("unreadCount", ding.model.receivers.size() - ding.readers.size());
        sender.put("readInfo", readInfo.toJSONString());
        extensions.put(ding.model.creator.userId, sender);
        for (DingModel.Target receiver : ding.model.receivers) {
            HashMap<String, String> own = extension(ding);
            own.put("selfReadStatus", ding.readers.contains(receiver.userId) ? "read" : "unread");
            extensions.put(receiver.userId, own);
        }
        return extensions;
    }

    private static HashMap<String, String> extension(Ding ding) {
        HashMap<String, String> extension = new HashMap<>();
        extension.put("msgType", "ding");
        extension.put("dingId", ding.model.dingId);
        return extension;
    }

    /** A receiver has read the DING (its sender reads his own): the card's state changes for its members. */
    private Boolean markRead(Ding ding, String uid) {
        if (ding.receiver(uid) && ding.readers.add(uid) && ding.mid != null) {
            messaging.update(ding.cid, ding.mid, extensions(ding));
        }
        return Boolean.TRUE;
    }

    /** The receivers, each with his read state. */
    private static List<DingModel.Target> targets(Ding ding) {
        List<DingModel.Target> targets = new ArrayList<>();
        for (DingModel.Target receiver : ding.model.receivers) {
            DingModel.Target target = JSON.parseObject(JSON.toJSONString(receiver), DingModel.Target.class);
            target.readStatus = ding.readers.contains(receiver.userId) ? "read" : "unread";
            targets.add(target);
        }
        return targets;
    }

    /** The DING as one user sees it: a receiver's own read state, or the sender's (read). */
    private static DingModel detail(Ding ding, String uid) {
        DingModel model = JSON.parseObject(JSON.toJSONString(ding.model), DingModel.class);
        model.receivers = targets(ding);
        model.readStatus = ding.receiver(uid) && !ding.readers.contains(uid) ? "unread" : "read";
        return model;
    }

    /** The user's DINGs of a tab, newest first: all he sent or received, those he received and has not read, or those he sent. */
    private DingListModel list(String uid, String tab) {
        DingListModel model = new DingListModel();
        for (Ding ding : dings.values()) {
            boolean sent = uid.equals(ding.model.creator.userId);
            boolean unread = ding.receiver(uid) && !ding.readers.contains(uid);
            model.unread += unread ? 1 : 0;
            if ("all".equals(tab) && (sent || ding.receiver(uid)) || "unread".equals(tab) && unread || "sent".equals(tab) && sent) {
                DingListInfo info = new DingListInfo();
                info.dingId = ding.model.dingId;
                info.creator = ding.model.creator;
                info.receivers = targets(ding);
                info.newDingBody = ding.model.newDingBody;
                info.newDingBodyContentType = ding.model.newDingBodyContentType;
                info.newDingTextType = ding.model.newDingTextType;
                info.notifyType = ding.model.notifyType;
                info.source = ding.model.source;
                info.dingStatus = ding.model.dingStatus;
                info.createTime = ding.model.createTime;
                info.modifyTime = ding.model.modifyTime;
                info.currentCreator = sent;
                info.currentRead = !unread;
                info.statistics = new DingListInfo.Statistics();
                info.statistics.receiverCount = ding.model.receivers.size();
                info.statistics.unreadReceiverCount = ding.model.receivers.size() - ding.readers.size();
                model.dingList.add(0, info);
            }
        }
        return model;
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
