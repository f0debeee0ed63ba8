/*
 * Binds an image message into a chat-detail list row and routes taps on it to the right viewer.
 * bindView resolves a media id from the model or the message's media URL, builds a
 * ChatMsgImageCalculator.ImageProperty adjusted for GIFs, sticker photos with an e_id or
 * third-party emotion sizes, picks a display URL from several sources in turn, and hands it all to
 * ChatMsgImageCalculator.displayImage. The click listener opens an emotion preview when the photo
 * extension carries an e_id, the base class photo preview for highlighted rows, or a swipeable
 * picture preview backed by a lazily created DetailPhotoObjectsFetcher. The base class must set
 * containerView and chatDetailModel before bindView runs.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.widgets.EmotionParser;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.impls.DetailPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseController;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.utils.GifUtil;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatListDetail页面图片消息stub
 */
public class ChatDetailImageViewHolder extends AbsChatDetailStubViewHolder implements IImageViewHolder {

    /**
     * Image loader fetched once per holder from the Doraemon artifact registry under the IMAGE key
     * and passed to every displayImage call in this class.
     */
    private final ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

    /**
     * Created on the first picture preview by getPhotoObjectsFetcher and reused afterwards, so
     * later previews see the message list captured at that first call.
     */
    private DetailPhotoObjectsFetcher photoObjectsFetcher;

    public ChatDetailImageViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_image;
    }

    /**
     * container is cast to AbsListView for the image loader, so it must be the list that hosts
     * this row.
     */
    @Override
    protected void bindView(final View container, boolean isHighlight) {
        // Final copy so the anonymous click listener can capture the highlight flag.
        final boolean highlight = isHighlight;
        if (containerView == null) {
            return;
        }
        final ImageView imageView = (ImageView) containerView.findViewById(R.id.img_content);
        // Gray background shows behind the image while it loads; the GIF branch below removes it
        // again.
        imageView.setBackgroundResource(R.color.ui_common_gray5_color);

        // With no message the drawable is cleared so a recycled row does not keep showing another
        // message's picture.
        if (chatDetailModel == null || chatDetailModel.message == null) {
            imageView.setImageDrawable(null);
            return;
        }
        MessageContent content = chatDetailModel.message.messageContent();
        // Falls back to the message's media URL and writes it back into the model, so later binds
        // and the click path see the same value.
        if (TextUtils.isEmpty(chatDetailModel.mediaId) && content instanceof MessageContent.MediaContent) {
            chatDetailModel.mediaId = ((MessageContent.MediaContent) content).url();
        }
        // With no media id nothing is displayed and no click listener is set on this bind.
        if (TextUtils.isEmpty(chatDetailModel.mediaId)) {
            return;
        }

        final Message message = chatDetailModel.message;
        // Photo metadata such as EXIF orientation and the extension map is read from the message's
        // extra properties.
        final PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);
        // Defaults for a plain picture: orientation from the photo, no background, biz type 0 and
        // TFS cropping on; the branches below override some of these.
        final ChatMsgImageCalculator.ImageProperty property = ChatMsgImageCalculator.ImageProperty.create();
        property.setExifOrientation(photoObject.orientation);
        property.setUseBackground(false);
        property.setBizType(0);
        property.setEnableTfsCrop(true);

        MessageContent.ImageContent imgContent = null;
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            imgContent = (MessageContent.ImageContent) message.messageContent();
        }
        // The same property object is later passed to displayImage, so changes made after this
        // call still reach the display step.
        setImageProperty(property);

        String authImageUrl = AuthUrlUtil.getAuthImageUrl(imgContent, message, false);
        String mediaId = chatDetailModel.mediaId;
        // Plain URLs are converted to media-id form; if conversion throws, the original string is
        // kept and used as is.
        if (!MediaIdManager.isMediaIdUri(mediaId)) {
            try {
                mediaId = MediaIdUtils.toMediaId(mediaId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String mediaIdFinal = mediaId;
        // Display URL priority: the emotion URL for this media id, then a locally cached path,
        // then the authorised image URL, and last the raw model media id. Example: no emotion
        // entry and no local file but a non-empty authImageUrl means the image loads from
        // authImageUrl.
        String clickUrl = EmotionParser.getEmotionUrl(mediaIdFinal);
        if (TextUtils.isEmpty(clickUrl)) {
            clickUrl = IMPathUrlMap.getInstance().getLocalPath(mediaIdFinal);
        }
        if (TextUtils.isEmpty(clickUrl)) {
            clickUrl = (TextUtils.isEmpty(authImageUrl) ? this.chatDetailModel.mediaId : authImageUrl);
        }

        // The media type is checked on the model's original media id, not on the converted
        // mediaIdFinal.
        int quickPraiseType = QuickPraiseController.getMediaType(chatDetailModel.mediaId);
        if (quickPraiseType == 2) {//是gif图片
            // GIFs skip TFS cropping, use biz type 2 and the GIF size limits, tag the view with
            // the fixed GIF value and drop the gray loading background.
            property.setEnableTfsCrop(false);
            property.setBizType(2);
            property.setUseBackground(false);
            property.setMaxWidth(GifUtil.getMaxWidth());
            property.setMaxHeight(GifUtil.getMaxHeight());
            imageView.setTag(R.id.fixed_tag_url, GifUtil.getFixedTagValue());
            imageView.setBackgroundDrawable(null);
        } else {
            // Sticker photos carrying an e_id are shown uncropped but still get the default
            // placeholder image.
            if (photoObject.extension != null && photoObject.extension.get("e_id") != null) {
                property.setEnableTfsCrop(false);
            }
            ImageUtils.setDefaultImage(this.activity, imageView);
        }

        // Only messages whose status is not SENT take their size from the third-party emotion
        // fields, which fixes the view at that size without resizing.
        if (message.status() != Message.MessageStatus.SENT) {
            if (imgContent != null
                    && imgContent.getExtension() != null) {
                if ("1".equals(imgContent.getExtension().get("is_3rd_emotion"))) {
                    if (imgContent.getExtension().containsKey("3rd_emotion_width")
                            && imgContent.getExtension().containsKey("3rd_emotion_height")) {
                        try {
                            // Non-numeric values throw and are only logged; zero or negative sizes
                            // are ignored and the calculator sizes the view itself. Example: width
                            // "120" and height "80" give a fixed 120x80 default with resizeView
                            // off.
                            int width = Integer.parseInt(imgContent.getExtension().get("3rd_emotion_width"));
                            int height = Integer.parseInt(imgContent.getExtension().get("3rd_emotion_height"));
                            if (width > 0 && height > 0) {
                                property.setDefaultWidth(width);
                                property.setDefaultHeight(height);
                                property.setResizeView(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        // The local id is used as the image key when present; otherwise the server message id, as
        // a string, takes its place.
        if (!TextUtils.isEmpty(message.localId())) {
            ChatMsgImageCalculator.displayImage(this.activity, imageView, message.localId(), clickUrl, imageMagician,
                    (AbsListView) container, property, true);
        } else {
            ChatMsgImageCalculator.displayImage(this.activity, imageView, String.valueOf(message.messageId()), clickUrl, imageMagician,
                    (AbsListView) container, property, true);

        }
        bindImage(imageView);
        // Final copies let the click listener open the emotion preview with the same URL and media
        // id that were used for display.
        final String clickUrlFinal = clickUrl;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message and photo object are read again at click time from the current model, so
                // the tap acts on whatever message is bound when it happens.
                Message message = chatDetailModel.message;
                PhotoObject photoObject = MessageExtraPropertiesUtils.getPhotoObject(message);

                if (photoObject.extension != null && photoObject.extension.get("e_id") != null) {
                    // A missing message or conversation yields an empty conversation id and
                    // message id 0 instead of a crash.
                    String conversationId = message != null && message.conversation() != null ? message.conversation().conversationId() : "";
                    long messageId = message != null ? message.messageId() : 0;
                    openEmotionFromPhoto(photoObject, clickUrlFinal, mediaIdFinal, conversationId, messageId);
                } else {
                    // Highlighted rows go to the base class photo preview; other rows go to the
                    // swipeable picture preview.
                    if (highlight) {
                        showPhotoPreview(photoObject, message);
                    } else {
                        if (message.messageContent() instanceof MessageContent.ImageContent) {
                            MessageContent.ImageContent content =  (MessageContent.ImageContent) message.messageContent();
                            Map<String, String> extension = content.getExtension();
                            // Sets favorite_enter_hide to true on the image content itself,
                            // creating and attaching the extension map when absent, so the flag
                            // stays on the message after the preview closes.
                            if (extension == null) {
                                extension = new HashMap<String, String>();
                                content.setExtension(extension);
                            }
                            extension.put("favorite_enter_hide", Boolean.TRUE.toString());
                        }
                        showPicPreview(message);
                    }
                }
            }
        });
    }

    @Override
    public void bindImage(ImageView target) {

    }

    /**
     * Collects sticker fields from the photo extension and forwards them to
     * navigateToEmotionPreview. An unparseable e_id leaves emotionId at 0; emotionType stays 0
     * when p_type does not parse, otherwise it becomes 2 when the click URL has media type 2 and 1
     * for any other type.
     */
    private void openEmotionFromPhoto(PhotoObject photoObject, String clickUrl, String mediaIdFinal, String conversationId, long messageId) {
        String packageId = photoObject.extension.get("p_id");

        long emotionId = 0;
        try {
            emotionId = Long.parseLong(photoObject.extension.get("e_id"));
        } catch (Exception e) {
        }

        int emotionType = 0;
        try {
            emotionType = Integer.parseInt(photoObject.extension.get("p_type"));
            emotionType = QuickPraiseController.getMediaType(clickUrl);
            if (emotionType == 2) {
                emotionType = 2;
            } else {
                emotionType = 1;
            }
        } catch (Exception e) {
        }

        // Numeric fields here go through ConvertVoUtil rather than try/catch parsing; the string
        // fields are passed on exactly as stored in the extension.
        long topicId = ConvertVoUtil.toLong(photoObject.extension.get("p_t_id"));

        String thirdEmotionId = photoObject.extension.get("3rd_emotion_id");
        String pName = photoObject.extension.get("p_name");
        int width = ConvertVoUtil.toInt(photoObject.extension.get("3rd_emotion_width"));
        int height = ConvertVoUtil.toInt(photoObject.extension.get("3rd_emotion_height"));
        String prUuid = photoObject.extension.get("pr_uuid");
        int prType = ConvertVoUtil.toInt(photoObject.extension.get("pr_type"));
        String prUrl = photoObject.extension.get("pr_url");

        navigateToEmotionPreview(this.activity, packageId, emotionId, emotionType, mediaIdFinal, clickUrl, topicId, thirdEmotionId, pName, width, height, prUuid, prType, prUrl, conversationId, messageId);
    }

    /**
     * Opens the picture preview with forwarding, saving to space and saving to phone hidden and
     * swipe-to-dismiss on; the swipe targets are the img_content views found in contentView and
     * the photo list comes from getPhotoObjectsFetcher.
     */
    private void showPicPreview(Message message) {
        if (message == null) {
            return;
        }

        Bundle outExtras = new Bundle();
        outExtras.putBoolean("forward_enter_hide", true);
        outExtras.putBoolean("save_space_enter_hide", true);
        outExtras.putBoolean("save_to_phone_enter_hide", true);
        outExtras.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        outExtras.putParcelableArrayList("intent_key_swipe_objects", ImageCaculateUtils.getSwipeObjects(contentView, R.id.img_content));

        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(this.activity,
                getPhotoObjectsFetcher(),
                message,
                true,
                outExtras);
    }

    /**
     * A package id of -10 with pr_type 1 and a non-empty pr_uuid opens a web view on the praise
     * URL built by QuickPraiseController; when that URL comes back empty, or the condition fails,
     * the Navigator opens the emotion preview page instead.
     */
    private void navigateToEmotionPreview(
            final Context context,
            final String packageId,
            final long emotionId,
            final int emotionType,
            final String mediaId,
            final String url,
            final long emotionTopicId,
            final String thirdEmotionId,
            final String pName,
            final int width,
            final int height,
            final String prUuid,
            final int prType,
            final String prUrl,
            final String conversationId,
            final long messageId) {

        if (ConvertVoUtil.toInt(packageId) == -10 && prType == 1 && !TextUtils.isEmpty(prUuid)) {
            String uri = QuickPraiseController.buildPraiseUrl(prUrl, prUuid);
            if (!TextUtils.isEmpty(uri)) {
                Bundle outExtras = new Bundle();
                outExtras.putString("url", uri);
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, outExtras);
                return;
            }
        }

        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(context)
                .to("https://qr.example/im/emotion_preview",
                        new IntentRewriter() {

                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                // Extras are added inside the rewriter so they land on the intent
                                // the Navigator builds for the preview page, under the keys that
                                // page reads.
                                intent.putExtra("intent_key_emotion_package_id", packageId);
                                intent.putExtra("intent_key_emotion_id", emotionId);
                                intent.putExtra("intent_key_emotion_type", emotionType);
                                intent.putExtra("intent_key_emotion_media_id", mediaId);
                                intent.putExtra("intent_key_emotion_url", url);
                                intent.putExtra("intent_key_emotion_topic_id", emotionTopicId);
                                intent.putExtra("3rd_emotion_id", thirdEmotionId);
                                intent.putExtra("p_name", pName);
                                intent.putExtra("3rd_emotion_width", width);
                                intent.putExtra("3rd_emotion_height", height);
                                intent.putExtra("pr_uuid", prUuid);
                                intent.putExtra("pr_type", prType);
                                intent.putExtra("pr_url", prUrl);
                                intent.putExtra("conversation_id", conversationId);
                                intent.putExtra("message_id", messageId);
                                return intent;
                            }
                        });
    }

    /**
     * Built once from the base class message list, the current message and its conversation; a
     * null message gives a null conversation.
     */
    private DetailPhotoObjectsFetcher getPhotoObjectsFetcher() {
        if (photoObjectsFetcher == null) {
            Message message = getMessage();
            photoObjectsFetcher = new DetailPhotoObjectsFetcher(
                    getMessages(),
                    message,
                    message == null ? null : message.conversation());
        }
        return photoObjectsFetcher;
    }

}
