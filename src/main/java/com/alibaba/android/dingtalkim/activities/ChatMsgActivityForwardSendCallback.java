/*
 * Completes the ordinary send path that sendTo starts in ChatMsgActivityForwardMessageCallback.
 * Success records the target cid, shows a snackbar or toast when showSuccessTip is set and
 * finishes the statistic; unlike the batch and card callbacks, it does not call checkSmsFallback.
 * Failure toasts the converted error unless the code is 101008, then records it. Either way,
 * appendInfo is then sent into the loader's target conversation when ForwardAppendInfo.shouldSend
 * allows.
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

class ChatMsgActivityForwardSendCallback implements Callback {
    final ChatMsgActivityForwardMessageCallback parent;

    ChatMsgActivityForwardSendCallback(ChatMsgActivityForwardMessageCallback parent) {
        this.parent = parent;
    }

    /**
     * Send progress is ignored.
     */
    public void onSendProgress(Message message, int progress) {
    }

    public void onSendSuccess(Message message) {
        ForwardDataCenter.getInstance().recordCid(this.parent.parent.parent.cid);
        if (this.parent.parent.parent.showSuccessTip) {
            // The gray switch picks the snackbar that leads to the target conversation over the
            // plain toast.
            if (IMGrayUtil.isForwardNavToTargetConvEnabled()) {
                ForwardCompleteSnackBarHelper.show(this.parent.parent.parent.activity, false, this.parent.parent.conversation, 1);
            } else {
                AndTools.showToast(R.string.msg_forward_success);
            }
        }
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
        // The sent message arrives as Object, and a value that is not a Message would fail this
        // cast.
        onSendProgress((Message) data, progress);
    }

    @Override
    public void onSuccess(Object data) {
        onSendSuccess((Message) data);
    }
}
