/*
 * Shows a forwarded video entry and opens a preview when it is tapped. Binding sizes a cover image
 * from the model's dimensions and orientation, loads the cover through buildAuthUrl, and shows the
 * formatted file size and duration. Tapping the cover opens a preview with a single source at
 * position 0 and a watermark. Saving is allowed only when the global save switch permits it.
 * Opening the preview reports a preview event, and saving from the preview reports a download.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.VideoMergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.im.utils.VideoTool;
import com.alibaba.taurus.media.video.api.VideoHandler;
import com.alibaba.taurus.media.video.preview.VideoPreviewRequest;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;
import com.alibaba.wukong.im.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Collections;

/**
 * 合并转发-视频消息类型
 */
public class VideoMergeForwardHolder extends AbsMergeForwardHolder {
    private TUrlImageView coverImage;
    private TextView sizeText;
    private TextView durationText;

    public VideoMergeForwardHolder(View itemView) {
        super(itemView);

        coverImage = itemView.findViewById(R.id.iv_chat_merge_forward_video_cover);
        sizeText = itemView.findViewById(R.id.video_size);
        durationText = itemView.findViewById(R.id.video_duration);
    }

    @Override
    public void bindContent(final Message message, final MergeForwardModel model) {
        // There is no fallback branch here as in the text holder, so the model must be a video
        // model or the cast throws.
        final VideoMergeForwardModel videoModel = ((VideoMergeForwardModel) model);

        // The view is sized from the cover, width, height and orientation before any image URL is
        // set.
        ImageTool.setImageViewSize(coverImage.getContext(), coverImage,
            videoModel.coverPic, videoModel.width, videoModel.height,
            videoModel.orientation);
        // The same placeholder drawable is shown as a foreground while loading and as the image
        // when loading fails.
        coverImage.setPlaceHoldForeground(coverImage.getContext().getDrawable(R.drawable.default_url_image_placeholder));
        coverImage.setErrorImageResId(R.drawable.default_url_image_placeholder);
        coverImage.setImageUrl(buildAuthUrl(videoModel.coverPic, message, videoModel));

        sizeText.setText(FileUtil.formatFileSize(videoModel.size));
        durationText.setText(TimeFormatUtil.formatDuration(videoModel.duration));

        // The lambda captures the message and model of this bind, so rebinding a recycled holder
        // replaces the listener and a tap previews the entry now shown.
        coverImage.setOnClickListener(view -> showPreview(videoModel, message, view));
    }

    private void showPreview(VideoMergeForwardModel videoModel, Message message, View view) {
        // The video and its cover both go through buildAuthUrl with the same message and model, as
        // the thumbnail does during binding.
        VideoPreviewSource source = VideoPreviewSource.obtain(1, buildAuthUrl(videoModel.video, message, videoModel),
                buildAuthUrl(videoModel.coverPic, message, videoModel), videoModel.fileType);
        // The preview is built from the item view's context cast to Activity, so that context must
        // be an Activity.
        new VideoPreviewRequest.Builder((Activity) itemView.getContext())
                .setSources(Collections.singletonList(source))
                .setDefaultPosition(0)
                .setEnableSaveToPhone(CDocumentsInterfaceManager.isSaveEnabled())
                .setWatermark(true, "chat")
                .setVideoHandler((VideoHandler) videoPreviewSource -> onSavedToPhone(videoModel, message, videoPreviewSource))
                .build()
                .start();
        // If the message has no conversation, the report gets an empty id instead of failing.
        String conversationId = "";
        if (message.conversation() != null) {
            conversationId = message.conversation().conversationId();
        }
        // This report runs once start() has returned, each time the preview is opened.
        VideoTool.reportVideoPreview(videoModel.video, message.messageId(), conversationId, message.senderId());
    }

    /**
     * Called through the preview's video handler; it ignores the source it is handed and reports
     * from the model's video and the message sender.
     */
    private static void onSavedToPhone(VideoMergeForwardModel videoModel, Message message, VideoPreviewSource videoPreviewSource) {
        // The download report takes the media id derived from the video field.
        String videoMediaId = MediaIdUtils.toMediaId(videoModel.video);
        VideoTool.reportVideoDownload(videoMediaId, 0, "", message.senderId(),true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_video_item;
    }
}
