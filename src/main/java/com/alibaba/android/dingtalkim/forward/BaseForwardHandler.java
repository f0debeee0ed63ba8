package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject.MessageDataType;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.rimet.realm.strategy.RealmContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shares one thing (messages, a mail file, ...) to the recipients picked on the forward page. The
 * handler travels to the picker page in its intent; share2Conversations resolves each recipient
 * to its conversation and hands it to share2SingleConversationImpl.
 */
public abstract class BaseForwardHandler implements Serializable {

    private static final String TAG = "BaseForwardHandler";

    /** Number of recipients of the current share. */
    protected int mSize;

    private transient WeakReference<Activity> mActivityRef;

    /** Whether more than one recipient may be picked. */
    public boolean isSupportMultiple() {
        return true;
    }

    /** True when the handler's parameters are invalid, so that nothing is shared. */
    protected boolean paramInvalidate() {
        return false;
    }

    /** Shares to one resolved conversation; hint is the text that the user added, or null. */
    protected abstract void share2SingleConversationImpl(Activity activity, DingtalkConversation conversation, String hint);

    /** Fills the confirm dialog's tip with what is forwarded. */
    public void fillForwardTip(TextView textView) {
    }

    /** Sets the hint of the confirm dialog's note input. */
    public void resetAppendHint(EditText editText) {
    }

    /** The realm of the forwarded content, read by the group picker. */
    public RealmContext getRealContext() {
        return new RealmContext();
    }

    public void share2Conversations(Activity activity, List<MessageRecipientDataObject> recipients, ForwardAppendInfo info) {
        if (activity == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        if (paramInvalidate()) {
            IMTraceUtils.trace(TAG, "share2Conversations invalid params");
            onFail(-1);
            return;
        }
        mActivityRef = new WeakReference<Activity>(activity);
        mSize = recipients.size();
        String hint = ForwardAppendInfo.shouldSend(info) ? info.appendText : null;
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                checkComplete(activity, false);
            } else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                share2SingleConversationImpl(activity, (DingtalkConversation) recipient.getData(), hint);
            } else if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                share2Contact(activity, ((UserIdentityObject) recipient.getData()).uid, hint);
            } else {
                checkComplete(activity, false);
            }
        }
    }

    /** Opens (or creates) the single chat with the contact, then shares to it. */
    private void share2Contact(final Activity activity, long uid, final String hint) {
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    checkComplete(activity, false);
                    return;
                }
                share2SingleConversationImpl(activity, DingtalkConversation.castToDisplay(conversation, false), hint);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "create single conversation fail, code=", code, ", reason=", reason);
                checkComplete(activity, false);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, null, null, null, 1, 0L, null, uid);
    }

    /** A target that could not be resolved or shared to; subclasses count it as failed. */
    protected void checkComplete(Activity activity, boolean showSuccessToast) {
        if (!showSuccessToast) {
            AndTools.showToastRes(com.alibaba.android.dingtalkim.R.string.dt_message_forward_fail);
        }
    }

    protected void onFail(int errorCode) {
        IMTraceUtils.trace(TAG, "forward fail, code=", errorCode);
        AndTools.showToastRes(com.alibaba.android.dingtalkim.R.string.dt_message_forward_fail);
    }

    protected void onFail(String errorCode, String reason) {
        AndTools.showErrorToast(errorCode, reason);
    }

    /** Closes the page that started the share, reporting success to its caller. */
    protected void finishCurrentPage() {
        Activity activity = mActivityRef == null ? null : mActivityRef.get();
        if (AndTools.isActivityAlive(activity)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public void onDestroy() {
    }
}
