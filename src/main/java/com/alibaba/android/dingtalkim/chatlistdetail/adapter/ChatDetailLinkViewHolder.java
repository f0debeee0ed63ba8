/*
 * Binds a link message into a chat-detail row in one of two layouts. A link with no text shows
 * only the highlighted linkUrl in the plain link view and hides the card; otherwise the card shows
 * highlighted content, the highlighted title or a default share-link title, and a thumbnail loaded
 * from the scaled picture URL or an icon-font link icon. The card view is disabled on every bind.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkui.icon.DtIconFontDrawable;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * ChatListDetail页面 链接消息stub
 */
public class ChatDetailLinkViewHolder extends AbsChatDetailStubViewHolder {

    /**
     * Image loader from the Doraemon IMAGE artifact, used only for card thumbnails.
     */
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    private ImageView thumbnailView;

    private TextView titleView;

    private TextView contentView2;

    private TextView originLinkView;

    private View linkCardView;

    public ChatDetailLinkViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_link;
    }

    @Override
    protected void bindView(View container, boolean isHighlight) {
        if (chatDetailModel == null || containerView == null) {
            return;
        }

        // Child views are looked up on every bind from the current containerView before any of
        // them is written.
        thumbnailView = (ImageView) this.containerView.findViewById(R.id.img_thumbnail);
        titleView = (TextView) this.containerView.findViewById(R.id.tv_title);
        contentView2 = (TextView) this.containerView.findViewById(R.id.tv_content);
        originLinkView = (TextView) containerView.findViewById(R.id.tv_origin_link);
        linkCardView = containerView.findViewById(R.id.ll_link_card);
        linkCardView.setEnabled(false);

        Message message = chatDetailModel.message;
        // Rows whose message is missing or is not LinkedContent leave the views as they were,
        // including their visibility from an earlier bind.
        if (message != null && message.messageContent() instanceof MessageContent.LinkedContent) {
            MessageContent.LinkedContent linkedContent = (MessageContent.LinkedContent) message.messageContent();
            // Links without text fall back to the bare URL view, and the card is hidden so only
            // one layout is visible.
            if (TextUtils.isEmpty(linkedContent.text())) {
                originLinkView.setText(getHighlightedText(chatDetailModel.linkUrl, isHighlight));
                linkCardView.setVisibility(View.GONE);
                originLinkView.setVisibility(View.VISIBLE);
            } else {
                contentView2.setText(getHighlightedText(chatDetailModel.content, isHighlight));
                if (TextUtils.isEmpty(chatDetailModel.title)) {
                    titleView.setText(R.string.dt_im_share_link);
                } else {
                    titleView.setText(getHighlightedText(chatDetailModel.title, isHighlight));
                }

                if (!TextUtils.isEmpty(linkedContent.picUrl())) {
                    // The picture is requested from TFSImageStrategy at 48x48 so the loader
                    // fetches a small thumbnail rather than the full image.
                    int iconSize = 48;
                    String icon = TFSImageStrategy.getInstance().getScaledUrl(linkedContent.picUrl(), iconSize, iconSize);
                    imageMagician.setImageDrawable(thumbnailView, icon, (AbsListView) container, 26, true, false, null);
                } else {
                    thumbnailView.setImageDrawable(createLinkIcon());
                }
                linkCardView.setVisibility(View.VISIBLE);
                originLinkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds an 18dp gray icon-font link glyph with 8dp padding, converting both sizes to pixels
     * against the application context.
     */
    private DtIconFontDrawable createLinkIcon() {
        String iconUnicode = Doraemon.getContext().getString(R.string.icon_wd_insertlink);
        DtIconFontDrawable drawable = new DtIconFontDrawable(iconUnicode, Doraemon.getContext().getResources().getColor(R.color.gray));
        int iconSize = AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 18);
        drawable.setWidth(iconSize);
        drawable.setHeight(iconSize);
        drawable.setPadding(AndTools.dp2px(DingtalkBase.getInstance().getApplication(), 8));
        return drawable;
    }

}
