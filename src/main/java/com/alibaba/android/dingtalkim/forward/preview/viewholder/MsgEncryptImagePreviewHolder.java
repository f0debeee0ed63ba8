/*
 * Binds a forward-preview cell for an encrypted image message and renders its thumbnail once the
 * thumbnail is available. bindMessage first builds an image property from the content's stored
 * size and EXIF orientation. It then asks IMInterface for the decrypted thumbnail file and does
 * all rendering inside the callback once a path arrives. GIF thumbnails get size caps and a GIF
 * badge; other thumbnails are sized, with rotation applied, to decide whether the long-image badge
 * shows. A click opens the picture viewer through openPicture.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.utils.GifUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMImageUtil;
import com.alibaba.android.dingtalkim.utils.IMViewCompressionUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class MsgEncryptImagePreviewHolder extends AbsMsgImagePreviewHolder {

    /**
     * Image loader fetched on every bind and read later by the thumbnail callback, so it must be
     * set before the thumbnail request is issued.
     */
    private ImageMagician imageMagician;

    public MsgEncryptImagePreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected void bindMessage(final Message message) {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        // A null message or content that is not an encrypted image clears the preview and returns,
        // so no thumbnail request is made.
        if (message==null || !(message.messageContent() instanceof MessageContent.EncryptImageContent)){
            imagePreview.setImageDrawable(null);
            return;
        }

        final MessageContent.EncryptImageContent messageContent = (MessageContent.EncryptImageContent) message.messageContent();

        final ChatMsgImageCalculator.ImageProperty imageProperty = buildImageProperty(message, messageContent);
        boolean isGifTmp = false;
        // The file type is matched case-insensitively, so "GIF" and "gif" both take this path; GIF
        // thumbnails are resized and capped at GifUtil's maximum width and height.
        if ("gif".equalsIgnoreCase(messageContent.fileType())) {
            isGifTmp = true;
            imageProperty.setResizeGif(true);
            imageProperty.setMaxWidth(GifUtil.getMaxWidth());
            imageProperty.setMaxHeight(GifUtil.getMaxHeight());
        }

        // Copied into a final local so the anonymous callback below can read it.
        final boolean isNewGif = isGifTmp;
        // Cache key for the local load: localId when present, otherwise the message id as text,
        // e.g. an empty localId with id 42 gives "42".
        final String localId = TextUtils.isEmpty(message.localId()) ? String.valueOf(message.messageId()) : message.localId();

        final Callback thumbCallback = new Callback(){
            @Override
            public void onSuccess(Object data) {
                // The callback hands over the thumbnail file path as a String; it may be empty, in
                // which case only the stored size can be used.
                String thumbFilePath = (String) data;

                if (isNewGif) {
                    gifIcon.setVisibility(View.VISIBLE);
                    longImageIcon.setVisibility(View.GONE);
                    // GIF previews drop the view background and always hide the long-image badge.
                    imagePreview.setBackgroundDrawable(null);
                }else{
                    gifIcon.setVisibility(View.GONE);

                    //使用property中的fallback宽高判断是否长图
                    int picWidth = imageProperty.fallbackWidth;
                    int picHeight = imageProperty.fallbackHeight;
                    int exifOrientation = imageProperty.exifOrientation;

                    // The stored size wins; the thumbnail file is measured only when either side
                    // is missing, and if it cannot be measured both sides become 0.
                    if (picWidth <= 0 || picHeight <= 0) {
                        if (!TextUtils.isEmpty(thumbFilePath)) {
                            ChatMsgImageCalculator.Size size = ImageUtils.getImageSize(thumbFilePath);
                            if(size != null) {
                                picWidth = size.getWidth();
                                picHeight = size.getHeight();
                            }else {
                                picWidth = 0;
                                picHeight = 0;
                            }
                        } else {
                            picWidth = 0;
                            picHeight = 0;
                        }
                    }

                    // 计算出真实的宽高，如果设置了旋转
                    if (exifOrientation == 8
                            || exifOrientation == 6
                            || exifOrientation == 5
                            || exifOrientation == 7) {
                        // EXIF orientations 5 to 8 include a 90-degree turn, so the shown width is
                        // the stored height, e.g. 1000x400 with orientation 6 is judged as
                        // 400x1000.
                        int realHeight = picWidth;
                        int realWidth = picHeight;
                        picWidth = realWidth;
                        picHeight = realHeight;
                    }

                    boolean isLongPic = ImageUtils.isLongImage(picWidth, picHeight);
                    if (isLongPic) {
                        longImageIcon.setImageResource(IMImageUtil.getLongImageIconResId());
                        longImageIcon.setVisibility(View.VISIBLE);

                    }else{
                        longImageIcon.setVisibility(View.GONE);
                    }
                }



                ImageUtils.setPlaceholderBackground(activity, imagePreview);
                ChatMsgImageCalculator.loadLocalImage(activity, imagePreview, localId, thumbFilePath,
                        imageMagician, null, imageProperty, true);

                // A gray switch picks between compressing to thumb width and height with a 0.7
                // factor and compressing by thumb width alone.
                if (IMGrayUtil.isCompressionScaleEnabled()) {
                    IMViewCompressionUtils.compress(imagePreview, AbsPreviewHolder.thumbWidth, AbsPreviewHolder.thumbHeight, 0.7f);
                } else {
                    IMViewCompressionUtils.compress(imagePreview, AbsPreviewHolder.thumbWidth);
                }
            }

            @Override
            public void onProgress(Object data, int percent) {

            }

            @Override
            public void onException(String code, String reason) {

            }
        };

        // 有activity时通过DoraemonTools包装回调
        Callback tmpThumbCallback = thumbCallback;
        // Without an activity the raw callback is passed on unwrapped.
        if(activity != null){
            tmpThumbCallback = DoraemonTools.getCallbackFactory().newCallback(thumbCallback, Callback.class, activity);
        }

        // The request is asynchronous; onProgress and onException are empty, so on failure the
        // preview is left as it was.
        IMInterface.getInterfaceImpl().getEncryptImageThumb(message, tmpThumbCallback);
    }

    @Override
    protected void onItemClick(Message message) {
        openPicture(message);
    }


    /**
     * Builds the thumbnail property with EXIF orientation, no background, biz type 10 and TFS crop
     * off. The fallback size is set only when both stored sides are positive; otherwise it is left
     * as create() made it and an error trace logs the message id, which makes the callback measure
     * the thumbnail file instead.
     */
    private ChatMsgImageCalculator.ImageProperty buildImageProperty(Message message, MessageContent.EncryptImageContent messageContent) {
        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setExifOrientation(messageContent.getOrientation());
        imageProperty.setUseBackground(false);
        imageProperty.setBizType(10);
        imageProperty.setEnableTfsCrop(false);

        if (messageContent.getPicHeight() > 0 && messageContent.getPicWidth() > 0) {
            imageProperty.setFallbackHeight(messageContent.getPicHeight());
            imageProperty.setFallbackWidth(messageContent.getPicWidth());
        } else {
            DDStringBuilder logSb = DDStringBuilderProxy.getDDStringBuilder();
            logSb.append("message has not width or height  ").append(message.messageId());
            TraceUtils.logTraceError("crypto", null, logSb.toString());
        }

        return imageProperty;
    }

}
