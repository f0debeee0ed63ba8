/*
 * Shows a list of user ids as removable members, each row with a name, an avatar and a remove
 * button, and reports remove taps through a listener. getView reuses row views through ViewHolder
 * and stores the row position as the remove button's tag; one shared click listener turns that tag
 * back into a user id with getItemIdAt. Each bind starts an async name lookup for the row's user
 * in the given conversation. The callback fills the row only if the result still matches the
 * holder's current user, so a reused row never shows a stale name. The conversation and the name
 * scheme must be non-null when the adapter is built.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.event.NameEvent;
import com.alibaba.android.dingtalkim.gifemotion.CommonBaseAdapter;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

public class RemoveMyAddedMembersAdapter extends CommonBaseAdapter<Long> {
    private final Activity activity;
    private OnOperationListener operationListener;
    /**
     * One listener serves all rows. It reads the position from the tapped view's tag, so a reused
     * row reports its current item. Views with no Integer tag are ignored, and nothing happens
     * while no listener is set.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                if (operationListener != null) {
                    // A position that is out of range or points to a null item reports uid 0.
                    operationListener.onRemoveClicked(getItemIdAt(position));
                }
            }
        }
    };
    private Conversation conversation;
    private DingtalkBaseConsts.NAME_SCHEME nameScheme;

    public RemoveMyAddedMembersAdapter(Activity activity, Conversation conversation, DingtalkBaseConsts.NAME_SCHEME nameScheme) {
        super(activity);
        this.activity = activity;
        // Both values are required: ViewHolder builds its key from the conversation, and every
        // name fetch uses both. Failing here stops a later NullPointerException inside a callback.
        if (conversation != null && nameScheme != null) {
            this.conversation = conversation;
            this.nameScheme = nameScheme;
        } else {
            throw new RuntimeException("param conversation or nameSchema cannot be null");
        }
    }

    /**
     * Returns 0 instead of throwing when the position is outside [0, getCount()) or the item is
     * null. For example, with 3 items, position 3 gives 0.
     */
    private long getItemIdAt(int position) {
        if (position >= 0 && position < getCount()) {
            Long id = getItem(position);
            return id == null ? 0 : id;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_remove_my_added_members_item, parent, false);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.avatarView = (AvatarImageView) convertView.findViewById(R.id.aiv_user);
            viewHolder.removeView = (TextView) convertView.findViewById(R.id.tv_remove);
            viewHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.dividerFull = convertView.findViewById(R.id.v_divider_full);
            viewHolder.dividerPart = convertView.findViewById(R.id.v_divider_part);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.userId = getItemIdAt(position);
        // The position, not the id, goes into the tag; the click listener looks up the id when the
        // button is tapped.
        viewHolder.removeView.setTag(position);
        viewHolder.removeView.setOnClickListener(itemClickListener);

        // Must run after userId is set, because both the fetch and the callback's match check read
        // userId.
        viewHolder.loadName();

        // The last row gets the full-width divider and the other rows get the partial one. With 4
        // items, only position 3 shows dividerFull. INVISIBLE keeps the hidden divider's space in
        // the layout.
        if (position == getCount() - 1) {
            viewHolder.dividerFull.setVisibility(View.VISIBLE);
            viewHolder.dividerPart.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.dividerFull.setVisibility(View.INVISIBLE);
            viewHolder.dividerPart.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setOperationListener(OnOperationListener listener) {
        this.operationListener = listener;
    }

    public interface OnOperationListener {
        void onRemoveClicked(long uid);
    }

    class ViewHolder {
        /**
         * Computed once, when the holder is created, from the adapter's conversation. It is used
         * both for the fetch and to check callback results.
         */
        private final long conversationKey = ConversationUtils.getNameContextId(conversation);
        private AvatarImageView avatarView;
        private TextView usernameView, removeView;
        private long userId;
        private View dividerFull, dividerPart;
        private NameEvent nameEvent;

        void loadName() {
            // Cancels the earlier lookup so a reused row does not get a result for the user it
            // showed before.
            if (nameEvent != null) {
                nameEvent.cancel();
            }

            // Clearing the name and avatar first keeps a reused row from showing the previous user
            // until the new name arrives.
            usernameView.setText(null);
            avatarView.setAvatar(null, null);

            nameEvent = new NameEvent(activity, new NameEvent.NameEventCallback() {
                @Override
                public void onSuccess3(NameWrapper wrapper) {
                    // Drops late results: the conversation id, user id and conversation key must
                    // all match what this holder shows now. The avatar comes from the contact
                    // profile and the name from the wrapper.
                    if (wrapper != null && TextUtils.equals(wrapper.getConversationId(), conversation.conversationId())
                            && wrapper.getUserId() == userId && wrapper.getConversationKey() == conversationKey) {
                        UserProfileObject contact = ContactInterface.getInterfaceImpl().getUserProfile(userId);
                        if (contact != null) {
                            avatarView.setAvatar(contact.nick, contact.avatarMediaId);
                        }

                        usernameView.setText(wrapper.getDisplayName());
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                }
            });

            nameEvent.fetchName(conversation.conversationId(), conversationKey, userId, nameScheme);
        }
    }
}
