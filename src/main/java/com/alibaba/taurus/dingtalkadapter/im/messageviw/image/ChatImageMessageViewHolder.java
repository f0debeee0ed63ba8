package com.alibaba.taurus.dingtalkadapter.im.messageviw.image;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Collections;

/**
 * Picture message: the picture sized to its width and height, opened in the image preview on tap.
 */
public abstract class ChatImageMessageViewHolder extends BaseMessageViewHolder {

    protected TUrlImageView contentImage;

    public ChatImageMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        contentImage = (TUrlImageView) itemView.findViewById(R.id.chatting_content_image);
        contentImage.setOnLongClickListener(longClickListener);
        setPressFeedback(contentImage);
    }

    @Override
    public void bindMessageContent(final Activity act, final Message message, int position) {
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            final MessageContent.ImageContent content = (MessageContent.ImageContent) message.messageContent();
            final String url = AuthUrlUtil.getAuthImageUrl(content, message);
            ImageTool.setImageViewSize(act, contentImage, content.url(), content.getWidth(), content.getHeight(), content.getOrientation());
            contentImage.setErrorImageResId(R.drawable.default_error_image_placeholder);
            contentImage.setImageUrl(url);
            contentImage.setOnClickListener(v -> {
                handleClickInteraction(message);
                new ImagePreviewRequest.Builder(act)
                        .setSources(Collections.singletonList(ImagePreviewSource.obtain(2, url)))
                        .setDefaultPosition(0)
                        .setWatermark(true, "chat")
                        .build().start();
                String cid = message.conversation() != null ? message.conversation().conversationId() : "";
                ImageTool.reportImagePreview(MediaIdUtils.toMediaId(content.url()), message.messageId(), cid, message.senderId());
            });
        }
        contentImage.setContentDescription(getSummaryContent());
        super.bindMessageContent(act, message, position);
    }

    @Override
    public String getSummaryContent() {
        return getString(R.string.lst_msg_tip_pic);
    }
}
