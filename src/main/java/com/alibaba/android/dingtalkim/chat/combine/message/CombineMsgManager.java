/*
 * Intercepts additions and updates to the chat message list and runs combining over the whole
 * list. On a load it first splices the new messages into the current list, then lets the extension
 * combiner and then the consecutive combiner rewrite that list in place. On a live update it runs
 * the consecutive combiner over the tail. When a single new message ends in a combined entry, it
 * stores on that entry's model which messages to animate.
 */
package com.alibaba.android.dingtalkim.chat.combine.message;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.consecutive.ConsecutiveCombineManager;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.chat.combine2.ExtMessageCombineManager;
import com.alibaba.android.dingtalkim.chat.interceptor.ChatMsgListAddInterceptor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombineMsgManager implements ChatMsgListAddInterceptor {
    private static final String TAG = "CombineMsgManagerV2";

    /**
     * Once an anchored load turns this off, it stays off for the life of this manager, since
     * nothing sets it back to true.
     */
    private boolean extCombineEnabled = true;
    private ConsecutiveCombineManager consecutiveManager;
    private ExtMessageCombineManager extManager;

    public CombineMsgManager() {
        consecutiveManager = new ConsecutiveCombineManager();
        extManager = new ExtMessageCombineManager();
    }

    @Override
    public boolean onMsgListAdd(Conversation conversation, List<Message> currentMsgList, List<Message> newMsgList, Message anchor, boolean isPre) {
        // Returns false without touching anything when there is nothing new or no list to add to;
        // true tells the caller the list was handled here.
        if (newMsgList != null && !newMsgList.isEmpty() && currentMsgList != null) {
            TraceUtils.logTraceError("im", null, StringUtils.concat(TAG, "[onMsgListAdd] currentMsgList.size=", currentMsgList.size(), " newMsgList.size=", newMsgList.size(), " isLoadPre=", isPre));
            // 1: 向前插入, 2: 向后追加
            int orientation = isPre ? 1 : 2;

            if (anchor != null) {
                //有锚点消息时，禁用扩展合并
                extCombineEnabled = false;
            }

            // Splicing happens before combining so both combiners see the merged list; the
            // consecutive combiner gets the batch size and direction to locate the new messages.
            if (orientation == 1) {
                currentMsgList.addAll(0, newMsgList);
            } else {
                currentMsgList.addAll(newMsgList);
            }

            if (extCombineEnabled && extManager != null) {
                extManager.combine(conversation, currentMsgList);
            }

            if (consecutiveManager != null) {
                consecutiveManager.combine(conversation, currentMsgList, newMsgList.size(), orientation, anchor, false);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onMsgListUpdated(Conversation conversation, List<Message> currentMsgList, ArrayList<Message> updatedMsgList) {
        if (currentMsgList == null || updatedMsgList == null) {
            return;
        }

        // The updated messages are taken to be the last entries of currentMsgList, so a batch
        // longer than the list is ignored.
        if (currentMsgList.size() < updatedMsgList.size()) {
            return;
        }

        if (consecutiveManager != null) {
            // Read before combining because the combiner may replace entries in the list; for
            // example, size 10 with 2 updates reads index 7.
            Message leftAnchor = getMessageBefore(currentMsgList, updatedMsgList);

            consecutiveManager.combine(conversation, currentMsgList, updatedMsgList.size(), 2, null, true);

            Message lastMsgAfterCombine = currentMsgList.get(currentMsgList.size() - 1);
            CombinedMsgModel combinedModel;
            // Animation data is set only when exactly one message arrived and the list now ends in
            // a combined entry.
            if (updatedMsgList.size() == 1 && CombinedMsgUtils.isCombined(lastMsgAfterCombine)
                    && (combinedModel = CombinedMsgUtils.getCombinedModel(lastMsgAfterCombine)) != null) {

                Message insertMsg = updatedMsgList.get(0);
                if (CombinedMsgUtils.isCombined(insertMsg)) {
                    return ;
                }

                // If the previous message was not combined, this update created the combined
                // entry, so all its items animate. Otherwise the entry already existed, and only
                // the current user's own new message animates, unless its fromPlusOne extension is
                // "true".
                if (!CombinedMsgUtils.isCombined(leftAnchor)) {
                    combinedModel.put("realTimeCombineAnimatorMsgList",
                            new ArrayList<>(combinedModel.getItems()));
                } else {
                    long senderId = insertMsg.senderId();
                    long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();

                    if (senderId == uid) {
                        String fromPlusOne = (String) insertMsg.extension("fromPlusOne");
                        if (!Boolean.TRUE.toString().equals(fromPlusOne)) {
                            //自己发送的消息，增加合并动画
                            combinedModel.put("realTimeCombineAnimatorMsgList",
                                    Collections.singletonList(insertMsg));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the message just before the block of newMsgList.size() messages at the tail, or null
     * when that block fills the whole list.
     */
    private Message getMessageBefore(List<Message> currentMsgList, ArrayList<Message> newMsgList) {
        int newMsgCount = newMsgList.size();
        int index = currentMsgList.size() - newMsgCount - 1;
        return index >= 0 ? currentMsgList.get(index) : null;
    }


}
