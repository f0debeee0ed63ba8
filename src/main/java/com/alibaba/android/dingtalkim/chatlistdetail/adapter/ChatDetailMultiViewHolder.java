/*
 * Binds a media message into a chat-detail row and opens the matching viewer when the row is
 * tapped. bindView sets the highlighted title and content, moving the content into the title line
 * when the title is empty and hiding the content line when it ends up blank, then loadThumbnail
 * picks a file-type icon, a loaded media image or a default icon. onClick sends space messages to
 * the space detail first and otherwise dispatches on the content type code to a PreviewUtils
 * opener; unlisted codes do nothing.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.PreviewUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * ChatListDetail页面多媒体消息的stub
 */
public class ChatDetailMultiViewHolder extends AbsChatDetailStubViewHolder implements View.OnClickListener {

    /**
     * Found on each bind and read by loadThumbnail, which returns early when it is null.
     */
    private ImageView thumbnailView;

    /**
     * Default width given to the thumbnail image property.
     */
    private static final int iconSize = 40;

    public ChatDetailMultiViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_mutil;
    }

    /**
     * Example: an empty title with content "report.pdf" puts report.pdf in the title line and
     * hides the content line.
     */
    @Override
    protected void bindView(final View container, boolean isHilight) {
        if (containerView == null) {
            return;
        }

        thumbnailView = (ImageView) containerView.findViewById(R.id.img_thumbnail);

        TextView titleTextView = (TextView) containerView.findViewById(R.id.tv_title);
        TextView contentTextView = (TextView) containerView.findViewById(R.id.tv_content);
        // highlightText may return null, in which case the raw model text is shown unhighlighted.
        SearchInterface.HighLightResult highLightResultTitle = highlightText(chatDetailModel.title, isHilight);
        CharSequence title = highLightResultTitle != null ? highLightResultTitle.highlightedText : chatDetailModel.title;
        SearchInterface.HighLightResult highLightResultContent = highlightText(chatDetailModel.content, isHilight);
        CharSequence content = highLightResultContent != null ? highLightResultContent.highlightedText : chatDetailModel.content;
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            contentTextView.setText(content);
        } else {
            titleTextView.setText(content);
            contentTextView.setText("");
        }
        if (TextUtils.isEmpty(contentTextView.getText())) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
        }

        loadThumbnail(container);

        containerView.setOnClickListener(this);
        // The holder itself handles taps, and the highlight flag is stored on the row under
        // item_search_message_data.
        containerView.setTag(R.id.item_search_message_data, isHilight);
    }

    @Override
    public void onClick(View v) {
        if (chatDetailModel == null) {
            return;
        }

        Message message = chatDetailModel.message;

        if (message != null && message.messageContent() != null) {

            // Space messages are checked before the type switch, so their type code is never
            // dispatched.
            if (MessageUtils.isSpaceMessage(message)) {
                PreviewUtils.openSpaceDetail(activity, conversation, message);
                return;
            }

            // Several type codes share one opener; codes not listed reach default and nothing
            // opens.
            switch (message.messageContent().type()) {
                case 4:
                    PreviewUtils.openFileMessage(activity, message);
                    break;
                case 202:
                    PreviewUtils.openCommonVideoMessage(activity, conversation, message, getMessage());
                    break;
                case 502:
                case 205:
                case 206:
                    PreviewUtils.openSpaceDetailWithExtras(activity, conversation, message);
                    break;
                case 300:
                case 301:
                case 102:
                    PreviewUtils.openMessage(activity, message);
                    break;
                case 103:
                    PreviewUtils.openVideoMessage(activity, conversation, message, getMessage());
                    break;
                case 104:
                    PreviewUtils.openLocationMessage(activity, message);
                    break;
                default:
                    break;
            }
        }
    }

    private void loadThumbnail(View container) {
        if (thumbnailView == null) {
            return;
        }

        // Thumbnail priority: a file icon chosen by extension, then a media image loaded by media
        // id, then the model's defaultRes or the generic multi icon.
        if (chatDetailModel != null) {
            String extension = chatDetailModel.extension;
            if (!TextUtils.isEmpty(extension)) {
                // A non-positive resource id leaves the thumbnail unchanged from its previous
                // image.
                int resIcon = SpaceInterface.getInterfaceImpl().getFileResIcon(chatDetailModel.title, extension);
                if (resIcon > 0) {
                    thumbnailView.setImageResource(resIcon);
                }
            } else if (!TextUtils.isEmpty(chatDetailModel.mediaId)) {
                // The placeholder is set first and the loader is given a null URL for this view
                // before the real load starts.
                thumbnailView.setImageResource(chatDetailModel.defaultRes > 0 ? chatDetailModel.defaultRes : R.drawable.default_multi_icon);

                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                imageMagician.setImageDrawable(thumbnailView, null, (AbsListView) container);
                ChatMsgImageCalculator.ImageProperty property = ChatMsgImageCalculator.ImageProperty.create();
                // Orientation 1, no view resizing, no background and a default width of iconSize;
                // the property then goes through the base class before display.
                property.setExifOrientation(1).setResizeView(false).setUseBackground(false).setDefaultWidth(iconSize);
                setImageProperty(property);

                String mediaUrl = getMediaUrl();
                ChatMsgImageCalculator.displayImageDefault(activity, thumbnailView, mediaUrl, mediaUrl, imageMagician, (AbsListView) container, property);
                // FIT_XY stretches the loaded image to fill the thumbnail view.
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                thumbnailView.setImageResource(chatDetailModel.defaultRes > 0 ? chatDetailModel.defaultRes : R.drawable.default_multi_icon);
            }
        } else {
            thumbnailView.setImageResource(R.drawable.default_multi_icon);
        }
    }

    /**
     * Returns the model's media id unless the message has media content whose authorised URL
     * differs from its plain URL; then the authorised URL in media-id form is used. Example: plain
     * URL A with authorised URL B returns toMediaId(B). A null model returns null.
     */
    private String getMediaUrl() {
        if (chatDetailModel == null) {
            return null;
        }

        Message message = chatDetailModel.message;
        String mediaId = this.chatDetailModel.mediaId;

        if (message != null && message.messageContent() != null) {
            MessageContent content = message.messageContent();
            if (content instanceof MessageContent.MediaContent) {
                MessageContent.MediaContent mcontent = (MessageContent.MediaContent) content;
                String authImageUrl = AuthUrlUtil.getAuthMediaUrl(mcontent, message);
                if (!TextUtils.equals(mcontent.url(), authImageUrl)) {
                    mediaId = MediaIdUtils.toMediaId(authImageUrl);
                }
            }
        }
        return mediaId;
    }
}
