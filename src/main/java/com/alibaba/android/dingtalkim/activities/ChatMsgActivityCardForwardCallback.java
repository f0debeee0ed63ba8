/*
 * Handles the result of forwardWithTransform, which ChatMsgActivityForwardMessageCallback uses for
 * card messages when the fine card forward switch is on. Success records the cid, shows the tip if
 * showSuccessTip is set, runs checkSmsFallback and finishes the statistic. Failure toasts the
 * converted error unless the code is 101008, then records the failure. In both cases appendInfo is
 * sent afterwards to the loader's conversation when shouldSend allows it.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.forward.datacenter.ForwardDataCenter;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.views.ForwardCompleteSnackBarHelper;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

class ChatMsgActivityCardForwardCallback implements Callback {
    /**
     * parent.parent is the loader holding the target conversation, and parent.parent.parent is the
     * conversation callback holding cid, messageId, appendInfo and showSuccessTip.
     */
    final ChatMsgActivityForwardMessageCallback parent;

    ChatMsgActivityCardForwardCallback(ChatMsgActivityForwardMessageCallback parent) {
        this.parent = parent;
    }

    /**
     * Progress is ignored.
     */
    public void onForwardProgress(Message message, int progress) {
    }

    public void onForwardSuccess(Message message) {
        ForwardDataCenter.getInstance().recordCid(this.parent.parent.parent.cid);
        if (this.parent.parent.parent.showSuccessTip) {
            if (IMGrayUtil.isForwardNavToTargetConvEnabled()) {
                ForwardCompleteSnackBarHelper.show(this.parent.parent.parent.activity, false, this.parent.parent.conversation, 1);
            } else {
                AndTools.showToast(R.string.msg_forward_success);
            }
        }
        // This runs after the tip and receives the target cid and the original message id.
        this.parent.parent.parent.activity.checkSmsFallback(this.parent.parent.parent.cid, this.parent.parent.parent.messageId);
        ForwardStatisticImpl.INSTANCE.finish();
        if (ForwardAppendInfo.shouldSend(this.parent.parent.parent.appendInfo)) {
            new ChatMessageSender(this.parent.parent.conversation).send(this.parent.parent.parent.appendInfo);
        }
    }

    @Override
    public void onException(String code, String reason) {
        // Code 101008 skips only the toast; the statistic and the appendInfo send still happen.
        if (!"101008".equals(code)) {
            AndTools.showToast(this.parent.parent.parent.activity.getString(R.string.msg_forward_failed, new Object[]{DingtalkBase.getInstance().getErrorConverter().convert(code, reason)}));
        }
        ForwardStatisticImpl.INSTANCE.fail(code, reason);
        if (ForwardAppendInfo.shouldSend(this.parent.parent.parent.appendInfo)) {
            new ChatMessageSender(this.parent.parent.conversation).send(this.parent.parent.parent.appendInfo);
        }
    }

    @Override
    public void onProgress(Object data, int progress) {
        // The single forwarded message arrives as Object, and a value of any other type fails this
        // cast.
        onForwardProgress((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        onForwardSuccess((Message) data);
    }
}
