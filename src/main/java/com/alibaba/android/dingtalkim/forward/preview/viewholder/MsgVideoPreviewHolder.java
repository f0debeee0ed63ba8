/*
 * Binds a forward-preview cell for a common video message. It parses the content into MDVideoInfo,
 * sizes the view, loads the cover and shows the file size and duration. The parsed info is kept
 * for onItemClick to open the player, so a click without it only records the statistic and a
 * trace.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.mdrender.util.DtVideoParseUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMViewCompressionUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.video.VideoMessageUtils;
import com.alibaba.android.dingtalkim.video.VideoPlayerBizTypeEnum;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Description: 转发预览页面
 */
public class MsgVideoPreviewHolder extends AbsMsgVideoPreviewHolder {

    private static final String LOG_TAG = "MsgVideoPreviewHolder";
    /**
     * Null until a bind parses a video; a later bind that returns early keeps the earlier value.
     */
    private DtVideoParseUtils.MDVideoInfo videoInfo;

    public MsgVideoPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected void bindMessage(Message message) {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        MessageContent messageContent = message.messageContent();
        if (!(messageContent instanceof MessageContent.CommonVideoContent)) {
            return;
        }
        MessageContent.CommonVideoContent commonVideoContent = (MessageContent.CommonVideoContent) messageContent;
        videoInfo = DtVideoParseUtils.parseVideo(commonVideoContent, message, ImageStyle.FIXED_URL);
        // A failed parse stops the bind, leaving the size, cover and text unset.
        if (videoInfo == null) {
            IMTraceUtils.trace(LOG_TAG, "mVideoInfo == null");
            return;
        }

        // 明文、加密的获取宽高方式不一样
        boolean isEncrypted = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
        // Encrypted videos use width and height; plain ones prefer the picture size. Any
        // non-positive side falls back to the content width or height, e.g. plain with pic width 0
        // and width 640 gives 640.
        int width = isEncrypted ? commonVideoContent.getWidth() : commonVideoContent.getPicWidth();
        width = width <= 0 ? commonVideoContent.getWidth() : width;
        int height = isEncrypted ? commonVideoContent.getHeight() : commonVideoContent.getPicHeight();
        height = height <= 0 ? commonVideoContent.getHeight() : height;
        VideoUtil.adjustImageViewSize(videoImage, width, height);
        // The cover loads only when the image artifact exists; otherwise the view is sized but
        // stays empty.
        if (imageMagician != null) {
            imageMagician.setImageDrawable(videoImage, videoInfo.coverUrl, null, 0, true, false, videoInfo.extensions);
        }

        //size、duration
        sizeText.setText(FileUtil.formatFileSize(videoInfo.fileSize));

        durationText.setText(TimeFormatUtil.formatDuration(videoInfo.duration));

        IMViewCompressionUtils.compress(videoImage, thumbWidth, thumbHeight, 0.7f);
    }

    @Override
    protected void onItemClick(final Message message) {
        // Recorded before the null check, so it counts clicks even when no video can be opened.
        DoraemonTools.getStatistics().ctrlClicked("forward_preview_click_video");

        if (videoInfo == null) {
            IMTraceUtils.trace(LOG_TAG, "mVideoInfo == null");
            return;
        }
        VideoMessageUtils.openVideo(activity, message, videoInfo.videoContent, VideoPlayerBizTypeEnum.FORWARD_PREVIEW);
    }
}
