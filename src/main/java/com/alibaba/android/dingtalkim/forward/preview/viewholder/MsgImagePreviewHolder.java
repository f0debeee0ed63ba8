/*
 * Binds a forward-preview cell for an image message, plain or encrypted, and loads it with the
 * right auth and sizing. It first resets the GIF and long-image badges and removes any leftover
 * load callback. It then builds an ImageProperty from the photo object, auth parameters and
 * request headers, and branches on whether the image URL needs auth. Auth images get GIF limits, a
 * decode-size tag and a load callback that shows the GIF badge on failure. Other images get a
 * placeholder background and may show the long-image badge. Before loading, the URL may be
 * replaced by a local emotion file, and the size is taken from the content or measured from the
 * file.
 */
package com.alibaba.android.dingtalkim.forward.preview.viewholder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.GifUtil;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMImageUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMViewCompressionUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageLoadCallable;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

public class MsgImagePreviewHolder extends AbsMsgImagePreviewHolder {

    public MsgImagePreviewHolder(Activity activity, Message message) {
        super(activity, message);
    }

    @Override
    protected void onItemClick(Message message) {
        openPicture(message);
    }

    private static final String LOG_TAG = "MsgImagePreviewHolder";
    /**
     * Image loader fetched on every bind and passed to loadImage.
     */
    private ImageMagician imageMagician;

    @Override
    protected void bindMessage(Message message) {
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        // Only null content returns early; content that is not ImageContent gets the badge resets
        // below but loads nothing.
        if (null == message.messageContent()) {
            imagePreview.setImageDrawable(null);
            return;
        }

        gifIcon.setVisibility(View.GONE);

        //加载前先清除图片回调并隐藏长图icon
        clearImageCallback();
        longImageIcon.setVisibility(View.GONE);

        boolean isEncrypt = OpenEncryptPlugin.getInstance().isEncryptedMessage(message); //是否加密消息
        final PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);

        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setExifOrientation(photoObject.orientation);
        imageProperty.setUseBackground(false);
        imageProperty.setBizType(0);
        imageProperty.setEnableTfsCrop(true);
        // Encrypted messages load with the fallback size filled in by fillImageSize and are tagged
        // with the encrypt artifact in the request parameters.
        imageProperty.setUseFallbackSize(isEncrypt);

        if(message.messageContent() instanceof MessageContent.ImageContent){
            MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
            MessageUtils.applyAuthParams(imageProperty,
                    IMUtils.buildAuthParams("IM", IMUtils.buildMessageJson(message), imageContent.getAuthCode(), message.extension()));
            String picUrl = AuthUrlUtil.getImageUrl(imageContent, message, false);
            // Media id parsed from the URL, used only to read its width and height for the GIF
            // badge decision; it may be null.
            MediaId mediaId = MediaIdUtils.parseMediaId(MediaIdUtils.toMediaId(picUrl));

            if (isEncrypt) {
                fillImageSize(message, imageProperty, imageContent);
                // The map is created when absent so the artifact tag can be stored.
                if (imageProperty.requestParams == null) {
                    imageProperty.requestParams = new HashMap<>();
                }
                imageProperty.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            }
            // When request parameters are built, fresh maps replace the request parameters and
            // headers, each holding the same entries; encrypted loads keep the artifact tag.
            Map requestParamsAndHeaders = ImRequestUtils.buildRequestParams(message, imageContent.getAuthCode(), message.extension());
            if (requestParamsAndHeaders != null) {
                imageProperty.requestParams = new HashMap<>(requestParamsAndHeaders);
                imageProperty.requestHeaders = new HashMap<>(requestParamsAndHeaders);
                if (isEncrypt) {
                    imageProperty.requestParams.put("artifact", "ENCRYPT_ARTIFACT");
                }
            }

            // Auth images turn TFS crop off and resize GIFs only when not encrypted. The GIF badge
            // shows when the picture size exceeds the GIF limit or either media-id side exceeds
            // 500, e.g. 600x300 shows it; otherwise biz type becomes 2. The decode-size limit is
            // stored as a view tag.
            boolean needAuth = AuthUrlUtil.needAuth(message);
            if(needAuth) {
                imageProperty.setEnableTfsCrop(false);
                imageProperty.setResizeGif(!isEncrypt);
                if (photoObject.picSize > GifUtil.getMaxSize()) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else if (mediaId != null && (mediaId.getWidth() > 500 || mediaId.getHeight() > 500)) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                    imageProperty.setBizType(2);
                }
                imageProperty.setMaxWidth(GifUtil.getMaxWidth());
                imageProperty.setMaxHeight(GifUtil.getMaxHeight());
                imagePreview.setTag(R.id.im_image_decode_tag, Long.valueOf(GifUtil.getMaxSize()));
                imagePreview.setBackgroundDrawable(null);
            }else {
                gifIcon.setVisibility(View.GONE);
                // An "e_id" entry in the photo extension also turns TFS crop off for plain images.
                if(photoObject.extension != null && photoObject.extension.get("e_id" ) != null){
                    imageProperty.setEnableTfsCrop(false);
                }
                ImageUtils.setPlaceholderBackground(activity, imagePreview);
            }

            // Third-party emotion size applies only to messages not yet SENT; both sides parse
            // with default 0 and must be positive, e.g. "120" and "80" set default width 120 and
            // stop view resizing.
            if(message.status() != Message.MessageStatus.SENT) {
                Map extension = imageContent.getExtension();
                if(extension != null && "1".equals(extension.get("is_3rd_emotion"))
                        && extension.containsKey("3rd_emotion_width")
                        && extension.containsKey("3rd_emotion_height")) {
                    int corr_emotion_width = ConvertVoUtil.toInt((String) extension.get("3rd_emotion_width"), 0);
                    int corr_emotion_height = ConvertVoUtil.toInt((String) extension.get("3rd_emotion_height"), 0);
                    if(corr_emotion_width > 0 && corr_emotion_height > 0) {
                        imageProperty.setDefaultWidth(corr_emotion_width);
                        imageProperty.setResizeView(false);
                    }
                }
            }

            // Lookup key for local files; if conversion throws, the raw URL stays the key and the
            // error is traced.
            String picMediaId = picUrl;
            //非媒体id时转换为媒体id
            if (!MediaIdManager.isMediaIdUri(picUrl)) {
                try {
                    picMediaId = MediaIdUtils.toMediaId(picUrl);
                } catch (Exception e) {
                    IMTraceUtils.trace(LOG_TAG, new String[]{"parse2MediaId error, ",e.getMessage()});
                }
            }

            //先从表情map里找，找不到就从三方emoji map里找
            String emotionFile = EmotionParser.getEmotionFilePath(picMediaId);
            if(TextUtils.isEmpty(emotionFile)) {
                emotionFile = IMPathUrlMap.getInstance().getLocalPath(picMediaId);
            }
            if(!TextUtils.isEmpty(emotionFile)) {//找到本地文件时直接使用
                picUrl = emotionFile;
            }

            int picWidth = imageContent.getWidth();
            int picHeight = imageContent.getHeight();

            if (picWidth == 0 || picHeight == 0) {//消息中没有宽高时从图片获取
                // Measured from picUrl, which may now be a local emotion file; the EXIF swap below
                // applies only to measured sizes, content sizes are used as given.
                ChatMsgImageCalculator.Size size = ImageUtils.getImageSize(picUrl);
                if(size != null) {
                    picWidth = size.getWidth();
                    picHeight = size.getHeight();
                    // 计算出真实的宽高
                    if (imageProperty.exifOrientation == 8
                            || imageProperty.exifOrientation == 6
                            || imageProperty.exifOrientation == 5
                            || imageProperty.exifOrientation == 7) {
                        int realHeight = picWidth;
                        int realWidth = picHeight;
                        picWidth = realWidth;
                        picHeight = realHeight;
                    }
                }
            }
            boolean isLongPic = ImageUtils.isLongImage(picWidth, picHeight);
            // The long-image badge shows only for images that do not need auth.
            if(!needAuth && isLongPic) {
                longImageIcon.setImageResource(IMImageUtil.getLongImageIconResId());
                longImageIcon.setVisibility(View.VISIBLE);
            } else {
                longImageIcon.setVisibility(View.GONE);
            }

            if(needAuth){//通过加载回调判断图片是否加载成功
                // Installed just before loadImage so it observes this load.
                setImageLoadCallback();
            }
            // Keyed by the message id as text.
            ChatMsgImageCalculator.loadImage(activity, imagePreview, String.valueOf(message.messageId()), picUrl, imageMagician, null, imageProperty, !needAuth);

            // With the gray switch off, the view is compressed by width only, to 140dp.
            if (IMGrayUtil.isCompressionScaleEnabled()) {
                IMViewCompressionUtils.compress(imagePreview, AbsPreviewHolder.thumbWidth, AbsPreviewHolder.thumbHeight, 0.7f);
            } else {
                IMViewCompressionUtils.compress(imagePreview,
                        AndTools.dp2px(null, 140.0F));
            }

        }
    }


    /**
     * 清除图片加载回调
     */
    private void clearImageCallback() {
        // No-op when the view does not implement ImageLoadCallable.
        if (imagePreview instanceof ImageLoadCallable) {
            ((ImageLoadCallable) imagePreview).setDrawableLoadCallback(null);
        }
    }


    private void setImageLoadCallback() {
        if (imagePreview instanceof ImageLoadCallable) {
            ((ImageLoadCallable) imagePreview).setDrawableLoadCallback(new ImageMagician.DrawableLoadCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    clearImageCallback();
                }

                @Override
                public void onException(String code, String reason) {
                    gifIcon.setVisibility(View.VISIBLE);
                    clearImageCallback();
                }
            });
        }
    }

    /**
     * Fills the fallback size side by side. A zero content height falls back to the "height"
     * extension and then to "image_height", and width likewise uses "width" then "image_width";
     * unparsable values count as 0. For example, content height 0, no "height" and "image_height"
     * "720" gives 720.
     */
    private void fillImageSize(Message message, ChatMsgImageCalculator.ImageProperty imageProperty, MessageContent.ImageContent imageContent) {
        imageProperty.fallbackHeight = imageContent.getHeight();
        imageProperty.fallbackWidth = imageContent.getWidth();
        if (imageProperty.fallbackHeight == 0) {
            imageProperty.fallbackHeight= ConvertVoUtil.toInt(message.extension("height"), 0);
            if (imageProperty.fallbackHeight == 0) {
                imageProperty.fallbackHeight= ConvertVoUtil.toInt(message.extension("image_height"), 0);
            }
        }

        if (imageProperty.fallbackWidth == 0) {
            imageProperty.fallbackWidth = ConvertVoUtil.toInt(message.extension("width"),0);
            if (imageProperty.fallbackWidth == 0) {
                imageProperty.fallbackWidth = ConvertVoUtil.toInt(message.extension("image_width"),0);
            }
        }
    }
}
