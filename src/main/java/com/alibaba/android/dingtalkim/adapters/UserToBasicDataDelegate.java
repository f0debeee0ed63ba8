package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.wukong.im.Message;

/**
 * The read state of a message the user sent: the unread count beside its bubble, which opens the
 * read and unread lists, or the resend mark of a message that could not go out. Also opens those
 * lists for an @role of the user's own message.
 */
public class UserToBasicDataDelegate {

    private final TextView unreadView;
    private final View.OnClickListener resendListener;

    private UserToBasicDataDelegate(View itemView, View.OnClickListener resendListener) {
        this.unreadView = (TextView) itemView.findViewById(R.id.chatting_unreadcount_tv1);
        this.resendListener = resendListener;
    }

    public static UserToBasicDataDelegate create(View itemView, View.OnClickListener resendListener) {
        return new UserToBasicDataDelegate(itemView, resendListener);
    }

    /** Shows the unread count of a sent message; flags of the chat are not needed here. */
    public void updateStatus(final Activity activity, final Message message, long chatFlags) {
        if (unreadView == null || message == null) {
            return;
        }
        if (message.status() == Message.MessageStatus.OFFLINE) {
            // Not sent: the mark offers to send it again.
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(R.string.chat_menu_resend);
            unreadView.setOnClickListener(resendListener);
            return;
        }
        if (message.status() != Message.MessageStatus.SENT) {
            unreadView.setVisibility(View.GONE);
            return;
        }
        int unread = message.unReadCount();
        unreadView.setVisibility(View.VISIBLE);
        if (unread > 0) {
            unreadView.setText(String.valueOf(unread));
        } else {
            unreadView.setText(R.string.ding_all_read);
        }
        unreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessage(activity, message, unread <= 0);
            }
        });
    }

    /** The read (showRead) or unread list of a message, also of its @all. */
    public static void openMessage(Activity activity, Message message, boolean showRead) {
        IMNavigator.navToUnreadDetailWithRead(activity, message, showRead, 0);
    }

    /** The lists of the members of one group role that the message @-ed. */
    public static void showAtRoleUnreadMembers(Activity activity, Message message, long roleId, boolean showRead) {
        IMNavigator.navToUnreadDetailWithRead(activity, message, showRead, roleId);
    }
}
