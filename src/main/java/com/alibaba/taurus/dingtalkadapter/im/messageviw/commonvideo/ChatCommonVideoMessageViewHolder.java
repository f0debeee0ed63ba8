package com.alibaba.taurus.dingtalkadapter.im.messageviw.commonvideo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.im.utils.VideoTool;
import com.alibaba.taurus.media.video.preview.VideoPreviewRequest;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Collections;

/**
 * Video message of the camera kit: the cover sized to the picture, the size and the duration; a
 * tap plays it in the video preview and reports the preview.
 */
public abstract class ChatCommonVideoMessageViewHolder extends BaseMessageViewHolder {

    private TUrlImageView coverImage;
    private TextView sizeText;
    private TextView durationText;

    public ChatCommonVideoMessageViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        coverImage = (TUrlImageView) itemView.findViewById(R.id.chatting_content_image);
        sizeText = (TextView) itemView.findViewById(R.id.video_size);
        durationText = (TextView) itemView.findViewById(R.id.video_duration);
        coverImage.setOnLongClickListener(longClickListener);
        setPressFeedback(coverImage);
    }

    @Override
    public void bindMessageContent(final Activity act, final Message message, int position) {
        if (message.messageContent() instanceof MessageContent.VideoContent) {
            final MessageContent.VideoContent content = (MessageContent.VideoContent) message.messageContent();
            final String coverUrl = AuthUrlUtil.getVideoPicUrl(content, message);
            ImageTool.setImageViewSize(act, coverImage, content.picUrl(), content.getPicWidth() > 0 ? content.getPicWidth() : content.getWidth(),
                    content.getPicHeight() > 0 ? content.getPicHeight() : content.getHeight(), 0);
            coverImage.setErrorImageResId(R.drawable.default_url_image_placeholder);
            coverImage.setImageUrl(coverUrl);
            sizeText.setText(FileUtil.formatFileSize(content.size()));
            durationText.setText(TimeFormatUtil.formatDuration(content.duration()));
            coverImage.setOnClickListener(v -> {
                handleClickInteraction(message);
                String videoUrl = AuthUrlUtil.getAuthUrl(content, message);
                new VideoPreviewRequest.Builder(act)
                        .setSources(Collections.singletonList(VideoPreviewSource.obtain(1, videoUrl, coverUrl, content.fileType())))
                        .setDefaultPosition(0)
                        .setEnableSaveToPhone(CDocumentsInterfaceManager.isSaveEnabled())
                        .setWatermark(true, "chat")
                        .build()
                        .start();
                String cid = message.conversation() != null ? message.conversation().conversationId() : "";
                VideoTool.reportVideoPreview(MediaIdUtils.toMediaId(content.url()), message.messageId(), cid, message.senderId());
            });
        }
        coverImage.setContentDescription(getSummaryContent());
        super.bindMessageContent(act, message, position);
    }

    @Override
    public String getSummaryContent() {
        return getString(R.string.dt_accessibility_message_type_video) + getViewText(sizeText);
    }
}
