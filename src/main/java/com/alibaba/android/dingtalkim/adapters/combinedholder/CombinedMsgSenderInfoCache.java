/*
 * Caches a computed sender list inside a CombinedMsgModel, next to a snapshot of the messages it
 * was built from. A reader can then ask for the list to be returned only while the model's current
 * items still match that snapshot. Both values live in the model's own key-value store under the
 * two private keys, so the cache lasts as long as the model does.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class CombinedMsgSenderInfoCache {

    private static final String KEY_SENDER_LIST = "senderList";
    private static final String KEY_MSG_OF_SENDER_LIST = "msgOfSenderList";

    /**
     * With needCheckEqual false, returns whatever is stored, possibly null, without checking it.
     * With it true, returns the list only if model.getItems() equals the stored message snapshot
     * according to ListUtils.equalLists; otherwise returns null so the caller recomputes.
     */
    public static List<MsgSenderInfo> getSenderList(CombinedMsgModel model, boolean needCheckEqual) {
        if (model == null) {
            return null;
        }
        // Unchecked cast: it relies on putSenderInfo being the only writer of this key.
        List<MsgSenderInfo> senderList = (List<MsgSenderInfo>) model.get(KEY_SENDER_LIST);
        if (!needCheckEqual) {
            return senderList;
        } else {
            List<Message> messageList = getMsgOfSenderList(model);
            if (senderList != null && ListUtils.equalLists(model.getItems(), messageList)) {
                return senderList;
            }
            return null;
        }
    }

    public static List<Message> getMsgOfSenderList(CombinedMsgModel model) {
        if (model == null) {
            return null;
        }
        List<Message> messageList = (List<Message>) model.get(KEY_MSG_OF_SENDER_LIST);
        return messageList;
    }

    /**
     * Does nothing if any argument is null, so a null list never replaces an earlier cache entry.
     */
    public static void putSenderInfo(CombinedMsgModel model, List<Message> messageList, List<MsgSenderInfo> list) {
        if (model == null || messageList == null || list == null) {
            return;
        }
        model.put(KEY_SENDER_LIST, list);
        // The messages are copied into a new list, so later changes to the caller's list do not
        // move the snapshot that getSenderList compares against.
        List<Message> tempMessageList = new ArrayList<Message>(messageList);
        model.put(KEY_MSG_OF_SENDER_LIST, tempMessageList);
    }
}
