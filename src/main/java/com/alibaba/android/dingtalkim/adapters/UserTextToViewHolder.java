/*
 * Binds one text chat item whose constructor passes true to the parent. onContentViewCreated
 * creates a UserToBasicDataDelegate and takes contentView as the bubble when it is a LinearLayout.
 * bindExtraViews then passes each message and the holder's flags to that delegate. After the
 * parent binds the action views, bindActionViews decides which of the announcement and
 * convert-to-group actions to show and sizes the bubble to match.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Message;

public class UserTextToViewHolder extends UserTextViewHolder {

    /**
     * Created in onContentViewCreated and used without a null check in bindExtraViews, so that
     * step must come first.
     */
    UserToBasicDataDelegate basicDataDelegate;

    public UserTextToViewHolder() {
        super(true);
        translateViewOptEnabled = IMGrayUtil.isTranslateViewOptEnabled();

    }

    @Override
    protected void onContentViewCreated(View itemView){
        basicDataDelegate = UserToBasicDataDelegate.create(itemView, itemActionListener);

        if (contentView instanceof LinearLayout) {
            // When contentView is not a LinearLayout, bubbleLayout is not set here, and the
            // background methods do nothing while it is null.
            bubbleLayout = (LinearLayout) contentView;
        }

        // Applies the starting background as soon as the bubble is known.
        setNormalBackground();
    }

    @Override
    protected void bindExtraViews(Activity activity, Message message, int position) {
        basicDataDelegate.updateStatus(activity, message, flags);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        if (IMGrayUtil.isTranslateViewOptEnabled()){
            return R.layout.chatting_item_to_text_v2;
        }else{
            return R.layout.chatting_item_to_text;
        }
    }

    @Override
    protected boolean supportsTextActions() {
        return true;
    }

    @Override
    protected boolean supportsTextSelection() {
        return true;
    }

    @Override
    protected void setPressedBackground() {
        if (bubbleLayout != null) {
            // A chatType of 16 uses the announce_chatto drawables instead of the ChatBubbleUtils
            // bubble.
            if (chatType == 16L){
                bubbleLayout.setBackgroundResource(R.drawable.announce_chatto_bg_pressed);
                return ;
            }
            bubbleLayout.setBackgroundResource(ChatBubbleUtils.getBubbleBackground(true, true));
        }
    }

    @Override
    protected void setNormalBackground() {
        if (bubbleLayout != null) {
            if (chatType == 16L){
                bubbleLayout.setBackgroundResource(R.drawable.announce_chatto_bg_normal);
                return ;
            }
            bubbleLayout.setBackgroundResource(ChatBubbleUtils.getBubbleBackground(true, false));
        }
    }

    @Override
    protected void bindActionViews(Activity activity, long viewId, String cssProp1, String cssProp2) {
        super.bindActionViews(activity, viewId, cssProp1, cssProp2);
        if (message != null){
            // The actions are re-evaluated only when the encryption check returns false; otherwise
            // the parent's binding stays as it is.
            if (!EncryptManager.getInstance().isEncryptedChecked(message.conversation(), true)) {
                boolean canConvertToMultiConversation = MessageUtils.canConvertToMultiConversation(message);
                // Example: if both actions are allowed, the send area shows, the bubble takes
                // chat_item_max_width, and the separator and announcement text appear. If only one
                // is allowed, the bubble wraps its content and the separator is hidden.
                boolean announcementViewVisible = canConvertToMultiConversation && announcementEnabled;
                boolean convertToGroupViewVisible = canConvertToMultiConversation && convertToGroupEnabled;
                boolean sendAreaVisible = announcementViewVisible || convertToGroupViewVisible;
                boolean sendAreaCanReachMax = announcementViewVisible && convertToGroupViewVisible;
                if (bubbleLayout != null){
                    ViewGroup.LayoutParams params = bubbleLayout.getLayoutParams();
                    if (params == null){
                        // Default params used when the bubble has none yet.
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    params.width = sendAreaCanReachMax ? activity.getResources().getDimensionPixelSize(R.dimen.chat_item_max_width) :
                            ViewGroup.LayoutParams.WRAP_CONTENT;
                    bubbleLayout.setLayoutParams(params);
                }

                if (actionAreaView != null) {
                    actionAreaView.setVisibility(sendAreaVisible ? View.VISIBLE : View.GONE);
                }
                if (actionDividerView != null){
                    actionDividerView.setVisibility(sendAreaVisible ? View.VISIBLE : View.GONE);
                }
                if (announcementView != null){
                    announcementView.setVisibility(announcementViewVisible ? View.VISIBLE : View.GONE);
                    // The announcement text is set only when both actions show; this method never
                    // resets it.
                    if (sendAreaCanReachMax){
                        announcementView.setText(R.string.dt_im_convert_to_group_announcement);
                    }
                }
                if (actionSeparatorView != null){
                    actionSeparatorView.setVisibility(sendAreaCanReachMax ? View.VISIBLE : View.GONE);
                }
                if (convertToGroupView != null){
                    convertToGroupView.setVisibility(convertToGroupViewVisible ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
