/*
 * Renders a video message in the chat-history detail list as a rounded thumbnail with size and
 * duration labels, and opens a preview on tap. bindView takes one of two paths. A common video
 * message builds its thumbnail URL and request parameters from the video content, taking
 * encryption into account. Any other message is read as a SpaceDo and loaded either directly, with
 * a capped download size, or through the standard chat-image calculator. Both paths fill one
 * ImageProperty with auth parameters before loading. onClick, set on the thumbnail, dispatches on
 * the message content type to the matching preview.
 */
package com.alibaba.android.dingtalkim.chatlistdetail.adapter;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.RoundLayoutHelper;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.PreviewUtils;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.statistic.DimImageStatistician;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkim.video.TimeFormatUtil;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * 聊天记录详情中, 视频消息的展示
 *
 */
public class ChatDetailVideoViewHolder extends AbsChatDetailStubViewHolder implements View.OnClickListener {
    /**
     * Threshold in dp: a drive video whose thumbnail has either side below this size is loaded
     * directly, and the same size bounds that direct download.
     */
    private static final int MAX_SIZE_DP = 120;

    private final ImageMagician imageLoader;

    public ChatDetailVideoViewHolder(Activity activity) {
        super(activity);
        // Image loader fetched from the Doraemon artifact registry under "IMAGE"; loadSpaceImage
        // skips loading when it is null.
        imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_chat_detail_item_video;
    }

    @Override
    protected void bindView(View convertView, boolean isSearch) {
        // containerView is used without a null check, so the stub must already be inflated when
        // this is called.
        ImageView videoContentImage = containerView.findViewById(R.id.chatting_content_image);
        videoContentImage.setOnClickListener(this);
        TextView videoSize = containerView.findViewById(R.id.video_size);
        TextView videoDuration = containerView.findViewById(R.id.video_duration);
        setupRoundCorners(videoContentImage);
        ImageView dingdriveFlagImg = containerView.findViewById(R.id.space_watermark);
        ViewUtils.applyPressHighlight(videoContentImage);
        // Settings shared by both paths: no EXIF rotation, a drawable rather than a background,
        // business type 0, and TFS cropping on, which lets loadSpaceImage request a resized
        // thumbnail.
        ChatMsgImageCalculator.ImageProperty prop = ChatMsgImageCalculator.ImageProperty.create();
        prop.setExifOrientation(0);
        prop.setUseBackground(false);
        prop.setBizType(0);
        prop.setEnableTfsCrop(true);
        Message message = chatDetailModel.message;
        if (MessageUtils.isCommonVideoMessage(message)) {
            //common video
            dingdriveFlagImg.setVisibility(View.GONE);
            MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) message.messageContent();
            // The encryption flag changes three things below: an artifact entry in the request
            // params, no TFS thumbnail rewrite of the URL, and which width and height fields size
            // the view.
            boolean isEncrypted = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
            Map<String, String> tempParams = buildImageRequestParams(message, videoContent, prop, isEncrypted);
            String videoUrl = resolveVideoUrl(message, videoContent, isEncrypted);
            // The resolved URL is recorded for the message and logged to image statistics before
            // the load starts.
            MessageUtils.recordImageUrls(activity, message, new String[]{videoUrl});
            DimImageStatistician.recordImageLoad(message, videoUrl, "");
            // convertView is cast to AbsListView here, so the caller must pass the list view; the
            // adapter passes the list parent.
            imageLoader.setImageDrawable(videoContentImage, videoUrl, (AbsListView) convertView, tempParams, IMReqBizTypeUtils.getBizType());
            bindVideoInfo(videoContentImage, videoSize, videoDuration, videoContent, isEncrypted);
        } else {
            //common dingdrive video
            SpaceDo spaceDo = MessageUtils.getVideoSpaceDo(message);
            // A message that yields no SpaceDo returns before any label or image is updated.
            if (spaceDo == null) {
                return;
            }
            bindDingDriveEntry(dingdriveFlagImg);
            String spaceFilePath = spaceDo.picAuthUrl;
            // A media id resolves to a cached local path first, else to a URL, and adds DINGDRIVE
            // auth parameters built from the file's extra JSON and picAuthCode. Any other
            // picAuthUrl is used as it is, with no auth parameters.
            if (MediaIdManager.isMediaIdString(spaceDo.picAuthUrl)) {
                String spaceMediaId = spaceDo.picAuthUrl;
                //先查mediaId对应的本地路径
                spaceFilePath = IMPathUrlMap.getInstance().getLocalPath(spaceMediaId);
                if (TextUtils.isEmpty(spaceFilePath)) {
                    //没有本地路径时转换mediaId
                    spaceFilePath = MediaIdUtils.toUrl(spaceMediaId);
                }
                String imageExtra = UserSpaceViewHolderHelper.buildSpaceExtraJson(spaceDo);
                Map<String, String> authParams = IMUtils.buildAuthParams("DINGDRIVE", imageExtra, spaceDo.picAuthCode, null);
                MessageUtils.applyAuthParams(prop, authParams);
            }
            int maxSize = AndTools.dp2px(activity, MAX_SIZE_DP);
            // Example: at a density of 2, maxSize is 240 px. A 200 x 1000 thumbnail counts as
            // small, because its width is under 240, and is loaded directly. A 480 x 360 one goes
            // through loadChatImage.
            boolean isImgSmall = spaceDo.picHeight < maxSize || spaceDo.picWidth < maxSize;
            if (isImgSmall) {
                //直接加载
                loadSpaceImage(spaceDo, spaceFilePath, prop, videoContentImage, (AbsListView) convertView);
            } else {
                loadChatImage(videoContentImage, message, spaceFilePath, prop);
            }
            videoSize.setText(FileUtil.formatFileSize(spaceDo.fileSize));
            videoDuration.setText(TimeFormatUtil.formatDuration(spaceDo.duration));
        }
    }

    /**
     * Space-file messages always open the space preview first. Otherwise the content type picks
     * the preview: 202 a card video, 4 a video, 103 a common video, and 502, 205 or 206 a cloud
     * file. Any other type, a missing model or missing content does nothing.
     */
    @Override
    public void onClick(View view) {
        if (chatDetailModel == null) {
            return;
        }
        Message message = chatDetailModel.message;
        if (message == null || message.messageContent() == null) {
            return;
        }
        if (MessageUtils.isSpaceFileMessage(message)) {
            PreviewUtils.previewSpaceMessage(activity, conversation, message);
            return;
        }
        switch (message.messageContent().type()) {
            case 202:
                PreviewUtils.previewCardVideo(activity, conversation, message, getMessage());
                break;
            case 4:
                PreviewUtils.previewVideo(activity, message);
                break;
            case 103:
                PreviewUtils.previewCommonVideo(activity, conversation, message, getMessage());
                break;
            case 502:
            case 205:
            case 206:
                PreviewUtils.previewCloudFile(activity, conversation, message);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the thumbnail in the card view with rounded corners, an arrow drawable and a
     * background, then sets the card's foreground drawable.
     */
    private void setupRoundCorners(ImageView videoContentImage) {
        DtCardView cardView = containerView.findViewById(R.id.chatting_card_view);
        RoundLayoutHelper.applyRoundLayout(videoContentImage, ContextUtils.getDrawable(R.drawable.im_chat_video_arrow_left),
                ContextUtils.getDrawable(R.drawable.im_chat_video_bg), cardView,
                ContextUtils.getDimensionPixelSize(R.dimen.im_chat_pic_corner_radius));
        RoundLayoutHelper.setCardForeground(cardView, R.drawable.fg_im_chat_card_view);
    }

    /**
     * The URL is resolved in this order. The picture URL is first converted to a media id when it
     * is not one; on failure the original string is kept. A cached local path for that id then
     * replaces the URL when present. A value that is still a media id is turned into a URL for
     * this message. Finally, a non-local URL on a message that is not encrypted is rewritten to a
     * TFS thumbnail sized to the chat video item dimensions.
     */
    private String resolveVideoUrl(Message message, MessageContent.CommonVideoContent videoContent, boolean isEncrypted) {
        String v = AuthUrlUtil.getVideoPicUrl(videoContent, message);
        String mediaPath = v;
        if (!MediaIdManager.isMediaIdUri(v)) {
            //非mediaId时先转换为mediaId
            try {
                mediaPath = MediaIdUtils.toMediaId(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //查询mediaId对应的本地路径
        String filePath = IMPathUrlMap.getInstance().getLocalPath(mediaPath);
        if (!TextUtils.isEmpty(filePath)) {
            v = filePath;
        }
        if (MediaIdManager.isMediaIdUri(v)) {
            v = MediaIdUtils.toUrl(v, message);
        }
        //非本地文件且未加密时使用TFS缩略图地址
        if (!FileUtil.isLocalFile(v) && !isEncrypted) {
            v = TFSImageStrategy.getInstance().getThumbUrl(v,
                    activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width),
                    activity.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
        }
        return v;
    }

    /**
     * Encrypted messages size the view from the video's own width and height. Other messages use
     * the picture size, falling back to the video size when it is zero or negative. Example: not
     * encrypted, with picWidth 0 and width 640, gives a width of 640.
     */
    private void bindVideoInfo(ImageView videoContentImage, TextView videoSize, TextView videoDuration, MessageContent.CommonVideoContent videoContent, boolean isEncrypted) {
        videoSize.setText(FileUtil.formatFileSize(videoContent.size()));
        videoDuration.setText(TimeFormatUtil.formatDuration(videoContent.duration()));
        int videoWidth = isEncrypted ? videoContent.getWidth() : videoContent.getPicWidth();
        if (videoWidth <= 0) {
            videoWidth = videoContent.getWidth();
        }
        int videoHeight = isEncrypted ? videoContent.getHeight() : videoContent.getPicHeight();
        if (videoHeight <= 0) {
            videoHeight = videoContent.getHeight();
        }
        VideoUtil.resizeVideoView(videoContentImage, videoWidth, videoHeight);
    }

    /**
     * Request params built from the message, its picAuthCode and extension are also applied to
     * prop as auth parameters. For encrypted messages, an artifact entry is then added to the
     * returned map that goes to the loader.
     */
    private Map<String, String> buildImageRequestParams(Message message, MessageContent.CommonVideoContent videoContent,
                                                        ChatMsgImageCalculator.ImageProperty prop, boolean isEncrypted) {
        Map<String, String> result = ImRequestUtils.buildImageParams(message, videoContent.getPicAuthCode(),
                message.extension());
        MessageUtils.applyAuthParams(prop, result);
        if (isEncrypted) {
            result.put("artifact", "ENCRYPT_ARTIFACT");
        }
        return result;
    }

    /**
     * Shows the drive watermark on the thumbnail; tapping it opens the drive intro page, not the
     * video preview.
     */
    private void bindDingDriveEntry(ImageView dingdriveFlagImag) {
        dingdriveFlagImag.setVisibility(View.VISIBLE);
        dingdriveFlagImag.setImageResource(UserSpaceViewHolderHelper.getWatermarkResId());
        dingdriveFlagImag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpaceInterface.getInterfaceImpl().navToDingDriveIntroPage(activity);
            }
        });
    }

    /**
     * Any null or empty input stops the method without loading. The image is clamped to a box
     * whose outer size comes from the chat boundary and whose inner size is maxSize square. The
     * clamped width, taken before the size is fitted to the outer bound, becomes the TFS request
     * width.
     */
    private void loadSpaceImage(SpaceDo spaceDo, String spaceFilePath, ChatMsgImageCalculator.ImageProperty prop,
                                ImageView imageView, AbsListView listViewRef) {
        if (TextUtils.isEmpty(spaceFilePath) || prop == null ||
                imageView == null || listViewRef == null || spaceDo == null || imageLoader == null) {
            return;
        }
        ChatMsgImageCalculator.SizeBoundary boundary = ChatMsgImageCalculator.getChatBoundary(activity);
        int maxSize = AndTools.dp2px(activity, MAX_SIZE_DP);
        //限制最大下载图片大小
        ChatMsgImageCalculator.SizeBoundary newBoundary =
                new ChatMsgImageCalculator.SizeBoundary(boundary.getOuterSize(),
                        new ChatMsgImageCalculator.Size(maxSize, maxSize));
        //按照 newBoundary 限制图片大小.
        ChatMsgImageCalculator.Size originSize =
                new ChatMsgImageCalculator.Size(spaceDo.picWidth, spaceDo.picHeight);
        ChatMsgImageCalculator.Size oldSize = ChatMsgImageCalculator.clampToBoundary(newBoundary,
                originSize);
        int tfsReqWidth = oldSize.getWidth();
        oldSize = ChatMsgImageCalculator.fitWithin(newBoundary.getOuterSize(), oldSize);
        // When resizeView is on, the view takes the fitted size and then shrinks in proportion to
        // the view's max width. Example: a fitted 600 x 300 with a maxWidth of 400 gives a ratio
        // of about 0.667 and a 400 x 200 view. An exception during that check is ignored.
        if (prop.resizeView) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            if (lp != null) {
                lp.width = oldSize.getWidth();
                lp.height = oldSize.getHeight();
                try {
                    //max width should considering for images with extreme aspects
                    if (Build.VERSION.SDK_INT >= 16) {
                        int maxWidth = imageView.getMaxWidth();
                        if (maxWidth > 0 && maxWidth < lp.width) {
                            float ratio = (float) maxWidth / (float) lp.width;
                            lp.width = maxWidth;
                            lp.height = (int) ((float) lp.height * ratio);
                        }
                    }
                } catch (Exception e) {
                }
                imageView.setLayoutParams(lp);
            }
        }
        if (prop.useBackground) {
            imageLoader.setImageBackground(imageView, null, listViewRef, prop.requestParams,
                    prop.requestHeaders);
        } else {
            imageLoader.setImageDrawable(imageView, null, listViewRef, prop.requestParams,
                    prop.requestHeaders);
        }

        // Paths starting with file: or /, in any letter case, count as local and are never
        // rewritten.
        boolean isLocalPath = spaceFilePath.toLowerCase().startsWith("file:")
                || spaceFilePath.toLowerCase().startsWith("/");

        if (!isLocalPath) {
            //请求网络图.
            if (tfsReqWidth != 0 && prop.enableTfsCrop) {
                spaceFilePath = TFSImageStrategy.getInstance().getThumbUrl(spaceFilePath, tfsReqWidth,
                        4096, true);
            }
        }

        if (prop.useBackground) {
            imageLoader.setImageBackground(imageView, spaceFilePath, listViewRef, prop.bizType,
                    false, false, prop.requestParams, prop.requestHeaders);
        } else {
            imageLoader.setImageDrawable(imageView, spaceFilePath, listViewRef, prop.bizType,
                    false, false, prop.requestParams, prop.requestHeaders);
        }
    }

    /**
     * Loads through the standard chat image calculator, keyed by the local id when it is present
     * and otherwise by the message id as a string; contentView is cast to AbsListView.
     */
    private void loadChatImage(ImageView imageView, Message message, String spaceFilePath,
                               ChatMsgImageCalculator.ImageProperty prop) {
        if (message == null) {
            return;
        }
        if (!TextUtils.isEmpty(message.localId())) {
            ChatMsgImageCalculator.displayImageDefault(activity, imageView, message.localId(), spaceFilePath,
                    imageLoader, (AbsListView) contentView, prop);
        } else {
            ChatMsgImageCalculator.displayImageDefault(activity, imageView, String.valueOf(message.messageId()), spaceFilePath,
                    imageLoader, (AbsListView) contentView, prop);
        }
    }
}
