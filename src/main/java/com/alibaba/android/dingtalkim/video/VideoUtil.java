/*
 * Collects the static helpers the chat screens use for video, and keeps no state between calls.
 * playVideo, startVideoPlay, resolveFileName, playVideoWithSize and playVideoUrl each fill a
 * VideoPlayInfo.Builder from a different source, set a play type, build it and hand it to
 * startPlayer, which launches VideoPlayerActivityV2 with the info as an extra. buildPlayParams and
 * buildPicParams turn a VideoPlayInfo into request parameter maps for the video and its thumbnail.
 * saveVideo asks for storage permission if needed, copies a file into the camera folder on a
 * worker thread and registers it with the media store. Smaller helpers gate features by switch,
 * format durations, size thumbnails and stamp a user watermark.
 */
package com.alibaba.android.dingtalkim.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ExternalFileUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.video.VideoEncoderFactory;
import com.alibaba.android.dingtalkbase.video.VideoFileUtil;
import com.alibaba.android.dingtalkbase.widgets.WaterMarkHelper;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.VideoPlayerActivityV2;
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.IMMenuSeedCenter;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.nav.biz.safe.ChatSafeFeatureManager;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMReqBizTypeUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.dingtalk.cspacebase.space.SpaceStatisticsConsts;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.FileUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

/**
 * 视频工具类
 */
public class VideoUtil {
    /**
     * Used as the trace tag when reading encryption metadata fails.
     */
    private static final String TAG = "VideoUtil";

    /**
     * 是否启用内置视频播放器功能(调试模式下始终启用)
     */
    public static boolean isInnerPlayerEnabled() {
        // Either the feature switch or a debug run mode is enough; in debug builds the switch is
        // not consulted for the result.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("feature_im_inner_video_player") || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * 是否支持JS API 预览视频功能
     */
    public static boolean isJsPreviewEnabled() {
        // Same rule as isInnerPlayerEnabled, with its own switch key.
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_enable_js_api_preview_video") || Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    /**
     * 显示视频发送受限的提示框，确认后删除该消息
     */
    public static void showSendLimitedDialog(final Activity activity, final Message msg) {
        // Nothing happens for a finished activity or a null message, so the message is kept. The
        // dialog cannot be cancelled, so its only button is the only way out, and pressing it
        // always deletes the message.
        if (AndTools.isActivityAlive(activity) && msg != null) {
            new DDAppCompatAlertDialog.Builder(activity).setMessage(activity.getString(R.string.dt_im_video_send_limited))
                    .setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (msg != null) {
                                // The delete runs with no callback, so its outcome is not reported
                                // to anyone.
                                msg.delete(null);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 删除本地视频缓存文件
     */
    public static void deleteLocalFile(String videoFile, String authCode) {
        // An empty path returns at once without touching the disk.
        if (TextUtils.isEmpty(videoFile)) {
            return;
        }
        // A value that is not a local path is treated as a remote address and mapped to its cache
        // file through FileUtil.getVideoFilePath, with authCode passed as the first argument.
        if (!FileUtil.isLocalFile(videoFile)) {
            videoFile = FileUtil.getVideoFilePath(authCode, videoFile);
        }
        File file = new File(videoFile);
        // A missing file is silently ignored, and the result of delete is not checked.
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns an unbuilt builder holding only the four auth fields, so callers can add the
     * address, size and flags before calling build.
     */
    public static VideoPlayInfo.Builder buildPlayInfo(String authType, String authEntity,
                                                      String authCode, String picAuthCode) {
        VideoPlayInfo.Builder builder = new VideoPlayInfo.Builder();
        builder.setAuthType(authType);
        builder.setAuthEntity(authEntity);
        builder.setAuthCode(authCode);
        builder.setPicAuthCode(picAuthCode);

        return builder;
    }

    /**
     * A null object yields an empty builder rather than null, so callers can keep calling setters
     * on it.
     */
    private static VideoPlayInfo.Builder buildPlayInfoFromObject(final IMInterface.VideoMessageObject videoMessageObject) {
        VideoPlayInfo.Builder builder = new VideoPlayInfo.Builder();
        if (videoMessageObject != null) {
            builder.setAuthType(videoMessageObject.authType);
            builder.setAuthEntity(videoMessageObject.authEntity);
            builder.setAuthCode(videoMessageObject.authCode);
            builder.setPicAuthCode(videoMessageObject.picAuthCode);
        }
        return builder;
    }

    /**
     * Returns null for null info. Otherwise the video auth code, auth type, entity and extension
     * map produce the base auth map, to which the conversation id, the message id as a string and
     * the request biz type are added.
     */
    public static Map<String, String> buildPlayParams(VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo != null) {
            //step 1: build basic params
            Map<String, String> params = IMUtils.buildAuthParams(videoPlayInfo.getAuthType()
                    , videoPlayInfo.getAuthEntity(), videoPlayInfo.getAuthCode()
                    , videoPlayInfo.getExterions());
            params.put("cid", videoPlayInfo.getCid());
            params.put("msgId", String.valueOf(videoPlayInfo.getMessageId()));
            IMReqBizTypeUtils.appendReqBizType(params);
            //step 2: build open encrypt params and meta
            if (videoPlayInfo.isOpenEncrypt()) {
                //加密key
                OpenEncryptPlugin.getInstance().addArtifactTag(params);
                //加密值
                if (videoPlayInfo.getMessage() != null) {
                    String encryptMetas = getEncryptionMetas(videoPlayInfo.getMessage());
                    if (!TextUtils.isEmpty(encryptMetas)) {
                        params.put("encryptionMetas", encryptMetas);
                    }
                }
            }
            return params;
        }
        return null;
    }

    /**
     * Reads the message extension "encryptionMetas" as a JSON string and returns its "multimedia"
     * field, but only for CommonVideoContent messages; any other content type returns null. Any
     * exception, such as a non-string value, bad JSON or a null extension map, is traced and also
     * gives null.
     */
    private static String getEncryptionMetas(Message message) {
        String encryptionMetas = null;
        try {
            if (message == null) {
                return null;
            }
            String wrap  = (String)message.extension().get("encryptionMetas");
            if (TextUtils.isEmpty(wrap)) {
                IMTraceUtils.trace(TAG, "getMetaFromMessage wrap is null");
                return null;
            }

            //只有视频消息取multimedia元数据
            if (message.messageContent() instanceof MessageContent.CommonVideoContent) {
                JSONObject wrapObject = JSON.parseObject(wrap);
                encryptionMetas = wrapObject.getString("multimedia");
            }
        } catch (Exception e) {
            IMTraceUtils.trace(TAG, "getMetaFromMessage exception " + e.getMessage());
            encryptionMetas = null;
        }
        return encryptionMetas;
    }

    /**
     * Mirrors buildPlayParams but authenticates with the picture auth code and adds only the
     * artifact tag for open-encrypt info, never the encryption metadata.
     */
    public static Map<String, String> buildPicParams(VideoPlayInfo videoPlayInfo) {
        if (videoPlayInfo != null) {
            Map<String, String> params = IMUtils.buildAuthParams(videoPlayInfo.getAuthType()
                    , videoPlayInfo.getAuthEntity(), videoPlayInfo.getPicAuthCode()
                    , videoPlayInfo.getExterions());
            params.put("cid", videoPlayInfo.getCid());
            params.put("msgId", String.valueOf(videoPlayInfo.getMessageId()));
            IMReqBizTypeUtils.appendReqBizType(params);

            //open encrypt params
            if (videoPlayInfo.isOpenEncrypt()) {
                //加密key
                OpenEncryptPlugin.getInstance().addArtifactTag(params);
            }
            return params;
        }
        return null;
    }

    /**
     * 把视频保存到相册
     */
    public static void saveVideo(final Context context, final String tmpFilePath,
                                 final ApiEventListener<String> callback) {

        // Permission is requested only when it is missing and the context is an Activity. A
        // non-Activity context without permission goes straight to the copy, whose exceptions are
        // caught and reported as "Video save failed".
        if (!PermissionCompat.hasSelfPermissions(context, new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
                && context instanceof Activity) {
            // A grant runs the same copy as the direct path, while a denial and a never-ask answer
            // each report their own error text to the callback.
            PermissionCompat.requestPermissions((Activity) context, 1101, new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallbackAdapter() {
                @Override
                public void grant() {
                    copyVideoToGallery(context, tmpFilePath, callback);
                }

                @Override
                public void onDenied() {
                    super.onDenied();

                    if (callback != null) {
                        callback.onException("Error", "permission denied");
                    }
                }

                @Override
                public void onNeverAsk() {
                    super.onNeverAsk();

                    if (callback != null) {
                        callback.onException("Error", "permission never ask");
                    }
                }
            });
        } else {
            copyVideoToGallery(context, tmpFilePath, callback);
        }
    }

    /**
     * Checks the context and path first and reports each failure through MainLooperHandler, then
     * does the copy on a new thread. Every callback outcome from this method, success or error, is
     * posted through MainLooperHandler rather than called on the worker thread.
     */
    private static void copyVideoToGallery(final Context context, final String tmpFilePath, final ApiEventListener<String> callback) {
        if (context == null) {
            if (callback != null) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException("Error", "context is NULL");
                    }
                });
            }
            return;
        }

        if (TextUtils.isEmpty(tmpFilePath)) {
            if (callback != null) {
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onException("Error", "tmpFilePath is empty");
                    }

                });
            }
            return;
        }

        // The copy and the media store insert run off the calling thread, because copying a large
        // video can take a long time.
        AndTools.newThread("VideoUtil", 1).start(new Runnable() {
            @Override
            public void run() {
                String resultPath = null;

                try {
                    long time = System.currentTimeMillis();
                    // The target name is the current time in yyyyMMdd-HHmmss form plus ".mp4", so
                    // saved files sort by save time at one-second resolution.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
                    String date = sdf.format(new Date(time));
                    // The file goes into the camera directory returned by photokit's FileUtil,
                    // which is a different class from the FileUtil used elsewhere here.
                    File targetFile = new File(com.alibaba.selrovel.photokit.utils.FileUtil.getCameraDir(context), StringUtils.concat(new String[] { date, ".mp4" }));
                    // The media record is inserted only after a successful copy. Its boolean
                    // result is ignored, so a failed insert still reports the copied path as a
                    // success.
                    if (FileUtils.copyFile(new File(tmpFilePath), targetFile)) {
                        resultPath = targetFile.getAbsolutePath();
                        insertMediaRecord(context, resultPath);
                    }
                } catch (Exception e) {
                    // Any exception leaves resultPath null, which the callback below reports as
                    // "Video save failed".
                    e.printStackTrace();
                }

                if (callback != null) {
                    // The path is copied into a final local so the posted Runnable can capture it.
                    final String finalPath = resultPath;

                    MainLooperHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(finalPath)) {
                                callback.onException("Error", "Video save failed");
                            } else {
                                callback.onDataReceived(finalPath);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 插入视频到系统数据库
     *
     * @param filePath 目标视频文件路径
     */
    private static boolean insertMediaRecord(Context context, String filePath) {
        // Returns false for a null context, an empty path or a missing file. Otherwise it inserts
        // a video row, sends a scan broadcast and returns true, and any Throwable along the way
        // gives false.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            values.put("description", "save video ---");
            values.put("mime_type", "video/mp4");
            values.put("datetaken", System.currentTimeMillis());
            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            // The duration, width and height are added only when the file can be read and each
            // value is positive, so an unreadable file still gets a row without them.
            com.alibaba.android.dingtalkbase.video.VideoInfo info = VideoFileUtil.getVideoInfo(filePath);
            if (info != null) {
                if (info.millisecondsDuration > 0) {
                    values.put("duration", info.millisecondsDuration);
                }
                // Width and height are written only on SDK levels above 16.
                if (Build.VERSION.SDK_INT > 16 && info.width > 0 && info.height > 0) {
                    values.put("width", info.width);
                    values.put("height", info.height);
                }
            }
            resolver.insert(uri, values);
            // Besides the direct insert, a media-scanner broadcast for the same file lets gallery
            // apps find it.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(intent);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Starts the player without forcing a new task.
     */
    private static void startPlayer(final Context context, final VideoPlayInfo playInfo) {
        startPlayer(context, playInfo, false);
    }

    private static void startPlayer(final Context context, final VideoPlayInfo playInfo, boolean focusUseNewTask) {
        if (context != null && playInfo != null) {
            Intent intent = new Intent(context, VideoPlayerActivityV2.class);

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context; callers can also force the flag with focusUseNewTask.
            if (!(context instanceof Activity) || focusUseNewTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The whole play info travels as a single intent extra, so every option set on the
            // builder reaches the player through this key.
            intent.putExtra("intent_key_video_info", playInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 用外部应用打开视频文件
     */
    public static void openVideoFile(final Context context, final String fullFilePath) {
        if (context != null && !TextUtils.isEmpty(fullFilePath)) {
            ExternalFileUtils.openFile(context, fullFilePath, "video/*", context.getString(R.string.dt_im_video_open_failed));
        }
    }

    /**
     * 打开聊天视频消息
     *
     * @param msgContent 消息对象
     */
    public static void playVideo(Context context, Object msgContent, final VideoPlayerBizTypeEnum videoPlayerBizTypeEnum) {
        // Accepts three inputs: a Message with VideoContent, a VideoMessageObject, or an existing
        // VideoPlayInfo. Any other type, or a Message with non-video content, leaves the builder
        // null, and no player starts. Every accepted input gets play type 1.
        if (context != null && msgContent != null) {
            VideoPlayInfo.Builder builder = null;

            if (msgContent instanceof Message) {
                Message message = (Message) msgContent;
                // The expiry check runs before the content type check, with true as its second
                // argument, and its result later locks the menus.
                boolean isExpired = FileExpireUtils.handleExpired(message, true);
                if (message.messageContent() instanceof MessageContent.VideoContent) {
                    final String cid;
                    if (message.conversation() != null) {
                        cid = message.conversation().conversationId();
                    } else {
                        cid = null;
                    }
                    MessageContent.VideoContent content = (MessageContent.VideoContent) message.messageContent();
                    //build video playinfo
                    String thumbUrl = content.picUrl();
                    // Remote thumbnail addresses are rewritten to scaled ones sized to the chat
                    // item video dimensions, while local paths are used as they are. The auth
                    // thumbnail below gets the same treatment.
                    if (!FileUtil.isLocalFile(thumbUrl)) {
                        //如果是网络图片做缩放处理
                        thumbUrl = TFSImageStrategy.getInstance().getScaledUrl(thumbUrl,
                                context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width),
                                context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
                    }

                    String picAuthThumbUrl = content.getPicAuthUrl();
                    if (!FileUtil.isLocalFile(picAuthThumbUrl)) {
                        //如果是网络图片做缩放处理
                        picAuthThumbUrl = TFSImageStrategy.getInstance().getScaledUrl(picAuthThumbUrl,
                                context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width),
                                context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
                    }

                    // The auth type is "IM" and the auth entity is the message serialized as JSON
                    // by IMUtils.
                    builder = buildPlayInfo("IM", IMUtils.buildMessageJson(message), content.getAuthCode(), content.getPicAuthCode());
                    builder.setUrl(content.url());
                    builder.setAuthUrl(content.getAuthUrl());
                    builder.setSize(content.size());
                    builder.setBitrate(content.bitrate());
                    builder.setHeight(content.getHeight());
                    builder.setWidth(content.getWidth());
                    builder.setDuration(content.duration());
                    builder.setMessageId(message.messageId());
                    builder.setCid(cid);

                    // Without a conversation the org id falls back to 0 and the conversation type
                    // to "other".
                    builder.setOrgId(message.conversation() != null ? ConversationUtils.getOrgId(message.conversation()) : 0);
                    builder.setConversationType(message.conversation() != null ? SpaceStatisticsConsts.getConversationType(message.conversation()) : "other");
                    builder.setSenderId(message.senderId());

                    builder.setThumbUrl(thumbUrl);
                    builder.setPicAuthThumbUrl(picAuthThumbUrl);

                    // Screenshots are blocked for external conversations.
                    builder.setDisableScreenShot(ConversationUtils.isExternalConversation(message.conversation()));
                    //open encrypt
                    builder.setOpenEncrypt(OpenEncryptPlugin.getInstance().isOpenCryptoMessage(message));
                    builder.setMessage(message);

                    //受限或已过期的视频关闭菜单及相关操作
                    if ((UserSpaceViewHolderHelper.isUserSpaceEnabled() && MessageUtils.isUserSpaceMessage(message)) || isExpired) {
                        builder.setDisableMenu(true);
                        builder.setShowWaterMark(true);
                        builder.setDisableForward(true);
                        builder.setDisableReport(true);
                        builder.setDisableDownload(true);
                    }

                    //step 1: 开启管理员安全特性
                    ChatSafeFeatureManager.INSTANCE.applyVideoPlayInfo(message, builder);

                    long menuSeed = IMMenuSeedCenter.getSeed(cid);
                    builder.setMenuSeed(menuSeed);
                    // Delete is disabled only when the conversation has no positive menu seed and
                    // also does not allow delete; a positive seed leaves delete alone here.
                    if (menuSeed <= 0 && !ConversationUtils.isDeleteAllowed(message.conversation())) {
                        builder.setDisableDelete(true);
                    }

                    //转发预览时限制部分菜单
                    if (IMGrayUtil.isForwardPreviewEnabled() && VideoPlayerBizTypeEnum.FORWARD_PREVIEW == videoPlayerBizTypeEnum) {
                        builder.setDisableForward(true);
                        builder.setDisableReport(true);
                        builder.setDisableDelete(true);
                    }
                }

            } else if (msgContent instanceof IMInterface.VideoMessageObject) {
                final IMInterface.VideoMessageObject videoMessageObject = (IMInterface.VideoMessageObject) msgContent;
                // This path sets only the auth fields, addresses, size and thumbnails, with no
                // conversation id, message id or restriction flags.
                builder = buildPlayInfoFromObject(videoMessageObject);
                builder.setUrl(videoMessageObject.videoUrl);
                builder.setAuthUrl(videoMessageObject.videoAuthUrl);
                builder.setSize(videoMessageObject.size);
                builder.setThumbUrl(videoMessageObject.thumbUrl);
                builder.setPicAuthThumbUrl(videoMessageObject.thumbAuthUrl);
                builder.setVideoMessageObject(videoMessageObject);
            } else if (msgContent instanceof VideoPlayInfo) {
                //copy object
                builder = new VideoPlayInfo.Builder((VideoPlayInfo) msgContent);
            }

            if (builder != null) {
                builder.setPlayType(1);
                final VideoPlayInfo playInfo = builder.build();
                startPlayer(context, playInfo);
            }
        }
    }

    /**
     * 播放视频的参数
     *
     * @return 需要下载的文件名,本地已有缓存时返回null
     */
    public static String resolveFileName(Activity activity, OpenVideoParams openVideoParams, final VideoPlayerBizTypeEnum videoPlayerBizTypeEnum) {
        // Returns null whenever playback has started or there is nothing to play, and returns a
        // file name only when the video must be downloaded first. The checks run in order: an
        // empty address, a local address played directly, an unchanged local source played through
        // its compressed copy, then the cache path.
        if (openVideoParams == null) {
            return null;
        }

        String url = openVideoParams.mUrl;
        String fileName = openVideoParams.mFileName;
        //video url empty check
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        //local mode check
        if (FileUtil.isLocalFile(url)) {
            //full file url
            playLocalVideo(activity, url, url, openVideoParams, videoPlayerBizTypeEnum);
            return null;
        }

        //cloud mode, encoder check
        boolean hasLocalEncoder = VideoEncoderFactory.isEncoderAvailable();
        if (!TextUtils.isEmpty(openVideoParams.mLocalUrl) && hasLocalEncoder) {
            File localFile = new File(openVideoParams.mLocalUrl);
            //check local url
            if (localFile.exists() && localFile.lastModified() == openVideoParams.mLocalLastModified) {
                //has file, play local encode video
                String localEncodeVideo = VideoFileUtil.getCompressedPath(openVideoParams.mLocalUrl, openVideoParams.mSendOriginal);
                playLocalVideo(activity, openVideoParams.mLocalUrl, localEncodeVideo, openVideoParams, videoPlayerBizTypeEnum);
                return null;
            }
        }
        //cloud file name
        String filePath;
        // With an encoder, the cache path comes from the local source if one is known, otherwise
        // from the remote address with a null name. Without an encoder it comes from the given
        // file name and the address.
        if (hasLocalEncoder) {
            if (!TextUtils.isEmpty(openVideoParams.mLocalUrl)) {
                filePath = VideoFileUtil.getCompressedPath(openVideoParams.mLocalUrl, openVideoParams.mSendOriginal);
            } else {
                filePath = FileUtil.getVideoFilePath(null, openVideoParams.mUrl);
            }
        } else {
            filePath = FileUtil.getVideoFilePath(fileName, url);
        }
        File file = new File(filePath);
        if (file.exists()) {
            playLocalVideo(activity, filePath, filePath, openVideoParams, videoPlayerBizTypeEnum);
        } else {
            // Only the name of the missing cache file is returned, not its full path.
            return file.getName();//down file
        }
        return null;
    }

    /**
     * Forwards the screenshot, menu, watermark and message options from the params, and does
     * nothing if the activity or params are null or the origin path is empty.
     */
    private static void playLocalVideo(Activity activity, String originFilePath, String playFilePath, OpenVideoParams openVideoParams, final VideoPlayerBizTypeEnum videoPlayerBizTypeEnum) {
        if (activity != null && openVideoParams != null && !TextUtils.isEmpty(originFilePath)) {
            playFileWithOptions(activity, originFilePath, playFilePath, openVideoParams.mIsDisableScreenShot, openVideoParams.mIsDisableMenu, openVideoParams.mShowWaterMark, openVideoParams.mMessage, videoPlayerBizTypeEnum);
        }
    }

    /**
     * 播放本地视频，size为文件大小
     */
    public static void playVideoWithSize(Activity activity, String filePath, long size, String imagePic){
        // Plays a plain file with play type 4: no message is attached, no restriction flags are
        // set, and the caller supplies the size and thumbnail.
        if(activity != null && !TextUtils.isEmpty(filePath)) {
            VideoPlayInfo.Builder builder = new VideoPlayInfo.Builder();
            builder.setUrl(filePath);
            builder.setPlayType(4);
            builder.setSize(size);
            builder.setThumbUrl(imagePic);
            final VideoPlayInfo playInfo = builder.build();
            startPlayer(activity, playInfo);
        }
    }

    /**
     * 播放视频消息参数或已有的播放信息
     */
    public static void startVideoPlay(Context activity, Object msgContent, final VideoPlayerBizTypeEnum videoPlayerBizTypeEnum) {
        // Accepts OpenVideoParams whose message holds CommonVideoContent, or an existing
        // VideoPlayInfo to copy. Any other input, including params without a video message, starts
        // nothing. Accepted inputs get play type 4.
        if (activity != null && msgContent != null) {
            VideoPlayInfo.Builder builder = null;

            if (msgContent instanceof OpenVideoParams) {
                OpenVideoParams openVideoParams = (OpenVideoParams) msgContent;
                if (openVideoParams.mMessage != null && openVideoParams.mMessage.messageContent() instanceof MessageContent.CommonVideoContent) {
                    MessageContent.CommonVideoContent content = (MessageContent.CommonVideoContent) openVideoParams.mMessage.messageContent();
                    //build video playinfo
                    builder = buildPlayInfo("IM", IMUtils.buildMessageJson(openVideoParams.mMessage), content.getAuthCode(), content.getPicAuthCode());
                    builder.setUrl(openVideoParams.mUrl);
                    builder.setPlayPath(null);
                    builder.setMessage(openVideoParams.mMessage);

                    boolean isExpired = FileExpireUtils.handleExpired(openVideoParams.mMessage, true);
                    // The menu is disabled if the caller asked, the file has expired, or the
                    // conversation is external. Screenshots are blocked if the caller asked or the
                    // conversation is external.
                    boolean ds = openVideoParams.mIsDisableMenu || isExpired;
                    boolean sc = openVideoParams.mIsDisableScreenShot;
                    String thumbUrl = null;
                    if (openVideoParams.mMessage != null && openVideoParams.mMessage.conversation() != null) {
                        ds = ds || ConversationUtils.isExternalConversation(openVideoParams.mMessage.conversation());
                        sc = sc || ConversationUtils.isExternalConversation(openVideoParams.mMessage.conversation());
                        thumbUrl = VideoMessageUtils.getThumbUrl(openVideoParams.mMessage);
                    }

                    // Both thumbnail fields get the same address, which stays null when the
                    // message has no conversation.
                    builder.setThumbUrl(thumbUrl);
                    builder.setPicAuthThumbUrl(thumbUrl);
                    builder.setDisableScreenShot(sc);
                    builder.setDisableMenu(ds);
                    builder.setShowWaterMark(openVideoParams.mShowWaterMark);
                    builder.setFileName(openVideoParams.mFileName);
                    builder.setOpenEncrypt(OpenEncryptPlugin.getInstance().isOpenCryptoMessage(openVideoParams.mMessage));
                    // The extension map is stored so that buildPlayParams and buildPicParams pass
                    // it into the auth params.
                    builder.setExterions(openVideoParams.mMessage.extension());

                    //转发预览时限制部分菜单
                    if (IMGrayUtil.isForwardPreviewEnabled() && VideoPlayerBizTypeEnum.FORWARD_PREVIEW == videoPlayerBizTypeEnum) {
                        builder.setDisableReport(true);
                        builder.setDisableForward(true);
                        builder.setDisableDelete(true);
                    }
                }
            } else if (msgContent instanceof VideoPlayInfo) {
                //copy object
                builder = new VideoPlayInfo.Builder((VideoPlayInfo) msgContent);
            }

            if (builder != null) {
                //config basic
                builder.setPlayType(4);
                final VideoPlayInfo playInfo = builder.build();
                startPlayer(activity, playInfo);
            }
        }
    }

    /**
     * @param activity 页面上下文
     * @param fullFilePath 视频文件路径
     * @param playFilePath 播放文件路径
     * @param disableScreenShot 是否禁止截屏
     * @param disableMenu 是否禁用菜单
     * @param showWaterMark 是否显示水印
     * @param message 视频所属消息
     */
    private static void playFileWithOptions(Activity activity, String fullFilePath, String playFilePath, boolean disableScreenShot, boolean disableMenu, boolean showWaterMark, Message message, final VideoPlayerBizTypeEnum videoPlayerBizTypeEnum) {
        // Plays only when the path is an existing regular file. The size comes from the file
        // length, the thumbnail is left null, and play type 2 is used.
        if (activity != null && !TextUtils.isEmpty(fullFilePath)) {
            File file = new File(fullFilePath);
            if (file.exists() && file.isFile()) {
                VideoPlayInfo.Builder builder = new VideoPlayInfo.Builder();
                builder.setUrl(fullFilePath);
                builder.setPlayPath(playFilePath);
                builder.setMessage(message);
                builder.setSize(file.length());
                builder.setThumbUrl(null);

                if (message != null && message.conversation() != null) {
                    disableMenu = disableMenu || ConversationUtils.isExternalConversation(message.conversation());
                }
                // The bitwise | evaluates handleExpired even when disableMenu is already true, so
                // the expiry handling runs on every call.
                boolean menuDisabled = disableMenu | FileExpireUtils.handleExpired(message, true);
                if (message != null && message.conversation() != null) {
                    disableScreenShot = disableScreenShot || ConversationUtils.isExternalConversation(message.conversation());
                }
                builder.setDisableScreenShot(disableScreenShot);
                builder.setDisableMenu(menuDisabled);
                builder.setShowWaterMark(showWaterMark);
                builder.setPlayType(2);

                //转发预览
                if (IMGrayUtil.isForwardPreviewEnabled() && VideoPlayerBizTypeEnum.FORWARD_PREVIEW == videoPlayerBizTypeEnum) {
                    builder.setForwardPreview(true);
                }

                final VideoPlayInfo playInfo = builder.build();
                startPlayer(activity, playInfo);
            }
        }
    }

    /**
     * Plays a bare address with play type 3 and a thumbnail. With focusUseNewTask the player
     * starts in a new task even from an Activity.
     */
    public static void playVideoUrl(Context context, String url, String desc, String imgUrl, boolean focusUseNewTask) {
        if (context != null && !TextUtils.isEmpty(url)) {
            VideoPlayInfo.Builder builder = new VideoPlayInfo.Builder();
            builder.setUrl(url);
            builder.setThumbUrl(imgUrl);
            builder.setPlayType(3);

            final VideoPlayInfo playInfo = builder.build();
            startPlayer(context, playInfo, focusUseNewTask);
        }
    }

    /**
     * 视频duration格式化
     */
    public static String formatDuration(long videoDuration) {
        //合法性检测
        long oneDayMilliseconds = 24 * 60 * 60 * 1000;//一天总的毫秒数
        // Zero, negative and any value of a full day (86,400,000 ms) or more all show "00:00".
        if (videoDuration <= 0 || videoDuration >= oneDayMilliseconds) {
            return "00:00";
        }

        // Fractions of a second are dropped. For example, 3,725,000 ms is 3725 s, giving 5
        // seconds, 62 % 60 = 2 minutes and 1 hour.
        long videoSeconds = videoDuration / 1000;
        long seconds = videoSeconds % 60;
        long minutes = (videoSeconds / 60) % 60;
        long hours = videoSeconds / 3600;

        StringBuilder builder = new StringBuilder();
        // The output uses the device default locale, so digits follow local conventions.
        Formatter formatter = new Formatter(builder, Locale.getDefault());

        // Hours are not zero-padded, so the example above gives "1:02:05". Under an hour, 65,000
        // ms gives "01:05".
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds) }).toString();
        }
        return formatter.format("%02d:%02d", new Object[] { Long.valueOf(minutes), Long.valueOf(seconds) }).toString();
    }

    /**
     * 视频列表imageview 宽高自适应
     */
    public static void adjustImageViewSize(ImageView imgView, int videoWidth, int videoHeight) {
        // A null view, a non-positive width or height, or a dead context leaves the view
        // untouched.
        if (imgView != null && videoWidth > 0 && videoHeight > 0) {
            Context context = imgView.getContext();
            if (!AndTools.isContextAlive(context)) {
                return;
            }
            // The ratio is always the short side over the long side, between 0 and 1. For
            // 1920×1080 it is 0.5625.
            float ratio = (float) Math.min(videoWidth, videoHeight) / Math.max(videoWidth, videoHeight);
            if (videoWidth > videoHeight) {
                int maxWidth = 0;
                // ImageView.getMaxWidth exists only from API 16; before that, or when no maximum
                // is set, the dimension resource is used instead.
                if (Build.VERSION.SDK_INT >= 16) {
                    maxWidth = imgView.getMaxWidth();
                }
                if (maxWidth <= 0) {
                    maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_max_width);
                }
                // Landscape fills the maximum width. With a 600 px maximum, 1920×1080 becomes
                // 600×337 after truncation.
                videoHeight = (int) (maxWidth * ratio);
                videoWidth = maxWidth;
            } else {
                int maxHeight = 0;
                if (Build.VERSION.SDK_INT >= 16) {
                    maxHeight = imgView.getMaxHeight();
                }
                if (maxHeight <= 0) {
                    // The portrait fallback reads the same chat_item_max_width resource as the
                    // landscape branch.
                    maxHeight = context.getResources().getDimensionPixelOffset(R.dimen.chat_item_max_width);
                }
                // Portrait and square videos fill the maximum height, and the width is scaled by
                // the ratio.
                videoWidth = (int) (maxHeight * ratio);

                videoHeight = maxHeight;
            }

            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            if (params != null) {
                // Layout is requested only when the size actually changes, to avoid needless
                // layout passes. A view with no layout params is never resized.
                if (params.width != videoWidth || params.height != videoHeight) {
                    params.width = videoWidth;
                    params.height = videoHeight;
                    imgView.requestLayout();
                }
            }
        }
    }

    /**
     * The watermark name is the org user name when orgId is positive. If that is empty it falls
     * back to the current profile nick, and null name or mobile values become "" before
     * WaterMarkHelper draws on the view, whose returned ImageView is passed back.
     */
    public static ImageView setUserWatermark(Activity activity, ImageView imgView, long orgId) {
        String userName = null;
        if (orgId > 0) {
            userName = UserEngineInterface.getInterfaceImpl().getOrgUserName(orgId);
        }
        if (TextUtils.isEmpty(userName)) {
            UserProfileExtensionObject userProfile = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (userProfile != null) {
                userName = userProfile.nick;
            }
        }
        if (userName == null) {
            userName = "";
        }
        String mobile = UserEngineInterface.getInterfaceImpl().getCurrentMobile();
        if (mobile == null) {
            mobile = "";
        }
        return WaterMarkHelper.setWatermark(activity, imgView, userName, mobile);
    }

}
