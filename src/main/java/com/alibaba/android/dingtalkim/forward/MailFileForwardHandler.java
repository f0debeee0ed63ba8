/*
 * Forwards one mail file, named by its account and file path, to a single chat through
 * MailInterface. Validation fails when either value is empty, and multiple recipients are not
 * supported. Results come back on an ApiEventListener. Once onDestroy has set mDestroy, both
 * failure and success are ignored; otherwise success finishes the forward statistics and closes
 * the page, and failure goes to onFail.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;

/**
 * 邮件文件转发
 */
public class MailFileForwardHandler extends BaseForwardHandler {
    /**
     * Set by onDestroy; volatile so the write is visible to whichever thread runs the send
     * callbacks.
     */
    private volatile boolean mDestroy;
    private String mMailAccountName;
    private String mMailFilePath;

    public MailFileForwardHandler(String accountName, String fileName) {
        this.mMailAccountName = accountName;
        this.mMailFilePath = fileName;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected boolean paramInvalidate() {
        // Either value empty makes validation return false; otherwise the base class decides.
        if (TextUtils.isEmpty(mMailAccountName) || TextUtils.isEmpty(mMailFilePath)) {
            return false;
        }
        return super.paramInvalidate();
    }

    @Override
    protected void share2SingleConversationImpl(final Activity activity, DingtalkConversation conversation, String hint) {
        ApiEventListener listener = new ApiEventListener() {

            @Override
            public void onException(String msg, String restCode) {
                if (mDestroy) {
                    return;
                }
                onFail(msg, restCode);
            }

            @Override
            public void onProgress(Object obj, int progress) {
            }

            @Override
            public void onDataReceived(Object data) {
                // The payload is cast to Void, so nothing in it is used; only the fact of success
                // matters.
                onSendSuccess((Void) data);
            }

            public void onSendSuccess(Void v) {
                if (mDestroy) {
                    return;
                }

                // Statistics are finished before the page closes.
                ForwardStatisticImpl.INSTANCE.finish();
                finishCurrentPage();
            }
        };
        MailInterface.getInterfaceImpl().checkAndSendMailFileToChat(activity, mMailAccountName, mMailFilePath, conversation.mConversation, false, listener);
    }

    @Override
    public void onDestroy() {
        mDestroy = true;
    }
}
