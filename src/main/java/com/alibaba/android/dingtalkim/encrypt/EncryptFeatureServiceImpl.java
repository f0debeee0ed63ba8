/*
 * Singleton encryption feature service whose checks mostly delegate to EncryptUtilsV2's "box
 * unavailable" tests for a message, conversation or space. Some checks also show the
 * unavailable-box toast. getMsgDisplayType records in each message's memory cache whether it was
 * shown as an encrypted placeholder. resetDisplayForMessages later compares that flag with the
 * conversation's current box state and refreshes messages whose state changed.
 * fillBoxStatusHistory and appendBoxStatusMessage turn box status history entries into status
 * messages placed in the message list.
 */
package com.alibaba.android.dingtalkim.encrypt;

import com.alibaba.android.dingtalk.permission.compat.util.common.ToastUtils;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.encrypt.BaseEncryptFeatureService;
import com.alibaba.android.dingtalkim.base.encrypt.EncryptFeatureState;
import com.alibaba.android.dingtalkim.base.encrypt.StateReqParams;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.BoxStatusEnum;
import com.alibaba.android.dingtalkim.encrypt.encryptbox.object.EncryptBoxHistoryStatusObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.ChatMsgListModel;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.Collections;
import java.util.List;

public class EncryptFeatureServiceImpl extends BaseEncryptFeatureService {
    private static final String TAG = "EncryptFeatureServiceImpl";
    /**
     * Memory-cache key holding a Boolean that says whether the message was last displayed as an
     * encrypted placeholder.
     */
    private static final String RESET_DISPLAY_KEY   = "reset_display_by_encrypt_status";

    public static EncryptFeatureServiceImpl getInstance() {
        return InstanceHold.INSTANCE;
    }

    private EncryptFeatureServiceImpl() {
    }

    @Override
    public EncryptFeatureState getEncryptFeatureState(StateReqParams reqParams) {
        return EncryptUtilsV2.resolveFeatureState(reqParams);
    }

    @Override
    public MsgDisplayType getMsgDisplayType(Message msg, boolean left) {
        if (EncryptUtilsV2.isMessageBoxUnavailable(msg)) {
            //在加密盒子不可用的情况下，再转换消息类型为加密消息为主
            msg.putMemoryCache(RESET_DISPLAY_KEY, true);
            return left ? MsgDisplayType.ToUnknownEncrypt : MsgDisplayType.FromUnknownEncrypt;
        }
        //重置显示类型
        msg.putMemoryCache(RESET_DISPLAY_KEY, false);
        return null;
    }

    /**
     * Skips non-encrypt conversations and a null list. A message with no cached flag counts as not
     * locked. For example, a message rendered while the box was available (flag false) is
     * refreshed once the box becomes unavailable (isLocked true).
     */
    public void resetDisplayForMessages(Conversation conversation, List<Message> messages) {
        if (!ConversationUtils.isEncryptConversation(conversation, false) || messages == null) {
            return;
        }
        final boolean isLocked = EncryptUtilsV2.isConversationBoxUnavailable(conversation);
        for (Message msg : messages) {
            Boolean needReset = (Boolean)msg.getMemoryCache(RESET_DISPLAY_KEY);
            boolean originLocked = needReset == null ? false : needReset;
            if (originLocked != isLocked) {
                DingtalkMessageUtils.refreshMessage(msg);
            }
        }
    }

    @Override
    public boolean isMessageDecryptable(Message msg) {
        if (EncryptUtilsV2.isMessageBoxUnavailable(msg)) {
            //如果是加密会话且不可用，弹出toast
            ToastUtils.showToast(ContextUtils.getContext(), EncryptFeatureState.getTipTextOfEncryptState(EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE));
            return true;
        }
        return false;
    }

    @Override
    public boolean isSpaceEncrypted(SpaceDo conversation) {
        if (EncryptUtilsV2.isSpaceBoxUnavailable(conversation)) {
            //如果是加密会话且不可用，弹出toast
            ToastUtils.showToast(ContextUtils.getContext(), EncryptFeatureState.getTipTextOfEncryptState(EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE));
            return true;
        }
        return false;
    }

    @Override
    public boolean isEncryptAllowed(Conversation conversation) {
        return EncryptUtilsV2.isConversationBoxUnavailable(conversation);
    }

    @Override
    public boolean isMessageUnsupported(Message message) {
        return EncryptUtilsV2.isMessageBoxUnavailable(message);
    }

    @Override
    public String getEncryptTip(Message message) {
        if (EncryptUtilsV2.isMessageBoxUnavailable(message)) {
            //如果是加密会话且不可用，返回提示文案
            return EncryptFeatureState.getTipTextOfEncryptState(EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE);
        }
        return null;
    }

    @Override
    public boolean isMessageEncryptedByBox(Message message){
        return EncryptUtilsV2.isMessageBoxUnavailable(message);
    }

    @Override
    public boolean isMessageEncrypted(Message message) {
        return EncryptUtilsV2.isMessageBoxUnavailable(message);
    }

    @Override
    public boolean isConversationEncrypted(Conversation conversation) {
        return false;
    }

    @Override
    public boolean isMessageEditable(Message msg) {
        if (EncryptUtilsV2.isMessageBoxUnavailable(msg)) {
            //如果是加密会话且不可用，弹出toast
            ToastUtils.showToast(ContextUtils.getContext(), EncryptFeatureState.getTipTextOfEncryptState(EncryptFeatureState.AN_HEN_BOX_UNAVAILABLE));
            return true;
        }
        return false;
    }

    public boolean isEncryptUnavailable(Message message) {
        //消息是否是加密消息，并且加密盒子是否可用
        return EncryptUtilsV2.isMessageBoxUnavailable(message);
    }

    public boolean isEncryptEnabledFor(Conversation conversation) {
        return EncryptUtilsV2.isConversationBoxUnavailable(conversation);
    }

    /**
     * Picks the unavailable-box mode when isEncryptEnabledFor reports the box unavailable,
     * otherwise the available-box mode.
     */
    public int getConversationMode(Conversation conversation){
        //会话的工作模式，依据加密盒子是否可用
        return isEncryptEnabledFor(conversation) ? ConversationUtils.getBoxUnavailableMode(conversation) : ConversationUtils.getBoxAvailableMode(conversation);
    }

    //将加密历史插入consultMessages
    public void fillBoxStatusHistory(Conversation conversation, Message topMessage, Message bottomMessage, List<Message> consultMessages, boolean isLoadMoreMsg) {
        // The list must be mutable and ordered by createdAt, since its ends give the default
        // range. Example: a list spanning 100 to 400, loading more with topMessage at 500, queries
        // 100 to 500. Loading downward with topMessage at 50 queries 50 to 400. Loading more with
        // no top and no bottom extends the range to now.
        if (!ListUtils.isEmpty(consultMessages) && conversation != null) {
            long from = consultMessages.get(0).createdAt();
            long to = consultMessages.get(consultMessages.size() - 1).createdAt();

            if (topMessage != null) {
                if (isLoadMoreMsg) {//向上加载，to使用top
                    to = topMessage.createdAt();
                } else {//向下加载，from使用top
                    from = topMessage.createdAt();
                }
            } else {
                //没有可以向下的时候更新to
                if (bottomMessage == null && isLoadMoreMsg) {
                    to = AndTools.currentTimeMillis();
                }
            }

            List<EncryptBoxHistoryStatusObject> boxStatusHistory = EncryptUtilsV2.getEncryptBoxHistoryInRange(conversation, from, to);
            if (ListUtils.isEmpty(boxStatusHistory)) {
                return;
            }
            IMTraceUtils.trace(TAG, "find boxStatusHistory list size=", boxStatusHistory.size());
            for (EncryptBoxHistoryStatusObject objectItem : boxStatusHistory) {
                Message statusMessage = toStatusMessage(conversation, objectItem);
                if (statusMessage == null) {
                    continue;
                }
                consultMessages.add(statusMessage);
            }
            // Status messages are appended at the end, so sorting puts them back among the chat
            // messages in Message's natural order.
            Collections.sort(consultMessages);
        }
    }

    /**
     * Does nothing if any argument, including tag, is null. Otherwise it adds one status message
     * through the data model so the listener is notified.
     */
    public void appendBoxStatusMessage(Conversation conversation,
                                       EncryptBoxHistoryStatusObject statusObject,
                                       ChatMsgListModel dataModel,
                                       ChatMsgListModel.OnDataChangeListener listener, Object tag) {
        if (tag == null || conversation == null || dataModel == null || statusObject == null) {
            return;
        }
        Message statusMessage = toStatusMessage(conversation, statusObject);
        if (statusMessage == null) {
            return;
        }
        dataModel.addMessages(Collections.singletonList(statusMessage), listener, tag);
    }

    /**
     * A status equal to BoxStatusEnum.UNAVAILABLE gives the offline text, and any other value the
     * online text. The message is timestamped with the history entry's time, not the current time.
     */
    private Message toStatusMessage(Conversation conversation, EncryptBoxHistoryStatusObject statusObject) {
        boolean isOffline = statusObject.status == BoxStatusEnum.UNAVAILABLE.getValue();
        String statusTips = ContextUtils.getString(isOffline ? R.string.dt_encrypt_box_status_content_offline : R.string.dt_encrypt_box_status_content_online);
        return ChatUtil.buildStatusMessage(conversation, statusTips, statusObject.timestampMills);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    static final class InstanceHold {
        private static final EncryptFeatureServiceImpl INSTANCE = new EncryptFeatureServiceImpl();

        private InstanceHold() {
        }
    }
}
