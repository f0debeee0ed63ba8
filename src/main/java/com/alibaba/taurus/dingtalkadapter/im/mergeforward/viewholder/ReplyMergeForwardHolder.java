/*
 * Renders one reply entry inside a merged-forward chat record and routes taps on its quoted part.
 * bindContent parses the quoted source message from JSON and derives a quote content from it. It
 * then fills in the reply text, sender nick and quoted text, then the image or video, with media
 * hiding the quoted text and a final encryption check able to hide the media again. The host
 * message, quoted message and quote content stay in fields so the gesture listener attached to the
 * container in the constructor can later open a photo preview, a video player or a link, depending
 * on which view a confirmed single tap hits. Until a bind sets quoteContent, single taps are not
 * consumed.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.viewholder;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutFactory;
import com.alibaba.android.dingtalkim.mdrender.util.DtVideoParseUtils;
import com.alibaba.android.dingtalkim.mdrender.util.ImageCaculateUtils;
import com.alibaba.android.dingtalkim.mdrender.util.MdUrlDispatcher;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.laiwang.photokit.utils.FileUtil;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.CDocumentsService;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.MergeForwardModel;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.ReplyMergeForwardModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.VideoTool;
import com.alibaba.taurus.media.video.preview.VideoPreviewRequest;
import com.alibaba.taurus.media.video.preview.VideoPreviewSource;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.object.SourceMessage;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReplyMergeForwardHolder extends AbsMergeForwardHolder {

    private static final String TAG = "ReplyMergeForwardHolder";
    protected InterceptableLinearLayout replyContentLayout;
    protected View containerView;
    private TextView nickView;
    private TextView quoteTextView;
    private TextView replyTextView;
    private ImageView quoteImageView;
    protected TextView quoteTranslationView;

    // video content
    protected View videoLayout;
    protected ImageView videoImageView;
    protected ImageView playIconView;
    protected TextView videoSizeView;
    protected TextView videoDurationView;

    /**
     * Set by bindContent and read by the tap handlers and buildAuthUrl; hostMessage supplies the
     * conversation, message and sender ids used for previews and reports.
     */
    private Message hostMessage;
    private Message quotedMessage;
    protected ImageMagician imageMagician;
    /**
     * Resolved once per holder from the application resources and used to tint quoted text that
     * carries a URL.
     */
    private final int highlightColor = DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.ui_common_blue1_color);

    /**
     * Created in the constructor; receives every touch on containerView through handleTouch.
     */
    private GestureDetectorCompat gestureDetector;
    protected String quoteSource;
    /**
     * Null until bindContent derives it; onSingleTapConfirmed treats null as the signal to leave
     * taps unconsumed.
     */
    protected BaseReplyMsgViewHolder.QuoteContent quoteContent;

    public ReplyMergeForwardHolder(View itemView) {
        super(itemView);
        containerView = itemView.findViewById(com.alibaba.android.dingtalkim.R.id.ll_reply_content_container);
        replyContentLayout = itemView.findViewById(com.alibaba.android.dingtalkim.R.id.ll_reply_content);
        replyContentLayout.interceptTouchEvent(true);
        nickView = itemView.findViewById(R.id.tv_send_nick);
        quoteTextView = itemView.findViewById(R.id.tv_quote_text);
        replyTextView = itemView.findViewById(R.id.tv_reply_text);
        quoteImageView = itemView.findViewById(R.id.iv_quote_img);
        quoteTranslationView = itemView.findViewById(com.alibaba.android.dingtalkim.R.id.tv_quote_translation_text);

        videoLayout = itemView.findViewById(R.id.layout_video);
        videoImageView = itemView.findViewById(R.id.video_img);
        playIconView = itemView.findViewById(R.id.img_play);
        videoSizeView = itemView.findViewById(R.id.video_size);
        videoDurationView = itemView.findViewById(R.id.video_duration);


        if (quoteImageView != null) {
            // setBackground exists only from API 16, so older devices fall back to the deprecated
            // setBackgroundDrawable with the same placeholder.
            if (Build.VERSION.SDK_INT >= 16) {
                quoteImageView.setBackground(LayoutFactory.IMAGE_PLACEHOLDER);
            } else {
                quoteImageView.setBackgroundDrawable(LayoutFactory.IMAGE_PLACEHOLDER);
            }
        }
        // Quote text and translation start hidden; in this class only showQuoteText and
        // hideIfEncryptionMismatch make the quote text visible again.
        if (quoteTextView != null) {
            quoteTextView.setVisibility(View.GONE);
        }
        if (quoteTranslationView != null) {
            quoteTranslationView.setVisibility(View.GONE);
        }

        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        // gestureListener is a field initializer, so it is already assigned when this constructor
        // body hands it to the detector.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(itemView.getContext(), gestureListener);
        }
        containerView.setOnTouchListener((view, event) ->
            handleTouch(view, event)
        );

        containerView.setOnLongClickListener((view) ->
            canHandle(view)
        );
    }

    /**
     * Returns whatever the detector reports, so the gesture listener's return values decide
     * whether the container's own touch handling also sees the event.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true consumes ACTION_DOWN in handleTouch, so the container's own
            // onTouchEvent does not process the sequence and the detector decides taps and long
            // presses.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap is consumed and does nothing; onSingleTapConfirmed fires only for a tap
            // not followed by a second one.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Targets are tried in the order image, video, URL text, and the URL target uses a
            // vertical slack. The tap is consumed whenever quoteContent exists, even if no target
            // is hit.
            if (quoteContent != null) {
                if (quoteContent.imageInfo != null && hitsView(e, quoteImageView)) {
                    // open photo preview page
                    openPhotoPreview();
                } else if (quoteContent.videoInfo != null && hitsView(e, videoLayout)) {
                    openVideo(quoteContent.videoInfo);
                } else if (quoteContent.url != null && hitsViewWithMargin(e, quoteTextView)) {
                    try {
                        // The context is cast to Activity; an exception from the cast or from
                        // opening the link is logged instead of thrown.
                        handleSingleUrl((Activity) itemView.getContext(), quoteContent.url);
                    } catch (Exception exception) {
                        IMLogger.logException(TAG, "onSingleTapConfirmed", exception);
                    }
                }
                IMLogger.logVerbose(TAG, "quoteContent:" + JSON.toJSONString(quoteContent));
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (containerView != null) {
                // Turns the detected long press into a long click on the container so its
                // long-click listener and default long-click handling run.
                containerView.performLongClick();
            }
        }
    };

    /**
     * The model is cast to ReplyMergeForwardModel unchecked, and nothing is touched when it has no
     * reply message. The reply text is always set once the model exists, and everything after the
     * quoteContent null check relies on it. Image and video binding run after the quote text so
     * they can hide it, and the encryption check runs last so it can override both.
     */
    @Override
    public void bindContent(Message host, MergeForwardModel model) {
        this.hostMessage = host;
        ReplyMergeForwardModel.ReplyMessageModel quoteModel = ((ReplyMergeForwardModel)model).replyMessageModel;
        if (quoteModel == null) {
            return;
        }
        // convert source message to Message object
        SourceMessage sourceMessage = JSON.parseObject(quoteModel.sourceMessageModel, SourceMessage.class);
        this.quotedMessage = IMUtils.convertSourceToMessage(sourceMessage);

        // Only for content type 1 is ExtensionUtil.removeOpenCrypto applied to the converted
        // message before its quote content is derived.
        if (this.quotedMessage != null && this.quotedMessage.messageContent() != null &&
                this.quotedMessage.messageContent().type() == 1) {
            ExtensionUtil.removeOpenCrypto(this.quotedMessage);
        }

        // parse and render quote content
        quoteContent = BaseReplyMsgViewHolder.getQuoteContent(quotedMessage);

        // Mentions in the reply are formatted with the id-to-name map from atListJson; an empty
        // map is passed when that JSON is absent or unreadable.
        String reply = StringUtils.formatAtText(quoteModel.replyContent,
                parseAtList(quoteModel.atListJson));

        replyTextView.setText(reply);

        // Without quote content only the reply text is bound; the nick, quote text, image and
        // video views are not updated.
        if (this.quoteContent == null) {
            return;
        }


        if (nickView != null) {
            nickView.setText(quoteModel.sourceNick);
        }

        SpannableStringBuilder quoteWords = new SpannableStringBuilder();

        if (quoteContent.text != null) {
            quoteWords.append(quoteContent.text);
            if (!TextUtils.isEmpty(quoteContent.url)) {
                // The text is tinted only when a URL exists, matching the URL tap target.
                quoteWords.setSpan(new ForegroundColorSpan(highlightColor), 0, quoteContent.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            showQuoteText(quoteWords);
        } else if (sourceMessage != null && !IMUtils.isSupportedForwardType(sourceMessage.getSourceType())) {
            if (!TextUtils.isEmpty(sourceMessage.getText())) {
                quoteWords.append(sourceMessage.getText());
                showQuoteText(quoteWords);
            } else {
                quoteWords.append(DinggovAppContext.getApplication().getString(R.string.dt_lst_msg_tip_error));
                showQuoteText(quoteWords);
            }
        }

        bindImage(this.quoteContent.imageInfo);
        bindVideo(this.quoteContent.videoInfo);

        hideIfEncryptionMismatch();
    }

    /**
     * Converts a JSON object of string ids to names into a Long-keyed map, e.g. {"42":"name"}
     * gives {42=name}. A null or empty string yields an empty map. A parse failure, including a
     * non-numeric key, is swallowed, and the entries added before it are returned.
     */
    private Map<Long, String> parseAtList(String atListJson) {
        Map<Long, String> atListModelMap = new HashMap<>();
        if (!TextUtils.isEmpty(atListJson)) {
            try {
                Map<String, String> parsedMap = (Map) JSON.parse(atListJson);
                for (String key : parsedMap.keySet()) {
                    atListModelMap.put(Long.parseLong(key), parsedMap.get(key));
                }
            } catch (Exception e) {
            }
        }
        return atListModelMap;
    }

    private void showQuoteText(CharSequence text) {
        quoteTextView.setVisibility(View.VISIBLE);
        quoteTextView.setText(text);
        // Clearing the movement method keeps the TextView from handling link taps or scrolling by
        // itself; URL taps are routed through onSingleTapConfirmed instead.
        quoteTextView.setMovementMethod(null);
    }

    private void hideQuoteText() {
        quoteTextView.setVisibility(View.GONE);
    }

    /**
     * The url argument is used only by the last branch and the log; linked content and type 6003
     * files are opened from quotedMessage itself. Nothing happens unless both messages and the
     * quoted content are present.
     */
    private void handleSingleUrl(Activity activity, String url) {
        if (hostMessage == null || quotedMessage == null || quotedMessage.messageContent() == null) {
            return;
        }

        IMLogger.logWarn(TAG, StringUtils.concat(new String[]{"handleSingleUrl", " url=", url}));
        if (quotedMessage.messageContent() instanceof MessageContent.LinkedContent) {
            ChatUtil.openLinkedContent(quotedMessage, activity);
        } else if (quotedMessage.messageContent().type() == 6003) {
            SpaceFileDo spaceFileDo = (SpaceFileDo) DingtalkMessageUtils.getSpaceFile(quotedMessage);
            // The space file is tagged with the host message's conversation, message and sender
            // ids, not the quoted message's, before the preview.
            spaceFileDo.cid = hostMessage.conversation().conversationId();
            spaceFileDo.messageId = String.valueOf(hostMessage.messageId());
            spaceFileDo.senderUid = String.valueOf(hostMessage.senderId());

            // The preview is requested unconditionally. The service check below only decides
            // whether the click is traced, which happens when in-chat online preview is
            // unavailable but offline preview is supported.
            CDocumentsInterfaceManager.preview(PreviewModel.create(spaceFileDo, "preview", "im_chat_merge"));
            CDocumentsService fileService = BundlePlatform.getService(CDocumentsService.class);
            if (fileService != null) {
                boolean canPreviewInChat = fileService.isPreviewEnabled() && CDocumentsInterfaceManager.supportOnlinePreview(spaceFileDo);
                if (!canPreviewInChat &&  fileService.supportOfflinePreview(spaceFileDo)) {
                    IMUtils.traceMessageClick(hostMessage);
                }
            }
        } else if (!TextUtils.isEmpty(url)) {
            MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
        }
    }


    /**
     * Plays one source at position 0, with both the video and cover URLs rewritten by buildAuthUrl
     * against the host message. Saving to the phone follows the documents setting, and each save
     * is reported through onVideoSavedToPhone. The preview report falls back to an empty
     * conversation id when the host has no conversation.
     */
    private void openVideo(DtVideoParseUtils.MDVideoInfo mdVideoInfo) {
        new VideoPreviewRequest.Builder((Activity) itemView.getContext())
                .setSources(Collections.singletonList(VideoPreviewSource.obtain(1,
                        buildAuthUrl(mdVideoInfo.videoContent.url(), hostMessage),
                        buildAuthUrl(mdVideoInfo.coverUrl, hostMessage),
                        mdVideoInfo.videoContent.fileType())))
                .setDefaultPosition(0)
                .setEnableSaveToPhone(CDocumentsInterfaceManager.isSaveToPhoneEnabled())
                .setWatermark(true, "chat")
                .setVideoHandler(source -> onVideoSavedToPhone(mdVideoInfo, source))
                .build()
                .start();

        String conversationId = hostMessage.conversation() != null ? hostMessage.conversation().conversationId() : "";
        VideoTool.reportVideoPreview(mdVideoInfo.videoContent.url(), hostMessage.messageId(), conversationId, hostMessage.senderId());
    }

    /**
     * Reports the download under the media id derived from the video URL; the source argument is
     * not used, and the size and extra fields are passed as 0 and empty.
     */
    private void onVideoSavedToPhone(DtVideoParseUtils.MDVideoInfo mdVideoInfo, VideoPreviewSource source) {
        String resId = MediaIdUtils.toMediaId(mdVideoInfo.videoContent.url());
        VideoTool.reportVideoDownload(resId, 0L, "", hostMessage.senderId(), true);
    }

    protected String buildAuthUrl(String originUrl, Message message) {
        String authUrl = MediaIdUtils.toUrl(originUrl, message);
        JSONObject authBizEntity = new JSONObject();
        authBizEntity.put("cid", message.conversation().conversationId());
        authBizEntity.put("mid", message.messageId());
        Uri uri = Uri.parse(authUrl);
        Uri.Builder builder = Uri.parse(new StringBuilder().append(uri.getScheme()).append("://").append(uri.getHost()).append(uri.getPath()).toString()).buildUpon();
        // HashSet iteration has no fixed order, so parameter order may change, and
        // getQueryParameter keeps only the first value of a repeated name.
        Set<String> names = new HashSet(uri.getQueryParameterNames());
        names.remove("auth_bizEntity");
        Iterator iter = names.iterator();

        while(iter.hasNext()) {
            String name = (String)iter.next();
            builder.appendQueryParameter(name, uri.getQueryParameter(name));
        }

        builder.appendQueryParameter("auth_bizEntity", authBizEntity.toJSONString());
        if (TextUtils.isEmpty(quotedMessage.extension("encryptionMetas"))) {
            return builder.toString();
        } else {
            EncryptMeta meta = parseEncryptMeta(quotedMessage.extension("encryptionMetas"), this.quotedMessage.messageContent().type());
            if (null != meta) {
                builder.appendQueryParameter("encryptionMetas", JSON.toJSONString(meta));
            }
            return builder.toString();
        }
    }

    /**
     * Inclusive bounds check of the event point against the view's hit rect. The event is relative
     * to containerView and the rect to the view's parent, so the two agree only when containerView
     * is that parent.
     */
    private boolean hitsView(MotionEvent e, View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        float x = e.getX();
        float y = e.getY();
        return x >= (float)rect.left && x <= (float)rect.right && y >= (float)rect.top && y <= (float)rect.bottom;
    }

    /**
     * Same as hitsView, but the vertical range grows by 20 pixels above and below, e.g. a rect
     * from top 100 to bottom 140 accepts y from 80 to 160; horizontal bounds stay exact.
     */
    private boolean hitsViewWithMargin(MotionEvent e, View view) {
        Rect rect = new Rect();
        view.getHitRect(rect);
        float x = e.getX();
        float y = e.getY();
        return x >= (float)rect.left && x <= (float)rect.right && y >= (float)(rect.top - 20) && y <= (float)(rect.bottom + 20);
    }


    /**
     * Opens a single-photo preview of the quoted image's original URL, with swipe-to-dismiss tied
     * to quoteImageView. It launches from the tracked top activity instead of the item's context
     * and does nothing when there is none.
     */
    private void openPhotoPreview() {
        PhotoObject imageInfo = MdUrlDispatcher.toPhotoObject(hostMessage, quoteContent.imageInfo.originalUrl, quoteContent.imageInfo);
        PhotoObject[] photoObjList = new PhotoObject[1];
        photoObjList[0] = imageInfo;
        Bundle extras = new Bundle();
        extras.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        extras.putParcelable("intent_key_swipe_object", SwipeUtils.createSwipeObject(hostMessage.messageId(), quoteImageView));
        WeakReference<Activity> activityWeakReference = AppStateTracker.getInstance().getTopActivity();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(activityWeakReference.get(), photoObjList, null, true, extras);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_merge_forward_reply_item;
    }

    /**
     * Showing an image hides the quote text. The encryptionMetas value is written into
     * mdImageInfo.extensions, which is then passed to the loader together with the thumbnail URL.
     */
    private void bindImage(ImageCaculateUtils.MDImageInfo mdImageInfo) {
        if (mdImageInfo != null) {
            applyImageSize(quoteImageView, quotedMessage);
            quoteImageView.setVisibility(View.VISIBLE);
            hideQuoteText();
            if (imageMagician != null) {
                String encryptMeta = EncryptUtils.getEncryptMetaValue(quotedMessage);
                if (!TextUtils.isEmpty(encryptMeta)) {
                    mdImageInfo.extensions.put("encryptionMetas", encryptMeta);
                }
                imageMagician.setImageDrawable(quoteImageView,
                        mdImageInfo.thumbnailUrl, null,
                        mdImageInfo.kind, true, false, mdImageInfo.extensions,
                        IMReqBizTypeUtils.getBizType());
            }
        } else {
            quoteImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as bindImage for the cover frame, plus formatted file size and
     * duration labels; the cover load passes kind 0 and no biz type.
     */
    private void bindVideo(DtVideoParseUtils.MDVideoInfo mdVideoInfo) {
        if (mdVideoInfo != null) {
            videoLayout.setVisibility(View.VISIBLE);
            hideQuoteText();
            if (imageMagician != null) {
                String encryptMeta = EncryptUtils.getEncryptMetaValue(quotedMessage);
                if (!TextUtils.isEmpty(encryptMeta)) {
                    mdVideoInfo.extensions.put("encryptionMetas", encryptMeta);
                }
                imageMagician.setImageDrawable(videoImageView,
                        mdVideoInfo.coverUrl, null,
                        0, true, false, mdVideoInfo.extensions);
            }
            videoSizeView.setText(FileUtil.formatFileSize(mdVideoInfo.fileSize));
            videoDurationView.setText(TimeFormatUtil.formatDuration(mdVideoInfo.duration));
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies only to content types 2, 103 and 202, and only when the merge-detail config asks to
     * hide multimedia. For an encrypted quoted message whose meta cid param differs from the host
     * message id as a string, video and image are hidden and the quote text view is shown instead.
     */
    private void hideIfEncryptionMismatch() {
        if (quotedMessage == null || quotedMessage.messageContent() == null) {
            return;
        }
        int type = quotedMessage.messageContent().type();
        switch (type) {
            case 2:
            case 103:
            case 202:
                if (!IMConfigUtil.INSTANCE.isMergeDetailHideMultimedia()) {
                    return;
                }

                EncryptMeta encryptMeta = EncryptUtil.parseEncryptMeta(quotedMessage);
                if (OpenEncryptPlugin.getInstance().isEncryptedMessage(quotedMessage) && encryptMeta != null && encryptMeta.params != null && !String.valueOf(hostMessage.messageId()).equals(encryptMeta.params.cid)) {
                    videoLayout.setVisibility(View.GONE);
                    quoteImageView.setVisibility(View.GONE);
                    quoteTextView.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Fits the quoted image's own size into a square boundary of 75 to 148 dp per side. Non-image
     * content, a null result or a zero width or height leave the layout params unchanged; existing
     * params are edited in place and reapplied.
     */
    private void applyImageSize(ImageView imageView, final Message message) {
        int maxDimen = AndTools.dp2px(DinggovAppContext.getApplication(), 148.0F);
        int minDimen = AndTools.dp2px(DinggovAppContext.getApplication(), 75.0F);
        ChatMsgImageCalculator.SizeBoundary sizeBoundary = new ChatMsgImageCalculator.SizeBoundary(
                new ChatMsgImageCalculator.Size(maxDimen, maxDimen),
                new ChatMsgImageCalculator.Size(minDimen, minDimen));
        ChatMsgImageCalculator.Size targetSize = null;
        if (message.messageContent() instanceof MessageContent.ImageContent) {
            ChatMsgImageCalculator.Size originSize = ImageCaculateUtils.getImageContentSize(message);
            targetSize = ChatMsgImageCalculator.fitToBoundary(sizeBoundary, originSize);
        }
        if (targetSize != null && targetSize.getHeight() != 0 && targetSize.getWidth() != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(targetSize.getWidth(), targetSize.getHeight());
            } else {
                ((ViewGroup.LayoutParams)layoutParams).width = targetSize.getWidth();
                ((ViewGroup.LayoutParams)layoutParams).height = targetSize.getHeight();
            }
            imageView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        }
    }

    // long clicks on the container are not consumed
    private static boolean canHandle(View view) {
        return false;
    }
}
