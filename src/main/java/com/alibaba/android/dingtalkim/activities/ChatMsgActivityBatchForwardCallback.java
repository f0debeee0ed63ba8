/*
 * Receives the result of the batch forward that ChatMsgActivityForwardMessageCallback starts for a
 * one-message list, and finishes the flow. On success it records the target cid, shows a snackbar
 * or toast when showSuccessTip is set, runs the activity's SMS fallback check and finishes the
 * statistic. On failure it toasts the converted error unless the code is 101008, then records the
 * failure. Both outcomes then send appendInfo into the target conversation when
 * ForwardAppendInfo.shouldSend allows, so appended content goes out whether or not the forward
 * succeeded.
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

import java.util.List;

/**
 * Handles the batch forward of a type 1500 message. It reads the forward settings through
 * parent.parent.parent (ChatMsgActivityForwardConversationCallback) and the target conversation through parent.parent.
 */
class ChatMsgActivityBatchForwardCallback implements Callback {
    final ChatMsgActivityForwardMessageCallback parent;

    ChatMsgActivityBatchForwardCallback(ChatMsgActivityForwardMessageCallback parent) {
        this.parent = parent;
    }

    /**
     * Progress updates are accepted and ignored.
     */
    public void onBatchForwardProgress(List<Message> list, int progress) {
    }

    public void onBatchForwardSuccess(List<Message> list) {
        // The cid is recorded on every success, whether or not a tip is shown.
        ForwardDataCenter.getInstance().recordCid(this.parent.parent.parent.cid);
        if (this.parent.parent.parent.showSuccessTip) {
            // The gray switch picks between a snackbar that leads to the target conversation and a
            // plain success toast.
            if (IMGrayUtil.isForwardNavToTargetConvEnabled()) {
                ForwardCompleteSnackBarHelper.show(this.parent.parent.parent.activity, false, this.parent.parent.conversation, 1);
            } else {
                AndTools.showToast(R.string.msg_forward_success);
            }
        }
        this.parent.parent.parent.activity.checkSmsFallback(this.parent.parent.parent.cid, this.parent.parent.parent.messageId);
        ForwardStatisticImpl.INSTANCE.finish();
        // This runs only after the batch callback fires, on both the success path and the failure
        // path.
        if (ForwardAppendInfo.shouldSend(this.parent.parent.parent.appendInfo)) {
            new ChatMessageSender(this.parent.parent.conversation).send(this.parent.parent.parent.appendInfo);
        }
    }

    @Override
    public void onException(String code, String reason) {
        // Code 101008 gets no toast, but the failure is still recorded and appendInfo is still
        // sent.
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
        // The engine passes the forwarded list as an untyped Object, so a value that is not a List
        // would fail this cast.
        onBatchForwardProgress((List) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        onBatchForwardSuccess((List) data);
    }
}
