/*
 * Binds a forward-preview cell for a video stored as a space file. It shows the watermark, reads
 * the SpaceDo from the message and picks a thumbnail loader by picture size. It then fills in the
 * size and duration text and compresses the view. A click records a statistic and opens the space
 * file with the forward-video-preview biz type.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.imtools.CSpaceUtil;
import com.alibaba.android.dingtalkim.space.SpaceFileBizTypeEnum;
import com.alibaba.android.dingtalkim.utils.IMViewCompressionUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.AndTools;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * Description: 转发预览页面
 */
public class MsgSpaceVideoPreviewHolder extends AbsMsgVideoPreviewHolder {

    /**
     * In dp; converted to pixels with dp2px before comparing and passed on to bindImageWithSize.
     */
    private static final int MIN_PREVIEW_SIZE = 120; //缩略图宽高小于该值时按尺寸加载

    private ImageMagician imageMagician;

    public MsgSpaceVideoPreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected void bindMessage(final Message message) {
        // Set before the null check, so the watermark shows even when content is missing.
        watermarkImage.setVisibility(View.VISIBLE);
        watermarkImage.setImageResource(UserSpaceViewHolderHelper.getWatermarkResId());

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        if(null == message.messageContent()) {
            return;
        }
        Object object = DingtalkMessageUtils.getContentObject(message);
        if (object instanceof SpaceDo) {
            final SpaceDo spaceDo = (SpaceDo) object;

            //其余view的绑定
            CSpaceUtil.attachMessageInfo(spaceDo, message);
            final ChatMsgImageCalculator.ImageProperty imageProperty = UserSpaceViewHolderHelper.buildImageProperty(spaceDo);

            final String moduleUrl = UserSpaceViewHolderHelper.getPicUrl(spaceDo);
            int minSize = AndTools.dp2px(activity, MIN_PREVIEW_SIZE);
            // Either side below 120dp in pixels takes the sized space load, e.g. at density 3 the
            // limit is 360px and a 300x800 picture qualifies.
            boolean isNeedWCropped = spaceDo.picHeight < minSize || spaceDo.picWidth < minSize;
            if (isNeedWCropped) {
                loadSpaceThumb(spaceDo, moduleUrl, imageProperty);
            } else {
                loadMessageThumb(message, moduleUrl, imageProperty);
            }

            //size、duration
            sizeText.setText(FileUtil.formatFileSize(spaceDo.fileSize)); //size

            durationText.setText(TimeFormatUtil.formatDuration(spaceDo.duration)); //duration

            // Compressed to the thumb width and height with a 0.7 factor, whichever loader ran.
            IMViewCompressionUtils.compress(videoImage, thumbWidth, thumbHeight, 0.7f);
        }
    }

    @Override
    protected void onItemClick(Message message) {
        DoraemonTools.getStatistics().ctrlClicked("forward_preview_click_video");

        Conversation conversation = message.conversation();
        UserSpaceViewHolderHelper.openSpaceFile(activity, message, conversation, SpaceFileBizTypeEnum.FORWARD_VIDEO_PREVIEW);
    }

    private void loadSpaceThumb(SpaceDo spaceDo, String picUrl, ChatMsgImageCalculator.ImageProperty imageProperty) {
        // Any missing input means no image is loaded and the view keeps its current content.
        if (null == activity || TextUtils.isEmpty(picUrl) || imageProperty == null || videoImage == null || spaceDo == null || imageMagician == null) { //validate
            return;
        }
        UserSpaceViewHolderHelper.bindImageWithSize(activity, spaceDo, picUrl, imageProperty, videoImage, null, imageMagician, MIN_PREVIEW_SIZE);
    }

    private void loadMessageThumb(Message message, String picUrl, ChatMsgImageCalculator.ImageProperty imageProperty) {
        // Passes values straight through with no validation of its own.
        UserSpaceViewHolderHelper.bindMessageImage(activity, message, videoImage, null, imageMagician, picUrl, imageProperty);
    }

}
