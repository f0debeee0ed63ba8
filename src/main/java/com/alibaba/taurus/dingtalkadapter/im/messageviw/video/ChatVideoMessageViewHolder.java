/*
 * Abstract chat-row holder that shows a video message as a sized thumbnail with its file size and
 * duration, and opens a player on tap. initViews must run first: it finds the thumbnail, text and
 * card views that bindMessageContent fills and that updateTopicChat pads again. bindMessageContent
 * resolves a display URL through media-id conversion, a local-path lookup, optional resizing and
 * an optional cover picture. It then hands subclass framing to bindVideoContent before the base
 * class binds. The outgoing flag given to the constructor is kept both by the base class and here,
 * where it picks the bubble drawable in topic mode.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageCountDownManager;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.TrackInfoUtil;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.statistic.DimImageStatistician;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.dingtalkim.video.FileUtil;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.video.VideoPlayerBizTypeEnum;
import com.alibaba.android.dingtalkim.video.VideoPlayerV3Utils;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.ImageTool;
import com.alibaba.taurus.im.utils.VideoTool;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * Video Message
 */
public abstract class ChatVideoMessageViewHolder extends BaseMessageViewHolder {

    /**
     * Kept here so updateTopicChat can choose the outgoing or incoming bubble background.
     */
    protected final boolean outgoing;
    protected DtCardView cardView;
    protected ImageView contentImage;
    protected TextView sizeText;
    protected TextView durationText;
    protected View imageLayout;
    /**
     * Fetched once per holder from the Doraemon artifact registry under the IMAGE key and reused
     * for every bind.
     */
    protected final ImageMagician imageMagician;
    /**
     * Parent of imageLayout. Only updateTopicChat uses it, and it stays null until initViews runs.
     */
    private View contentContainer;

    public ChatVideoMessageViewHolder(boolean outgoing) {
        super(outgoing);
        this.outgoing = outgoing;
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public void bindMessageContent(final Activity hostActivity, final Message message, int position) {
        // Image defaults are no EXIF rotation, no background, biz type 0 and TFS cropping on;
        // applyAuthParams then adds this request's auth parameters.
        ChatMsgImageCalculator.ImageProperty property = ChatMsgImageCalculator.ImageProperty.create();
        property.setExifOrientation(0);
        property.setUseBackground(false);
        property.setBizType(0);
        property.setEnableTfsCrop(true);
        boolean isEncryptedMessage = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
        // 103 and 202 are the video message types
        if (message.messageContent() != null && (message.messageContent().type() == 103 || message.messageContent().type() == 202)) {
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
            Map<String, String> config = ImRequestUtils.buildImageRequestParams(message, videoContent.getPicAuthCode(), message.extension());
            MessageUtils.applyAuthParams(property, config);
            // Set after applyAuthParams so it is not overwritten there; it is still replaced by
            // REQUEST below when a picture URL exists.
            if (isEncryptedMessage) {
                config.put("artifact", "ENCRYPT_ARTIFACT");
            }

            // The playable URL is resolved in steps: the authorized URL is turned into a media-id
            // URI, mapped to a cached local path if one exists (else the authorized URL is kept),
            // and any media-id URI left is turned back into a URL for this message.
            String videoUrl = AuthUrlUtil.getAuthUrl(videoContent, message);
            String mediaUrl;
            //不是MediaId Uri时，先转为MediaId Uri
            if (!MediaIdManager.isMediaIdUri(videoUrl)) {
                try {
                    mediaUrl = MediaIdUtils.toMediaId(videoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaUrl = videoUrl;
                }
            } else {
                mediaUrl = videoUrl;
            }
            String playUrl = IMPathUrlMap.getInstance().getLocalPath(mediaUrl);
            if (TextUtils.isEmpty(playUrl)) {
                //没有拿到映射的路径，使用原始URL
                playUrl = videoUrl;
            }
            //如果是mediaId，则转为URL
            if (MediaIdManager.isMediaIdUri(playUrl)) {
                playUrl = MediaIdUtils.toUrl(playUrl, message);
            }

            // Only remote, non-encrypted URLs are resized to the chat video cell's width and
            // height; local files and encrypted content keep their exact URL.
            if (!FileUtil.isLocalFile(playUrl) && !isEncryptedMessage) {
                playUrl = TFSImageStrategy.getInstance().getResizedUrl(playUrl, hostActivity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width), hostActivity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
            }
            // The preload and the load statistic use the video-derived URL, before any cover
            // picture replaces it below.
            ImageMagicianUtils.preload(playUrl);

            // video icon statistician
            DimImageStatistician.recordImageLoad(message, playUrl, "");

            String picUrl = ImageTool.getVideoCoverPath(message);
            if (!TextUtils.isEmpty(picUrl)) {
                playUrl = picUrl;
                config.put("artifact", "REQUEST");
            }

            // Loads the cover picture when one exists, otherwise the video-derived URL, using the
            // artifact config as last set and the host list view.
            imageMagician.setImageDrawable(contentImage, playUrl, (AbsListView) listView, config, IMReqBizTypeUtils.getBizType());
            sizeText.setText(com.alibaba.selrovel.photokit.utils.FileUtil.formatSize(((MessageContent.VideoContent) message.messageContent()).size()));
            durationText.setText(TimeFormatUtil.formatDuration(videoContent.duration()));
            // Encrypted messages use the video dimensions and the rest use the picture dimensions.
            // A value of zero or less falls back to the video dimension: picWidth 0 with width 720
            // gives 720, while picHeight 960 is kept as is.
            int videoWidth = (isEncryptedMessage) ? videoContent.getWidth() : videoContent.getPicWidth();
            if (videoWidth <= 0) {
                videoWidth = videoContent.getWidth();
            }
            int videoHeight = (isEncryptedMessage) ? videoContent.getHeight() : videoContent.getPicHeight();
            if (videoHeight <= 0) {
                videoHeight = videoContent.getHeight();
            }
            VideoUtil.adjustImageViewSize(contentImage, videoWidth, videoHeight);
        }

        // The listener captures this bind's message and is replaced on every rebind, so a tap
        // always acts on the message last bound.
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageContent content = message.messageContent();
                if (content instanceof MessageContent.VideoContent) {
                    handleClickInteraction(message);
                    // Marks the message read only the first time a user other than its sender
                    // opens it, then creates the countdown timer for this chat type and shows it.
                    if (!message.iHaveRead() && (DingtalkBase.getInstance().getDDContext().getCurrentUid() != message.senderId())) {
                        message.read();
                        MessageCountDownManager.MessageCountDownTimer messageCountDownTimer = MessageCountDownManager.getInstance().createTimer(message, chatType);
                        updateCountDown(messageCountDownTimer);
                    }
                    // Playback starts here, after the read state and countdown are handled;
                    // tracking and the preview report follow.
                    updateRobotTag(activity, message);
                    TrackInfoUtil.track(activity, message);

                    IMUtils.traceMessageClick(message);
                    resolveNameScheme(message);
                }
            }
        });
        // add longClickListener
        contentImage.setOnLongClickListener(longClickListener);

        // Subclass framing runs after the thumbnail is sized and its listeners are set. The
        // content description reads sizeText, which was filled above.
        bindVideoContent(hostActivity, message, (MessageContent.VideoContent) message.messageContent());
        contentImage.setContentDescription(getSummaryContent());
        // The base bind runs last, after all the video views are filled in.
        super.bindMessageContent(hostActivity, message, position);
    }

    protected abstract void bindVideoContent(Activity hostActivity, Message message, MessageContent.VideoContent videoContent);

    /**
     * Counts the play by file type, then opens the V3 player when it is enabled for that file type
     * and the message is not encrypted, otherwise falls back to VideoUtil.playVideo; both get the
     * UNDEFINED biz type.
     */
    private static void updateRobotTag(Activity hostActivity, Message message) {
        if (message.messageContent() instanceof MessageContent.VideoContent) {
            boolean isEncryptedMessage = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
            // video play
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
            DoraemonTools.getStatistics().commitCountEvent("im", "video_type", videoContent.fileType(), 1.0);
            VideoPlayerBizTypeEnum typeEnum = VideoPlayerBizTypeEnum.UNDEFINED;
            if (message.messageId() == message.messageId() && VideoPlayerV3Utils.isVideoPlayerV3Enabled(videoContent.fileType()) && !isEncryptedMessage) {
                VideoPlayerV3Utils.openVideoPlayer(hostActivity, message, videoContent, typeEnum);
            } else {
                VideoUtil.playVideo((Context) hostActivity, (Object) message, typeEnum);
            }
        }
    }


    /**
     * Reports a preview of this video by its media id, message id, conversation id and sender; the
     * conversation id is an empty string when the message has no conversation.
     */
    private void resolveNameScheme(Message message) {
        if (message.messageContent() instanceof MessageContent.VideoContent) {
            MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
            String convId = message.conversation() != null ? message.conversation().conversationId() : "";
            VideoTool.reportVideoPreview(MediaIdUtils.toMediaId(videoContent.url()), message.messageId(), convId, message.senderId());
        }

    }

    /**
     * Receives contentView, the inflated video sub-layout, once at the end of initViews.
     */
    protected abstract void setupContentView(View root);

    @Override
    public void initViews(Activity hostActivity, View root) {
        super.initViews(hostActivity, root);
        rootView = root;

        // Views are looked up after the base initViews has inflated the layouts; imageLayout must
        // exist because its parent is read right away.
        imageLayout = rootView.findViewById(R.id.layout_image);
        contentContainer = (View) imageLayout.getParent();
        contentImage = (ImageView) rootView.findViewById(R.id.chatting_content_image);
        sizeText = (TextView) rootView.findViewById(R.id.video_size);
        durationText = (TextView) rootView.findViewById(R.id.video_duration);
        // The card view is looked up in contentView (the inflated video layout) rather than rootView, and setupContentView
        // receives the same container.
        cardView = (DtCardView) contentView.findViewById(R.id.chatting_card_view);

        // Press feedback goes on the thumbnail, the same view that gets the click and long-click
        // listeners in bindMessageContent.
        setPressFeedback(contentImage);
        setupContentView(contentView);
    }

    @Override
    public String getAccessibilityContent() {
        // The size is read from sizeText, so this text reflects the last bind.
        return StringUtils.join(new String[]{
                getSenderName(),
                getString(R.string.dt_accessibility_conversation_send_video),
                getViewText(sizeText)
        });
    }

    @Override
    public String getSummaryContent() {
        return StringUtils.join(new String[]{
                getString(R.string.dt_accessibility_message_type_video),
                getViewText(sizeText)
        });
    }

    /**
     * When the topic interaction views show, the image is wrapped in a bubble with 12dp padding on three sides. The image limit
     * shrinks by both side paddings: with dp12 at 36 px and a 600 px max width, the limit is 528
     * px.
     */
    @Override
    public void updateTopicChat() {
        super.updateTopicChat();
        // Returns early when topic mode is updated before initViews has found the views.
        if (contentContainer == null || contentImage == null) {
            return;
        }

        // The same dimension caps both width and height, so the thumbnail's bound is square.
        int maxWidth = ContextUtils.getDimensionPixelSize(R.dimen.chat_item_max_width);
        if (topicChatViewHelper.isInteractionVisible()) {
            ViewCompat.setBackground(contentContainer, ContextUtils.getDrawable(outgoing ? R.drawable.im_chatto_bg_normal : R.drawable.im_chatfrom_bg_normal));
            imageLayout.setPadding(DimenConsts.dp12, DimenConsts.dp12, DimenConsts.dp12, 0);
            contentImage.setMaxWidth(maxWidth - DimenConsts.dp12 * 2);
            contentImage.setMaxHeight(maxWidth - DimenConsts.dp12 * 2);
            // Long-click on the container is on only while it shows a bubble; the thumbnail keeps
            // its own long-click listener either way.
            contentContainer.setLongClickable(true);
        } else {
            ViewCompat.setBackground(contentContainer, null);
            imageLayout.setPadding(0, 0, 0, 0);
            contentImage.setMaxWidth(maxWidth);
            contentImage.setMaxHeight(maxWidth);
            contentContainer.setLongClickable(false);
        }
    }
}
