/*
 * Routes a tap on a chat message by its content type code. Video codes go to the V3 player when
 * the file format is supported and the message is not encrypted, and to older playback through
 * VideoUtil otherwise. User-space codes open through UserSpaceViewHolderHelper. The class also
 * builds OpenVideoParams from the auth media url plus local file details kept in the message's
 * local extras. It resolves a playable http url through media-id conversion and the IMPathUrlMap
 * lookup. openVideo is a second entry that opens the V3 player directly or falls back to the tap
 * routing.
 */
package com.alibaba.android.dingtalkim.video;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.IMPathUrlMap;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageContent.CommonVideoContent;
import com.alibaba.wukong.im.MessageContent.VideoContent;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

public class VideoMessageUtils {

    private static final String TAG = "VideoMessageUtils";

    public static boolean onMessageClick(Activity ctx, String cversationId, Message message, SwipeObject swipeObject) {
        return onMessageClickWithListener(ctx, cversationId, message, swipeObject, null, null);
    }

    /**
     * Returns false for a null message or content, and for an unhandled type code. Any handled
     * code returns true, even when the playback helper then does nothing because the content has a
     * different class. The voice player is stopped before routing, so it stops even when the type
     * is unhandled.
     */
    public static boolean onMessageClickWithListener(Activity ctx, String cversationId, Message message, SwipeObject swipeObject, ApiEventListener<Boolean> chatEventListener, VideoPlayerBizTypeEnum bizType) {
        if (message == null || message.messageContent() == null) {
            TraceUtils.trace("im", null, "『VideoMessageUtils』onMessageClick：message is null");
            return false;
        } else {
            VoicePlayer.getInstance().stop();
            int type = message.messageContent().type();
            // Codes 103 and 253 expect VideoContent; codes 202 and 254 expect CommonVideoContent.
            if (type == 103 || type == 253) {
                playVideoContent(ctx, cversationId, message, swipeObject, bizType);
                return true;
            }
            if (type == 202 || type == 254) {
                playCommonVideo(ctx, cversationId, message, chatEventListener, bizType);
                return true;
            }
            // This check runs before the 206/205 check, so if isUserSpaceType also accepts one of
            // those codes, openFile handles it.
            if (MessageUtils.isUserSpaceType(type)) {
                openInUserSpace(ctx, message);
                return true;
            }
            if ((type == 206) || (type == 205)) {
                openInUserSpaceAlt(ctx, message);
                return true;
            }
            return false;
        }
    }

    private static void playVideoContent(Activity ctx, String cversationId, Message message, SwipeObject swipeObject, VideoPlayerBizTypeEnum bizType) {
        if (message.messageContent() instanceof VideoContent) {
            boolean isEncrypted = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
            VideoContent videoContent = (VideoContent) message.messageContent();
            // The file type is counted on every tap, whichever player is then chosen.
            DoraemonTools.getInstance().commitCountEvent("im", "video_type", videoContent.fileType(), 1.0);
            // The V3 player is used only for a supported file type on a message that is not
            // encrypted. Encrypted messages and other formats go to VideoUtil.playVideo.
            if (message != null && message.messageId() == message.messageId() && VideoPlayerV3Utils.isSupportedFormat(videoContent.fileType()) && !isEncrypted) {
                VideoPlayerV3Utils.openVideoPlayer(ctx, message, videoContent, bizType);
            } else {
                //走之前老版本播放逻辑
                VideoUtil.playVideo(ctx, message, bizType);
            }
        }
    }

    private static void playCommonVideo(Activity ctx, String cversationId, Message message, ApiEventListener<Boolean> chatEventListener, VideoPlayerBizTypeEnum bizType) {
        if (message.messageContent() instanceof CommonVideoContent) {
            CommonVideoContent commonVideoContent = (CommonVideoContent) message.messageContent();
            boolean isEncrypted = OpenEncryptPlugin.getInstance().isEncryptedMessage(message);
            DoraemonTools.getInstance().commitCountEvent("im", "video_type", commonVideoContent.fileType(), 1.0);
            if (message != null && message.messageId() == message.messageId() && VideoPlayerV3Utils.isSupportedFormat(commonVideoContent.fileType()) && !isEncrypted) {
                VideoPlayerV3Utils.openVideoPlayer(ctx, message, commonVideoContent, bizType);
                // The listener gets false on both branches. On the legacy branch it is notified
                // even when no file name resolves and nothing plays.
                if (chatEventListener != null) {
                    chatEventListener.onDataReceived(false);
                }
            } else {
                // Legacy playback builds its parameters from the auth url and any local file
                // details.
                OpenVideoParams openVideoParams = buildOpenVideoParams(message, commonVideoContent);
                // These flags are set before applyVideoParams, so it receives them already set.
                if (UserSpaceViewHolderHelper.isGroupSpaceOptimizeEnabled() && MessageUtils.shouldProtectContent(message)) {
                    openVideoParams.mIsDisableMenu = true;
                    openVideoParams.mShowWaterMark = true;
                }
                ChatSafeFeatureManager.INSTANCE.applyVideoParams(message, openVideoParams);
                // Playback starts only when a non-empty value comes back. That value is stored in
                // mFileName before startVideoPlay reads the parameters.
                String url = VideoUtil.resolveFileName(ctx, openVideoParams, bizType);
                if (!TextUtils.isEmpty(url)) {
                    openVideoParams.mFileName = url;
                    VideoUtil.startVideoPlay(ctx, openVideoParams, bizType);
                }
                if (chatEventListener != null) {
                    chatEventListener.onDataReceived(false);
                }
            }
        }
    }

    private static void openInUserSpace(Activity ctx, Message message) {
        UserSpaceViewHolderHelper.openFile(ctx, message);
    }

    private static void openInUserSpaceAlt(Activity ctx, Message message) {
        UserSpaceViewHolderHelper.openSpaceMessage(ctx, message);
    }

    public static OpenVideoParams buildOpenVideoParams(Message message, CommonVideoContent commonVideoContent) {
        // The constructor takes the auth media url, the content's file name and the conversation
        // id. Local file details are added afterwards, and only when getLocalVideoInfo finds them.
        OpenVideoParams params = new OpenVideoParams(
                AuthUrlUtil.getAuthMediaUrl((MessageContent.MediaContent) commonVideoContent, message),
                commonVideoContent.fileName(),
                ConversationUtils.getConversationId(message.conversation()));

        LocalVideoInfo info = getLocalVideoInfo(message);
        params.mMessage = message;
        // Without local details, mLocalUrl, mLocalLastModified and mSendOriginal keep their
        // initial values.
        if (info != null) {
            params.mLocalUrl = info.localPath;
            params.mLocalLastModified = info.lastModified;
            params.mSendOriginal = info.sendOriginal;
        }
        return params;
    }

    public static LocalVideoInfo getLocalVideoInfo(Message message) {
        LocalVideoInfo info = null;
        // Returns null unless the message may use its local file and its local extras contain the
        // original path key. The path itself can still be null if it was stored as null.
        if (MessageUtils.canUseLocalFile(message) && message.localExtras() != null && message.localExtras().containsKey("local_k_original_file_path")) {
            info = new LocalVideoInfo();
            info.localPath = (String) message.localExtras().get("local_k_original_file_path");
            String lastModifiedStr = (String) message.localExtras().get("local_k_original_file_last_modified");
            // The last-modified and send-original entries are optional. When they are missing or
            // empty, the fields keep LocalVideoInfo's initial values.
            if (!TextUtils.isEmpty(lastModifiedStr)) {
                info.lastModified = ConvertVoUtil.parseLong(lastModifiedStr);
            }
            String isSendOriginStr = (String) message.localExtras().get("send_origin_file");
            if (!TextUtils.isEmpty(isSendOriginStr)) {
                // Boolean.valueOf is true only for "true" in any letter case, so a stored "1"
                // gives false.
                info.sendOriginal = Boolean.valueOf(isSendOriginStr);
            }
        }
        return info;
    }

    /**
     * Returns null for any type code other than 202 or 254, and assumes content with those codes
     * is CommonVideoContent. The auth url is turned into a media id, and if that conversion
     * throws, the url itself is used as the key. The key is looked up in IMPathUrlMap, and a
     * non-empty hit is preferred. A media-id result is finally converted to http.
     */
    public static String getVideoUrl(Message message) {
        if (message.messageContent() != null && (message.messageContent().type() == 202
                || message.messageContent().type() == 254)) {
            String url = AuthUrlUtil.getAuthVideoUrl((MessageContent.CommonVideoContent) message.messageContent(), message);
            String mediaId = url;
            if (!MediaIdManager.isMediaIdUri(url)) {
                try {
                    mediaId = MediaIdManager.transferToMediaIdFromUrl(url);
                } catch (Exception e) {
                    mediaId = url;
                    e.printStackTrace();
                }
            }
            String httpUrl = IMPathUrlMap.getInstance().getLocalPath(mediaId);
            if (!TextUtils.isEmpty(httpUrl)) {
                url = httpUrl;
            }
            // The map hit may itself be a media id, so this check runs on the final value. If the
            // http conversion fails, the media id is returned unchanged.
            if (MediaIdManager.isMediaIdUri(url)) {
                try {
                    url = MediaIdManager.transferToHttpUrl(url);
                } catch (MediaIdEncodingException e) {
                    e.printStackTrace();
                }
            }
            return url;
        } else {
            return null;
        }
    }

    /** The cover picture of a video message: its auth url when it has one, else its plain url. */
    public static String getThumbUrl(Message message) {
        if (message == null || !(message.messageContent() instanceof VideoContent)) {
            return null;
        }
        VideoContent content = (VideoContent) message.messageContent();
        return TextUtils.isEmpty(content.getPicAuthUrl()) ? content.picUrl() : content.getPicAuthUrl();
    }

    public static void openVideo(Activity activity, Message message, CommonVideoContent commonVideoContent, VideoPlayerBizTypeEnum biz) {
        if (message == null) {
            IMTraceUtils.trace(TAG, "openVideo open video message null");
            return;
        }
        if (commonVideoContent == null) {
            IMTraceUtils.trace(TAG, "openVideo videoInfo null");
            return;
        }
        // Encrypted messages and unsupported formats are re-routed by the message's own type code,
        // not by the commonVideoContent passed in, with no swipe object or listener. Otherwise the
        // given content goes straight to the V3 player.
        if (OpenEncryptPlugin.getInstance().isEncryptedMessage(message) || !VideoPlayerV3Utils.isSupportedFormat(commonVideoContent.fileType())) {
            Conversation conversation = message.conversation();
            // Null when the message has no conversation.
            String cverId = conversation != null ? conversation.conversationId() : null;
            onMessageClickWithListener(activity, cverId, message, null, null, biz);
        } else {
            VideoPlayerV3Utils.openVideoPlayer(activity, message, commonVideoContent, biz);
        }
    }

    /**
     * True only when the argument equals 4.
     */
    protected static boolean isPlaceholderId(long aPlaceholderId) {
        return 4 == aPlaceholderId;
    }
}
