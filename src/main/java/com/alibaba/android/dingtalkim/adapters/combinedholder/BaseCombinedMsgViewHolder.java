/*
 * Base view holder for one chat row that shows a combined message, meaning one message wrapping a
 * list of inner messages. bindMessage takes the combined model out of the message and keeps it,
 * its inner messages and their conversation in fields; subclasses read those fields.
 * getDisplayName and loadDisplayNames then resolve sender names for that conversation, from the
 * cache or asynchronously. Both need conversation to be set, so bindMessage must succeed first.
 * The name scheme they share is computed once and reused.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCombinedMsgViewHolder extends AbsChatViewHolder {

    private static final String TAG = "BaseCombinedMsgViewHolder";
    /**
     * Id of the current user, supplied by the adapter through setSelfId; the name lookups pass it
     * along.
     */
    public long selfId;
    public Conversation conversation;
    public CombinedMsgModel model;
    public List<Message> messages;
    /**
     * Lazily filled by getNameScheme; no other code writes it.
     */
    private DingtalkBaseConsts.NAME_SCHEME nameScheme;

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract void initViews(Activity activity, View convertView);

    @Override
    public int getSubLayoutId() {
        // 0 means this row has no sub layout.
        return 0;
    }

    @Override
    public void setSelfId(long selfId) {
        this.selfId = selfId;
    }

    @Override
    public boolean isLongClickEnabled() {
        // Combined rows opt out of long-click handling.
        return false;
    }

    @Override
    public void updateState(int state) {
    }

    @Override
    public void setSelectedMessageId(long selectedMessageId) {

    }

    @Override
    public void bindMessage(Activity activity, long nickId, Message msg, int position) {
        super.bindMessage(activity, nickId, msg, position);
        // A null message leaves model, conversation and messages as they were before this call.
        if (msg == null) {
            return;
        }
        // model is assigned before the item check, so a model with no items is still kept while
        // conversation and messages keep the values from the previous bind.
        model = CombinedMsgUtils.getCombinedModel(msg);
        if (model == null) {
            return;
        }

        List<Message> messageList = model.getItems();
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        this.conversation = msg.conversation();
        // When the wrapper message has no conversation, one is looked up from the inner messages.
        if (this.conversation == null) {
            this.conversation = CombinedMsgUtils.findConversation(messageList);
        }
        this.messages = messageList;
    }

    /**
     * Reads the name cache only, with no network request, and returns "" when there is no cached
     * entry or it is invalid. conversation must already be set by bindMessage.
     */
    protected String getDisplayName(long senderId) {
        Preconditions.checkNotNull(conversation);
        NameWrapper nameWrapper = NameInterfaceWrapper.getNameFromCache(conversation.conversationId(), selfId, senderId, getNameScheme());
        if (nameWrapper != null && nameWrapper.isValid()) {
            return nameWrapper.getName();
        }
        return "";
    }

    /**
     * 加载uids的显示名字
     */
    protected void loadDisplayNames(final List<Long> uidList, final Callback<Map<Long, String>> callback) {
        Preconditions.checkNotNull(callback);
        Preconditions.checkNotNull(conversation);
        if (CollectionUtils.isEmpty(uidList)) {
            callback.onException("400", "uidList is empty");
            return;
        }
        NameInterfaceWrapper.getNamesToShow(conversation.conversationId(), selfId, uidList, getNameScheme(), new Callback<List<NameWrapper>>() {
            @Override
            public void onSuccess(List<NameWrapper> data) {
                OnNamesLoaded(data);
            }

            @Override
            public void onProgress(List<NameWrapper> data, int progress) {
                onNamesProgress(data, progress);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"BaseCombinedMsgViewHolder getNameToShow failed, code=", code, ",reason=", reason}));
                callback.onSuccess(Collections.<Long, String>emptyMap());
            }

            private void onNamesProgress(List<NameWrapper> result, int progress) {
            }

            private void OnNamesLoaded(List<NameWrapper> result) {
                // Treats a null or empty result the same as no names and returns an empty map, not
                // null.
                if (CollectionUtils.isEmpty(result)) {
                    callback.onSuccess(Collections.<Long, String>emptyMap());
                    return;
                }

                // 将回调结果进行加工
                Map<Long, String> map = new HashMap<>();
                // Entries that are null or invalid are skipped. For example, [uid 5 valid "Li",
                // null, uid 6 invalid] gives {5="Li"}. A repeated uid keeps the last valid name.
                for (NameWrapper nameWrapper : result) {
                    if (nameWrapper != null && nameWrapper.isValid()) {
                        map.put(nameWrapper.getUid(), nameWrapper.getName());
                    }
                }
                callback.onSuccess(map);
            }
        });
    }

    /**
     * Computed from the conversation on first use and reused by every later call on this holder.
     */
    private DingtalkBaseConsts.NAME_SCHEME getNameScheme() {
        Preconditions.checkNotNull(conversation);
        if (nameScheme == null) {
            nameScheme = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.CHAT);
        }
        return nameScheme;
    }

}
