package com.alibaba.android.dingtalkim.luckytime;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lucky-time red packet plans of each conversation: the plan messages (type 906) among the
 * conversation's latest messages, earliest plan first, less the plans that were removed (shown,
 * expired or updated). One change listener per conversation is told when a plan is removed.
 */
public final class LuckyTimePlanDataCenter {

    private static final int PLAN_MESSAGE_TYPE = 906;
    private static final int SCAN_COUNT = 100;
    private static final LuckyTimePlanDataCenter INSTANCE = new LuckyTimePlanDataCenter();

    private final Map<String, List<LuckyTimeRedPacketsPlanDo>> plans = new HashMap<>();
    private final Map<String, Set<String>> removed = new HashMap<>();
    private final Map<String, LuckyTimePlanChangeListener> listeners = new HashMap<>();

    private LuckyTimePlanDataCenter() {
    }

    public static LuckyTimePlanDataCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlanChangeListener(String cid, LuckyTimePlanChangeListener listener) {
        listeners.put(cid, listener);
    }

    public synchronized void unregisterPlanChangeListener(String cid) {
        listeners.remove(cid);
    }

    /** Answers the conversation's plans (a list, maybe empty) from its latest messages. */
    public void loadPlans(final String cid, final ApiEventListener listener) {
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    listener.onException("-1", "no conversation " + cid);
                    return;
                }
                conversation.listPreviousMessages(null, false, SCAN_COUNT, new Callback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        listener.onDataReceived(keepPlans(cid, messages));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        listener.onException(code, reason);
                    }

                    @Override
                    public void onProgress(List<Message> data, int progress) {
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    /** Drops the plan for good and tells the conversation's listener the plans left. */
    public void removePlan(String cid, LuckyTimeRedPacketsPlanDo plan) {
        if (cid == null || plan == null) {
            return;
        }
        List<LuckyTimeRedPacketsPlanDo> left;
        LuckyTimePlanChangeListener listener;
        synchronized (this) {
            Set<String> ids = removed.get(cid);
            if (ids == null) {
                ids = new HashSet<>();
                removed.put(cid, ids);
            }
            ids.add(plan.clusterid);
            left = new ArrayList<>();
            List<LuckyTimeRedPacketsPlanDo> known = plans.get(cid);
            if (known != null) {
                for (LuckyTimeRedPacketsPlanDo item : known) {
                    if (!ids.contains(item.clusterid)) {
                        left.add(item);
                    }
                }
            }
            plans.put(cid, left);
            listener = listeners.get(cid);
        }
        if (listener != null) {
            listener.onPlanChanged(cid, left);
        }
    }

    private synchronized List<LuckyTimeRedPacketsPlanDo> keepPlans(String cid, List<Message> messages) {
        List<LuckyTimeRedPacketsPlanDo> result = new ArrayList<>();
        Set<String> ids = removed.get(cid);
        if (messages != null) {
            for (Message message : messages) {
                if (message == null || message.messageContent() == null
                        || message.messageContent().type() != PLAN_MESSAGE_TYPE) {
                    continue;
                }
                Object body = DingtalkMessageUtils.getContentObject(message);
                if (body instanceof LuckyTimeRedPacketsPlanDo) {
                    LuckyTimeRedPacketsPlanDo plan = (LuckyTimeRedPacketsPlanDo) body;
                    if (ids == null || !ids.contains(plan.clusterid)) {
                        result.add(plan);
                    }
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.timePlan, b.timePlan));
        plans.put(cid, result);
        return result;
    }
}
