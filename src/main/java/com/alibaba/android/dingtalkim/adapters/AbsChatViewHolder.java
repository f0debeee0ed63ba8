package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeObject;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * Base of every chat row holder. initViews keeps the row views and inflates the content stub with
 * getSubLayoutId(); bindMessage keeps the bound message. Subclasses fill the header and content
 * views they declare here.
 */
public abstract class AbsChatViewHolder {

    /** Called by the row's edit operations (online editing of a space file). */
    public interface OnItemListener {
        void onOnlineEdit(Message message, String tag);
    }

    /**
     * Long press on an inner view is handed to the chat row that holds it (the row view is tagged
     * with its holder), so inner views open the same message menu as the row itself.
     */
    public static final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewParent parent = v.getParent();
            while (parent instanceof View) {
                Object tag = ((View) parent).getTag();
                if (tag instanceof AbsChatViewHolder) {
                    return ((AbsChatViewHolder) tag).isLongClickEnabled() && ((View) parent).performLongClick();
                }
                parent = parent.getParent();
            }
            return false;
        }
    };

    protected Activity activity;
    protected Message message;
    protected long flags;
    protected int position;
    protected boolean isSelfSent;
    protected boolean useNewIcon;
    protected OnItemListener onItemListener;
    protected ListView listView;

    protected View rootView;
    protected View itemView;
    protected View itemContainer;
    protected View contentView;
    protected ViewGroup contentLayout;
    protected View bubbleView;
    protected View avatarContainer;
    protected AvatarImageView avatarView;
    protected View nickContainer;
    protected TextView nickView;
    protected TextView orgNameView;
    protected TextView robotTagView;
    protected PersonStatusView personStatusView;
    protected TextView atTextView;
    protected TextView replyTextView;
    protected ImageView tagIconView;
    /** The medal drawn over the avatar (a media id image). */
    protected AvatarImageView medalView;
    protected View concernView;
    protected View readStatusView;
    protected TextView timeView;
    protected View globalTagView;
    protected ViewGroup roleLabelContainer;
    protected List<CustomGroupRole> customRoles;
    protected View.OnClickListener roleClickListener;
    protected CheckBox selectCheckBox;
    protected View extraInfoContainer;
    protected ImageView extraIconView;
    protected View extraActionView;
    protected TextView extraTitleView;
    protected TextView extraDescView;
    protected View tipContainer;
    protected TextView tipTextView;
    /** The chat background theme last applied to this row. */
    protected ChatThemeObject chatTheme;
    /** Whether this chat shows the tag on messages that @ the user's group role. */
    protected boolean atRoleEnabled;
    /** A bubble that replaces this side's default one, or null. */
    protected Drawable bubbleBackground;

    public abstract int getLayoutId();

    /** Layout inflated into the row's content stub; 0 keeps the stub as it is. */
    public int getSubLayoutId() {
        return 0;
    }

    /**
     * Keeps the row views and tags the row with this holder (ChatMenuV2 reads the tag), then
     * lets the subclass look up its own views in initView.
     */
    public void initViews(Activity activity, View convertView) {
        this.activity = activity;
        this.rootView = convertView;
        this.itemView = convertView;
        this.itemContainer = convertView;
        convertView.setTag(this);
        // The sender's avatar and the row's header: sender name, status and group role labels (null where a row has none).
        avatarContainer = convertView.findViewById(R.id.chatting_avatar_container);
        avatarView = (AvatarImageView) convertView.findViewById(R.id.chatting_avatar);
        nickContainer = convertView.findViewById(R.id.chatting_nick_container);
        nickView = (TextView) convertView.findViewById(R.id.chatting_title);
        personStatusView = (PersonStatusView) convertView.findViewById(R.id.user_status_tips);
        roleLabelContainer = (ViewGroup) convertView.findViewById(R.id.label_layout);
        selectCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox); // shown in multi-select mode
        View stub = convertView.findViewById(R.id.chatting_content_view_stub);
        if (stub instanceof ViewStub && getSubLayoutId() != 0) {
            ((ViewStub) stub).setLayoutResource(getSubLayoutId());
            stub = ((ViewStub) stub).inflate();
        }
        contentView = stub != null ? stub : convertView;
        // The row's box of avatar, name and content: select mode moves its children aside for the check box.
        View rowBox = avatarContainer != null ? avatarContainer : contentView;
        if (rowBox.getParent() instanceof ViewGroup) {
            contentLayout = (ViewGroup) rowBox.getParent();
        }
        initView(activity, convertView);
    }

    protected void initView(Activity activity, View rootView) {
    }

    protected void bindMessage(Activity activity, long flags, Message message, int position) {
        this.activity = activity;
        this.flags = flags;
        this.message = message;
        this.position = position;
    }

    public Message getMessage() {
        return message;
    }

    public Message getMessageItem() {
        return message;
    }

    protected boolean isSelf() {
        return isSelfSent;
    }

    public boolean isLongClickEnabled() {
        return true;
    }

    public void setSelfId(long selfId) {
    }

    public void updateState(int state) {
    }

    public void setSelectedMessageId(long selectedMessageId) {
    }

    public void setChatFlag(int flag) {
    }

    public void setChatType(long type) {
    }

    public void setOrgId(long orgId) {
    }

    public void setCid(String cid) {
    }

    public Context getContext() {
        return activity != null ? activity : (rootView != null ? rootView.getContext() : null);
    }

    public String getString(int resId) {
        Context context = getContext();
        return context != null ? context.getString(resId) : "";
    }

    public int getColor(int resId) {
        Context context = getContext();
        return context != null ? context.getResources().getColor(resId) : 0;
    }

    protected static String getViewText(TextView view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getText() == null) {
            return "";
        }
        return view.getText().toString();
    }

    /** The sender's shown name, read out before the content of another's message. */
    protected String getAccessibilityPrefix() {
        String nick = isSelf() ? "" : getViewText(nickView);
        return TextUtils.isEmpty(nick) ? "" : nick + " ";
    }

    public String getAccessibilityContent() {
        return getAccessibilityPrefix() + getSummaryContent();
    }

    public String getSummaryContent() {
        return "";
    }

    public View getNameTextView() {
        return nickView;
    }

    public View getAvatarView() {
        return avatarView;
    }

    public View getContentView() {
        return contentView;
    }

    /** The sender's name as the row shows it, for the accessibility text; "" before it is shown. */
    protected String getSenderName() {
        return nickView == null || nickView.getText() == null ? "" : nickView.getText().toString();
    }

    /** Whether the date header above this row is shown. */
    /**
     * Shows a read burn message's countdown (seconds left) in the time view while this row still
     * shows that message; a null timer (not a burn chat) changes nothing.
     */
    public void updateCountDown(MessageCountDownManager.MessageCountDownTimer timer) {
        if (timer == null || timeView == null) {
            return;
        }
        final TextView view = timeView;
        final long messageId = timer.getMessageId();
        timer.setListener(new MessageCountDownManager.CountDownListener() {
            @Override
            public void onTick(int secondsLeft) {
                if (message != null && message.messageId() == messageId) {
                    view.setText(secondsLeft + "s");
                }
            }

            @Override
            public void onFinish() {
                if (message != null && message.messageId() == messageId) {
                    view.setText(null);
                }
            }
        });
    }

    protected boolean isTimeShown() {
        return timeView != null && timeView.getVisibility() == View.VISIBLE;
    }

    public View getTimeView() {
        return timeView;
    }

    /** Colours the row after the chat's theme; subclasses colour their own views and call this first. */
    protected void applyChatTheme(ChatThemeObject theme) {
        this.chatTheme = theme;
    }

    /** Applies the last theme again after the row's colours were reset; nothing without a theme. */
    protected void reapplyChatTheme() {
        if (chatTheme != null) {
            applyChatTheme(chatTheme);
        }
    }

    /** Lays the row out again after a header view changed its text or size. */
    public void refreshLayout() {
        if (rootView != null) {
            rootView.requestLayout();
        }
    }
}
