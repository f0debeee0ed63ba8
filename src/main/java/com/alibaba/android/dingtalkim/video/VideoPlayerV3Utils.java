/*
 * Opens the video player for an IM video message and carries out the actions chosen from its menu:
 * forward, send to self, favorite, save to document space and save to phone. openVideoPlayer
 * builds an authenticated play URL and a thumbnail request, decides which menu entries to offer,
 * and packs it all into a Bundle for the live module's player activity. The menu listener is
 * stored in that Bundle with putSerializable; it holds the message, content, play URL and menu
 * seed, and routes each menu id to a private helper. Saving to phone goes through downloadVideo2,
 * which reuses a local file if one exists or downloads it, then passes the path to saveLocalVideo.
 * Progress and results go to the caller's Callback, or, when there is none, to a loading dialog
 * and toasts.
 */
package com.alibaba.android.dingtalkim.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.VideoPlayerMenuListener;
import com.alibaba.android.dingtalk.livebase.model.VideoPlayerThumbObject;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.video.VideoEncoderFactory;
import com.alibaba.android.dingtalkbase.video.VideoFileUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.MessageForwardObject;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.globaltag.GlobalTagUtils;
import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceStatisticsConsts;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent.VideoContent;
import com.alibaba.wukong.im.MessageContent.MediaContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class VideoPlayerV3Utils {
    private static final String LOG_TAG = "VideoPlayerV3Utils";
    // Menu item ids of the video player
    private static final int MENU_FAVORITE = 2;
    /**
     * These ids are the values registered with addMenu below and matched again in onItemClick, so
     * each label and its action must share one id.
     */
    private static final int MENU_FORWARD = 1;
    private static final int MENU_SAVE_TO_PHONE = 4;
    private static final int MENU_SAVE_TO_SPACE = 3;
    private static final int MENU_SEND_TO_SELF = 5;
    /**
     * Compared case-insensitively by isSupportedFormat, so "MP4" or "M3U8" also match.
     */
    private static final String[] SUPPORTED_FORMATS = {"mp4", "flv", "m3u8"};

    /**
     * Does nothing unless activity, message and content are all non-null. The same auth code and
     * message JSON serve twice: as request params for the thumbnail fetch, and as query params on
     * the remote play URL.
     */
    public static void openVideoPlayer(Activity activity, Message message, VideoContent commonVideoContent, VideoPlayerBizTypeEnum bizTypeEnum) {
        if (activity != null && message != null && commonVideoContent != null) {
            String authCode = commonVideoContent.getAuthCode();
            String buildMessageJson = IMUtils.buildMessageJson(message);
            Map<String, String> buildAuthParams = IMUtils.buildAuthParams("IM", buildMessageJson, authCode, message.extension());
            IMReqBizTypeUtils.appendBizTypeParams(buildAuthParams);
            String playUrl = AuthUrlUtil.getMediaAuthUrl((MediaContent) commonVideoContent, message);
            // Only remote URLs get the auth query appended; a local file path is left unchanged so
            // it still points at the file.
            if (!FileUtil.isLocalFile(playUrl)) {
                playUrl = appendAuthParams(playUrl, authCode, buildMessageJson);
            }
            VideoPlayerThumbObject videoPlayerThumbObject = new VideoPlayerThumbObject();
            videoPlayerThumbObject.setUrl(buildThumbUrl(activity, commonVideoContent));
            videoPlayerThumbObject.setRequestParams(buildAuthParams);
            videoPlayerThumbObject.setRequestHeaders(IMReqBizTypeUtils.getBizTypeHeaders());
            // Only a ChatMsgBaseActivity supplies a real seed; any other host passes 0. The seed
            // is handed on to the forward and send-to-self actions.
            final long menuSeed = activity instanceof ChatMsgBaseActivity ? ((ChatMsgBaseActivity) activity).getMenuSeed() : 0;
            boolean isUserSpaceMessage = UserSpaceViewHolderHelper.isUserSpaceEnabled() && MessageUtils.isUserSpaceMessage(message);
            boolean secureConversation = ConversationUtils.isBurnChat(message.conversation());
            boolean handleExpired = FileExpireUtils.handleExpired(message, true);
            final boolean forwardPreview = IMGrayUtil.isForwardPreviewMenuEnabled() && VideoPlayerBizTypeEnum.FORWARD_PREVIEW == bizTypeEnum;
            VideoPlayerMenuListener menuListener;
            // Burn chats (either check), user-space messages and messages for which handleExpired
            // returns true get no menu. In that case the Bundle simply lacks the menu callback
            // key.
            if (secureConversation || isUserSpaceMessage || handleExpired || ChatUtil.isBurnChat(message.conversation())) {
                menuListener = null;
            } else {
                // playUrl is reassigned above, so a final copy is needed for the anonymous
                // listener to capture it.
                final String menuPlayUrl = playUrl;
                menuListener = new VideoPlayerMenuListener() {
                    @Override
                    public void onItemClick(Context context, int menuId) {
                        switch (menuId) {
                            case MENU_FORWARD:
                                VideoPlayerV3Utils.forwardMessage(context, message, menuSeed);
                                return;
                            case MENU_FAVORITE:
                                VideoPlayerV3Utils.addToFavorite(context, message, commonVideoContent);
                                return;
                            case MENU_SAVE_TO_SPACE:
                                VideoPlayerV3Utils.saveToSpace(context, message, menuPlayUrl);
                                return;
                            case MENU_SAVE_TO_PHONE:
                                VideoPlayerV3Utils.saveToPhone(context, message, commonVideoContent);
                                return;
                            case MENU_SEND_TO_SELF:
                                VideoPlayerV3Utils.sendToMyself(context, message, menuSeed);
                                return;
                            default:
                                return;
                        }
                    }
                };
                // A forward preview offers only saving to the phone; the chat-bound actions are
                // left out.
                if (forwardPreview) {
                    menuListener.addMenu(MENU_SAVE_TO_PHONE, activity.getResources().getString(R.string.save_to_phone));
                } else {
                    // Forward, send-to-self and favorite all need a message id above 0; their
                    // handlers also return early otherwise. So a message with id 0 shows only the
                    // two save entries.
                    if (message.messageId() > 0) {
                        menuListener.addMenu(MENU_FORWARD, activity.getResources().getString(R.string.chat_menu_forward));
                        menuListener.addMenu(MENU_SEND_TO_SELF, activity.getResources().getString(R.string.dt_me_chat_send_myself));
                        menuListener.addMenu(MENU_FAVORITE, activity.getResources().getString(R.string.chat_menu_favorite));
                    }
                    // Both branches register the same MENU_SAVE_TO_SPACE id; the gray switch only
                    // picks the label.
                    if (IMGrayUtil.isSaveToDocEnabled()) {
                        menuListener.addMenu(MENU_SAVE_TO_SPACE, activity.getResources().getString(R.string.dt_cspace_save_to_doc_title));
                    } else {
                        menuListener.addMenu(MENU_SAVE_TO_SPACE, activity.getResources().getString(R.string.drive_save));
                    }
                    menuListener.addMenu(MENU_SAVE_TO_PHONE, activity.getResources().getString(R.string.save_to_phone));
                }
            }
            // With no conversation the org id is 0. The player receives 0 in that case, just as
            // saveToSpace treats 0 as a personal save.
            long orgId = message.conversation() != null ? ConversationUtils.getOrgId(message.conversation()) : 0;
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_play_url", playUrl);
            bundle.putSerializable("intent_key_thumb", videoPlayerThumbObject);
            if (menuListener != null) {
                bundle.putSerializable("intent_key_play_menu_callback", menuListener);
            }
            // The watermark is shown for exactly the user-space and secure cases, which are also
            // cases that get no menu.
            bundle.putBoolean("intent_key_show_water_mark", isUserSpaceMessage || secureConversation);
            bundle.putLong("intent_key_org_id", orgId);
            // Either burn check sets the flag; secureConversation comes from ConversationUtils and
            // the other from ChatUtil.
            bundle.putBoolean("intent_is_burn_chat", ChatUtil.isBurnChat(message.conversation()) || secureConversation);
            // The key is written only when true, so a normal play leaves it absent rather than
            // false.
            if (forwardPreview) {
                bundle.putBoolean("intent_key_hide_back_chat_menu", forwardPreview);
            }
            LiveInterface.getInterfaceImpl().nav2VideoPlayerActivity(activity, bundle);
        }
    }

    /**
     * Ignores messages with id 0 or below. choose_mode 0 and the menu seed go to the forward page,
     * plus the conversation id only when it is non-empty.
     */
    private static void forwardMessage(Context context, Message message, long menuSeed) {
        if (message.messageId() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("choose_mode", 0);
            bundle.putLong("intent_key_menu_seed", menuSeed);
            if (!(message.conversation() == null || TextUtils.isEmpty(message.conversation().conversationId()))) {
                bundle.putString("conversation_id", message.conversation().conversationId());
            }
            IMInterface.getInterfaceImpl().nav2MsgForwardPage(context, String.valueOf(message.messageId()), bundle);
        }
    }

    /**
     * Needs a DingtalkBaseActivity to forward from. The target is the single conversation built
     * from the current uid paired with itself, i.e. the user's own chat. Null messages, ids of 0
     * or below, and missing conversations are ignored.
     */
    private static void sendToMyself(Context context, Message message, long menuSeed) {
        if (!(context instanceof DingtalkBaseActivity)) {
            return;
        }
        if (message != null && message.messageId() > 0 && message.conversation() != null) {
            long currentUid = DingtalkBase.getInstance().getDDContext().getCurrentUid();
            IMInterface.getInterfaceImpl().forwardMsg((DingtalkBaseActivity) context, new MessageForwardObject(message.conversation().conversationId(), ConversationUtils.buildSingleCid(currentUid, currentUid), message.messageId(), menuSeed));
        }
    }

    /**
     * Requires a positive message id and a DingtalkBaseActivity context; the favorite is recorded
     * as a message tag through GlobalTagUtils.
     */
    private static void addToFavorite(Context context, Message message, VideoContent commonVideoContent) {
        if (message.messageId() <= 0) {
            return;
        }
        if (!(context instanceof DingtalkBaseActivity)) {
            return;
        }
        GlobalTagUtils.addMessageTag((DingtalkBaseActivity) context, message);
    }

    /**
     * The transfer source falls back to "other" both when there is no conversation and when the
     * conversation type comes back empty.
     */
    private static void saveToSpace(Context context, Message message, String url) {
        String transferSource;
        if (message.conversation() != null) {
            transferSource = SpaceStatisticsConsts.getConversationType(message.conversation());
        } else {
            transferSource = "other";
        }
        Bundle bundle = new Bundle();
        bundle.putString("space_transfer_src", TextUtils.isEmpty(transferSource) ? "other" : transferSource);
        // The save target is built from the authenticated play URL the menu captured, not from a
        // fresh URL.
        String downloadUrl = buildSpaceDownloadUrl(url);
        long orgId = message.conversation() != null ? ConversationUtils.getOrgId(message.conversation()) : 0;
        // Org id 0 saves into the user's personal space using the profile object; any other org id
        // uses the org-scoped overload with the space event listener.
        if (orgId == 0) {
            SpaceInterface.getInterfaceImpl().navForSave(context, UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject(), bundle, downloadUrl);
        } else {
            SpaceInterface.getInterfaceImpl().navForSave(context, orgId, bundle, downloadUrl, SpaceInterface.getInterfaceImpl().getEventListener());
        }
    }

    /**
     * Passing a null callback puts downloadVideo2 and saveLocalVideo into UI mode: a loading
     * dialog with percentages, then toasts.
     */
    private static void saveToPhone(Context context, Message message, VideoContent commonVideoContent) {
        downloadVideo2(context, message, commonVideoContent, null);
    }

    /**
     * The context must be a DingtalkBaseActivity and both message and content non-null. Otherwise
     * the callback gets code "400", "params is null.". The callback may be null, in which case the
     * activity's dialog and toasts report the outcome.
     */
    public static void downloadVideo2(final Context context, Message message, final VideoContent messageContent, final Callback<String> callback) {
        if (!(!(context instanceof DingtalkBaseActivity) || messageContent == null || message == null)) {
            final DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) context;
            String videoUrl = AuthUrlUtil.getMediaAuthUrl((MediaContent) messageContent, message);
            String fileName = messageContent.fileName();
            final String localPath;
            // With an encoder available, a locally recorded video maps to its compressed (or
            // original) path through VideoFileUtil. Without that record the path comes from the
            // URL alone. Without an encoder, the content's file name also feeds the path.
            if (VideoEncoderFactory.isEncoderAvailable()) {
                LocalVideoInfo localVideoInfo = VideoMessageUtils.getLocalVideoInfo(message);
                localPath = localVideoInfo == null || TextUtils.isEmpty(localVideoInfo.localPath) ? FileUtil.getVideoFilePath(null, videoUrl) : VideoFileUtil.getCompressedPath(localVideoInfo.localPath, localVideoInfo.sendOriginal);
            } else {
                localPath = FileUtil.getVideoFilePath(fileName, videoUrl);
            }
            String name;
            // A file already at localPath is saved straight away, with no download and no loading
            // dialog from this method.
            if (new File(localPath).exists()) {
                saveLocalVideo(context, localPath, callback);
                return;
            } else {
                name = new File(localPath).getName();
            }
            String fileNameOnDisk = name;
            // Only the file's name is passed to the download, keyed by the context's hashCode.
            // Success is judged later by whether localPath exists, not by the returned Boolean.
            IMInterface.getInterfaceImpl().downloadVideo(context.hashCode(), videoUrl, fileNameOnDisk, IMReqBizTypeUtils.getBizTypeHeaders(), ImRequestUtils.buildRequestParams(message, messageContent.getAuthCode(), message.extension()), new ApiEventListener() {
                @Override
                public void onDataReceived(Object data) {
                    handleDataReceived((Boolean) data);
                }

                public void handleDataReceived(Boolean result) {
                    if (new File(localPath).exists()) {
                        VideoPlayerV3Utils.saveLocalVideo(context, localPath, callback);
                    } else {
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dingtalkBaseActivity.dismissLoadingDialog();
                            }
                        });
                        // A finished download that left no file at localPath is reported as code
                        // "400", "local file not found.", after the dialog is dismissed on the UI
                        // thread.
                        CallbackUtils.onException(callback, "400", "local file not found.");
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    // Without a callback, failure shows a toast and closes the dialog on the UI
                    // thread; otherwise the server code and reason pass through unchanged.
                    if (callback == null) {
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AndTools.showToast(R.string.dt_save_video_fail_no_download);
                                dingtalkBaseActivity.dismissLoadingDialog();
                            }
                        });
                    } else {
                        CallbackUtils.onException(callback, code, reason);
                    }
                }

                @Override
                public void onProgress(Object data, final int progress) {
                    // In UI mode a progress of 42 shows "42%" in the loading dialog. With a
                    // callback, the raw data's toString (or "" when null) and the progress integer
                    // are forwarded.
                    if (callback == null) {
                        CallbackUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dingtalkBaseActivity.showLoadingDialog(StringUtils.concat(new String[]{String.valueOf(progress), "%"}));
                            }
                        });
                        return;
                    }
                    Callback<String> target = callback;
                    String progressText = data != null ? data.toString() : "";
                    target.onProgress(progressText, progress);
                }
            });
            return;
        }
        CallbackUtils.onException(callback, "400", "params is null.");
    }

    /**
     * An empty path fails at once: code "400" through the callback, or a failure toast when there
     * is no callback. A non-empty path is handed to VideoUtil.saveVideo with a listener that
     * reports the saved location.
     */
    public static void saveLocalVideo(final Context context, String path, final Callback<String> callback) {
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                CallbackUtils.onException(callback, "400", "local path is null.");
            } else {
                AndTools.showToast(R.string.dt_save_video_fail_no_download);
            }
            return;
        }
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                handleSaveResult((String) data);
            }

            // With a callback, the saved path goes straight to onSuccess and nothing is shown.
            // Without one, the dialog closes, an empty path counts as failure, and a non-empty one
            // is shown in the success toast.
            public void handleSaveResult(String savedPath) {
                if (callback != null) {
                    CallbackUtils.onSuccess(callback, savedPath);
                    return;
                }
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoadingDialog();
                }
                if (TextUtils.isEmpty(savedPath)) {
                    AndTools.showToast(R.string.dt_im_video_save_fail);
                } else {
                    AndTools.showToast(context.getString(R.string.dt_im_video_save_success, savedPath));
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    CallbackUtils.onException(callback, code, reason);
                    return;
                }
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).dismissLoadingDialog();
                }
                AndTools.showToast(R.string.dt_im_video_save_fail);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
        // Activity contexts get the listener passed through DoraemonTools.bindToActivity before
        // use; other contexts use it as built.
        if (context instanceof Activity) {
            listener = DoraemonTools.bindToActivity(listener, ApiEventListener.class, (Activity) context);
        }
        // The dialog is opened only in UI mode with a DingtalkBaseActivity, matching the listener,
        // which dismisses it only under the same conditions.
        if (callback == null && (context instanceof DingtalkBaseActivity)) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((DingtalkBaseActivity) context).showLoadingDialog();
                }
            });
        }
        VideoUtil.saveVideo(context, path, listener);
    }

    /**
     * Produces a file name of the form yyyyMMdd_sight_360_640.mp4 from the current day, passed
     * with the "&from=tfs" suffix to the space download URL builder.
     */
    private static String buildSpaceDownloadUrl(String url) {
        DDStringBuilder dDStringBuilder = new DDStringBuilder();
        dDStringBuilder.append(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        dDStringBuilder.append("_sight_");
        dDStringBuilder.append(360);
        dDStringBuilder.append("_");
        dDStringBuilder.append(640);
        dDStringBuilder.append(".mp4");
        return SpaceInterface.getInterfaceImpl().getDownloadUrl(url, dDStringBuilder.toString(), "&from=tfs");
    }

    /**
     * An empty URL is returned as is. authCode and auth_bizEntity are added only when non-empty,
     * and auth_bizType is always IM. For example, "/v.mp4" with authCode "abc" and no entity
     * becomes "/v.mp4?authCode=abc&auth_bizType=IM".
     */
    private static String appendAuthParams(String url, String authCode, String bizEntity) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        if (!TextUtils.isEmpty(authCode)) {
            buildUpon.appendQueryParameter("authCode", authCode);
        }
        if (!TextUtils.isEmpty(bizEntity)) {
            buildUpon.appendQueryParameter("auth_bizEntity", bizEntity);
        }
        buildUpon.appendQueryParameter("auth_bizType", "IM");
        return buildUpon.toString();
    }

    /**
     * Returns null when context or content is null. Both the plain picture URL and its auth URL
     * are resized to the chat item video dimensions unless they are local files, then combined by
     * AuthUrlUtil.buildAuthUrl.
     */
    private static String buildThumbUrl(Context context, VideoContent commonVideoContent) {
        if (context == null || commonVideoContent == null) {
            return null;
        }
        String picUrl = commonVideoContent.picUrl();
        if (!FileUtil.isLocalFile(picUrl)) {
            picUrl = TFSImageStrategy.getInstance().resizeUrl(picUrl, context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width), context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
        }
        String url = commonVideoContent.getPicAuthUrl();
        if (!FileUtil.isLocalFile(url)) {
            url = TFSImageStrategy.getInstance().resizeUrl(url, context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width), context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
        }
        return AuthUrlUtil.buildAuthUrl(picUrl, url, null);
    }

    /**
     * All three must hold: API level above 19, a supported format, and the remote config flag,
     * which defaults to false when unset.
     */
    public static boolean isVideoPlayerV3Enabled(String format) {
        return Build.VERSION.SDK_INT > 19 && isSupportedFormat(format) && GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.IM_USE_VIDEO_PLAYER_V3_ENABLE, false);
    }

    /**
     * A null or unlisted format returns false, since equalsIgnoreCase never matches null.
     */
    static boolean isSupportedFormat(String format) {
        for (String supported : SUPPORTED_FORMATS) {
            if (supported.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }
}
