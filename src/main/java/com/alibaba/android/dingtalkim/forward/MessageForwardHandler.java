package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.rimet.realm.strategy.RealmContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards chat messages to the picked conversations: every message is sent to every target, and
 * once a target has all its results the note that the user added follows as a text message.
 */
public class MessageForwardHandler extends BaseForwardHandler {

    private static final String TAG = "MessageForwardHandler";

    protected final String mMid;
    protected final String mCorpId;
    protected final long mMenuSeed;
    protected final Message mMessage;
    protected List<Message> mMessages;
    protected final int mMessageCount;
    protected final String mCid;
    protected final int mForwardType;
    /** Results (or targets, in subclasses that count per target) reported so far. */
    protected final AtomicInteger mAtomicInteger = new AtomicInteger();
    private final AtomicInteger mFailCount = new AtomicInteger();
    /** Per target cid: results so far and failures among them. */
    private final Map<String, int[]> mTargetResults = new HashMap<String, int[]>();
    /** The first target that a message reached. */
    protected Conversation mFirstForwardConversation;
    private String mAppendHint;

    public MessageForwardHandler(String mid, String corpId, long menuSeed, Message message, int messageCount, String cid, int forwardType) {
        mMid = mid;
        mCorpId = corpId;
        mMenuSeed = menuSeed;
        mMessage = message;
        mMessages = message == null ? new ArrayList<Message>() : new ArrayList<Message>(Collections.singletonList(message));
        mMessageCount = messageCount;
        mCid = cid;
        mForwardType = forwardType;
    }

    @Override
    protected boolean paramInvalidate() {
        return mMessages == null || mMessages.isEmpty();
    }

    /** The source conversation of the forwarded messages. */
    @Override
    public RealmContext getRealContext() {
        RealmContext context = new RealmContext();
        context.conversationId = mCid;
        if (!TextUtils.isEmpty(mCid)) {
            context.conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(mCid);
        }
        return context;
    }

    /** Shows the text of a single text message; other messages leave the dialog's own tip. */
    @Override
    public void fillForwardTip(TextView textView) {
        if (mMessageCount == 1 && mMessage != null && mMessage.messageContent() instanceof MessageContent.TextContent) {
            textView.setText(((MessageContent.TextContent) mMessage.messageContent()).text());
        }
    }

    @Override
    protected void share2SingleConversationImpl(Activity activity, DingtalkConversation conversation, String hint) {
        if (conversation == null || conversation.mConversation == null) {
            checkComplete(activity, false);
            return;
        }
        mAppendHint = hint;
        send2ConversationImpl(activity, conversation.mConversation);
    }

    public void send2ConversationImpl(Activity activity, Conversation conversation) {
        for (Message message : mMessages) {
            send2ConversationImpl(activity, conversation, message);
        }
    }

    public void send2ConversationImpl(final Activity activity, final Conversation conversation, Message message) {
        if (message == null) {
            checkIsComplete(activity, conversation, false);
            return;
        }
        message.sendTo(conversation, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
                checkIsComplete(activity, conversation, true);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "forward fail, code=", code, ", reason=", reason);
                checkIsComplete(activity, conversation, false);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    @Override
    protected void checkComplete(Activity activity, boolean showSuccessToast) {
        checkIsComplete(activity, null, showSuccessToast);
    }

    /**
     * Counts one result; a null conversation stands for a whole target that failed. A target is
     * complete when each message has a result there, the share when every target is.
     */
    protected synchronized void checkIsComplete(Activity activity, Conversation conversation, boolean success) {
        int results = conversation == null ? mMessageCount : 1;
        if (!success) {
            mFailCount.addAndGet(results);
        } else if (mFirstForwardConversation == null) {
            mFirstForwardConversation = conversation;
        }
        if (conversation != null) {
            int[] target = mTargetResults.get(conversation.conversationId());
            if (target == null) {
                target = new int[2];
                mTargetResults.put(conversation.conversationId(), target);
            }
            target[0]++;
            if (!success) {
                target[1]++;
            }
            if (target[0] == mMessageCount) {
                onShareComplete(activity, conversation, target[1]);
            }
        }
        if (mAtomicInteger.addAndGet(results) == mSize * mMessageCount) {
            onShareComplete(activity, mFailCount.get());
        }
    }

    /** A target has all its results: the user's note follows the forwarded messages there. */
    protected void onShareComplete(Activity activity, Conversation conversation, int failCount) {
        if (conversation == null || TextUtils.isEmpty(mAppendHint)) {
            return;
        }
        Message note = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(mAppendHint);
        note.sendTo(conversation, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "forward note fail, code=", code, ", reason=", reason);
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    /** Every target has all its results. */
    protected void onShareComplete(Activity activity, int failCount) {
        if (failCount > 0) {
            AndTools.showToastRes(com.alibaba.android.dingtalkim.R.string.dt_message_forward_fail);
        }
        finishCurrentPage();
    }
}
