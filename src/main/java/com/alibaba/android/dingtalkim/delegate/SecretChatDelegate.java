package com.alibaba.android.dingtalkim.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMConfigUtils;

/**
 * Shows the secret chat bubble with an unread count in single chats. The host activity supplies
 * the count and handles clicks by implementing SecretChatContract. Without it, the bubble stays
 * hidden.
 */
public class SecretChatDelegate {
    private final Activity         activity;
    private       SecretChatContract contract;
    private View bubbleView;
    private final boolean isGroup;
    private String  iconStyle;
    private TextView  redDotText;
    private ImageView redDotView;

    private ImageView iconView;

    public SecretChatDelegate(final Activity activity, final boolean isGroup) {
        this.activity = activity;
        this.isGroup = isGroup;
        if (this.activity instanceof SecretChatContract) {
            this.contract = (SecretChatContract) activity;
        }
        // The bubble may already be in the layout. Otherwise it is inflated from the ViewStub the
        // first time it must be shown.
        this.bubbleView = this.activity.findViewById(R.id.secret_chat_bubble);
        this.refresh();
    }

    private void inflateBubble() {
        // A ViewStub can be inflated only once, so later calls keep the view that already exists.
        if (this.bubbleView != null) {
            return;
        }
        ViewStub stub = (ViewStub)this.activity.findViewById(R.id.vs_secret_chat_bubble);
        if (stub != null) {
            this.bubbleView = stub.inflate();
            if (this.bubbleView == null) {
                return;
            }
            this.iconView = (ImageView)this.bubbleView.findViewById(R.id.img_secret_chat_bubble_icon);
            this.iconStyle = CloudSettingMemCache.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
            this.redDotText = (TextView)this.bubbleView.findViewById(R.id.tv_secret_chat_bubble_red_dot_text);
            this.redDotView = (ImageView)this.bubbleView.findViewById(R.id.iv_secret_chat_bubble_red_dot);
            this.bubbleView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    if (SecretChatDelegate.this.contract != null) {
                        SecretChatDelegate.this.contract.setTitle2("single_receive_boss_msg");
                    }
                }
            });
        }
    }
    
    public void refresh() {
        // A missing or empty cloud setting falls back to style "1".
        String iconStyle = CloudSettingMemCache.getInstance().getValue("dt_secret_chat", "secret_chat_icon");
        if (TextUtils.isEmpty((CharSequence)iconStyle)) {
            iconStyle = "1";
        }
        // The bubble is hidden for groups, when there is no contract, when nothing is unread, or
        // when the feature is off.
        if (this.isGroup || this.contract == null || this.contract.getUnreadCount() <= 0 || !IMConfigUtils.isSecretChatEnabled()) {
            this.hideBubble();
            return;
        }
        this.iconStyle = iconStyle;
        this.inflateBubble();
        if (this.bubbleView == null) {
            return;
        }
        this.bubbleView.setVisibility(View.VISIBLE);
        if ("1".equals(this.iconStyle)) {
            this.redDotText.setVisibility(View.VISIBLE);
            // Counts of 100 or more are capped. For example, 42 shows as "42" and 150 shows as
            // "99+".
            if (this.contract.getUnreadCount() < 100) {
                this.redDotText.setText((CharSequence)String.valueOf(this.contract.getUnreadCount()));
            }
            else {
                this.redDotText.setText((CharSequence)"99+");
            }
            this.redDotView.setVisibility(View.GONE);
            this.iconView.setImageResource(R.drawable.chat_secret_chat_notice_normal);
        }
        else if ("2".equals(this.iconStyle)) {
            this.redDotText.setVisibility(View.GONE);
            this.redDotView.setVisibility(View.VISIBLE);
            this.iconView.setImageResource(R.drawable.chat_secret_chat_notice_normal);
        }
        else if ("3".equals(this.iconStyle)) {
            this.redDotText.setVisibility(View.GONE);
            this.redDotView.setVisibility(View.GONE);
            this.iconView.setImageResource(R.drawable.chat_secret_chat_notice_highlight);
        }
        else {
            // Any style other than "1", "2" or "3" hides the bubble.
            this.hideBubble();
        }
    }
    
    private void hideBubble() {
        if (this.bubbleView != null) {
            this.bubbleView.setVisibility(View.GONE);
        }
    }
    
    /**
     * After this, clicks no longer reach the activity, and the next refresh hides the bubble.
     */
    public void unbind() {
        this.contract = null;
    }

    public interface SecretChatContract
    {
        void setTitle2(String p0);

        int getUnreadCount();
    }
}
