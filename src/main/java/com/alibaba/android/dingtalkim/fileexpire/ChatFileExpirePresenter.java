/*
 * Loads a conversation's file-expiry object through FileExpireDataCenter, keeps the latest
 * non-null result and passes it to the view. shouldShowGuide and appendRemindMessage read that
 * stored object, so until a load has succeeded with data they return false and add nothing.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ChatFileExpirePresenter implements ChatFileExpireContract.Presenter {
    private ChatFileExpireContract.View view;
    /**
     * Stays null until a fetch delivers a non-null object; a null result (feature off or no scene
     * data) keeps any earlier value.
     */
    private FileExpireObject expireObject;

    public ChatFileExpirePresenter(ChatFileExpireContract.View view) {
        this.view = view;
    }

    @Override
    public boolean shouldShowGuide() {
        return FileExpiredGuideUtils.shouldShowGuide(expireObject);
    }

    @Override
    public void appendRemindMessage(Conversation ownerConversation, List<Message> msgList) {
        // The reminder is added at the end of the list, and the guide flag is cleared only when a
        // message was actually built, so later shouldShowGuide calls return false.
        if (msgList != null
                && expireObject != null
                && expireObject.mediaMsgExpireRemindMsg != null) {
            final Message message = FileExpiredGuideUtils.buildRemindMessage(ownerConversation, expireObject.mediaMsgExpireRemindMsg);
            if (message != null) {
                msgList.add(message);
                FileExpiredGuideUtils.markGuideShown();
            }
        }
    }

    @Override
    public void loadExpireObject(final Conversation conversation) {
        // conversation must not be null, since its id is read before the fetch. Failures are only
        // traced and the view is not told.
        FileExpireDataCenter.getInstance().fetchExpireObject(conversation.conversationId(), new Callback<FileExpireObject>() {
            @Override
            public void onSuccess(FileExpireObject data) {
                onExpireObjectLoaded(data);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace("ChatFileExpirePresenter", "loadFileExpiredObject exception code=", code, ", reason=", reason);
            }

            public void onExpireObjectLoaded(FileExpireObject data) {
                if (data != null) {
                    expireObject = data;
                    view.showExpireObject(expireObject);
                }
            }
        });
    }
}
