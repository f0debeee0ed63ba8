/*
 * Favorite action for the multi-select message menu. A message can be selected only if
 * GlobalTagUtils allows tagging it and its media has not expired. performAction adds the tag to
 * the selected messages and then leaves select mode; unlike the other handlers shown, it also
 * returns a non-null select tag.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.globaltag.GlobalTagUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.List;

public class FavMessageSelectHandler extends MessageSelectHandler {
    private static final String TAG = "FavMessageSelectHandler";

    public FavMessageSelectHandler(Activity activity, MessagesSelectManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // The message is dereferenced, so it must not be null.
        return GlobalTagUtils.canTagMessage(message, true)
                && !FileExpireUtils.isMediaExpired(message.conversation(), message);
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messageList) {
        // The same filter tip is returned whatever the list holds; the messages themselves are not
        // inspected. Null is returned only when there is no activity.
        if (activity != null) {
            return activity.getString(R.string.dt_message_more_favorite_filter);
        }
        return null;
    }

    @Override
    public void performAction(Conversation conversation, List<Message> messages) {
        // Tagging needs an activity and a non-empty list, but select mode is left in every case.
        if (activity != null && messages != null && messages.size() > 0) {
            GlobalTagUtils.addMessagesTag(activity, messages);
        }
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    @Override
    public int getCount() {
        return R.string.icon_collect;
    }

    @Override
    public void bindTitle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(activity.getText(R.string.message_more_favorite));
    }

    @Override
    public void bindContentDescription(View view) {
        if (view == null) {
            return;
        }
        view.setContentDescription(activity.getText(R.string.message_more_favorite));
    }

    @Override
    public void bindIcon(ImageView imageView) {

    }

    @Override
    protected String getReportEvent() {
        return "chat_more_collection_click";
    }

    @Override
    public String getSelectTag() {
        // Unlike the other handlers here, which return null, this one returns the tag "favorite".
        return "favorite";
    }

    @Override
    public void onReset() {

    }
}
