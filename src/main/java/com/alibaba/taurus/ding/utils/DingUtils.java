/*
 * Converts chat messages into ding value objects, resolves media paths and file icons, and reads
 * which ding delivery types are enabled, all through static helpers. Most helpers look up a
 * platform service with BundlePlatform.getService and fall back to a default when that service is
 * absent: an empty string, false, the input unchanged, or no callback at all. toDingVO dispatches
 * on the message content type, sending image, audio, file and video addresses through getMediaUrl
 * and then appendMessageParams. getDingTypeInfos builds its labels from getDingTypes or
 * getVerticalDingTypes, and the vertical list is filtered against the plain one. isThrottled keeps
 * one static timestamp shared by all callers.
 */
package com.alibaba.taurus.ding.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.dingtalkbase.utils.IconTools;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.ding.core.R;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.model.common.CustomFileDo;
import com.alibaba.taurus.ding.model.createding.DingTypeInfo;
import com.alibaba.taurus.ding.model.dinglist.DingListItemVO;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.im.DingService;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.IMMessageService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.dingvo.AttachmentDing;
import com.alibaba.taurus.im.base.dingvo.AudioDing;
import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.im.base.dingvo.FileDing;
import com.alibaba.taurus.im.base.dingvo.ImageDing;
import com.alibaba.taurus.im.base.dingvo.TextDing;
import com.alibaba.taurus.im.base.dingvo.URLDing;
import com.alibaba.taurus.im.base.dingvo.VideoDing;
import com.alibaba.taurus.im.base.model.ding.DingReceiverCheckModel;
import com.alibaba.taurus.im.base.model.message.GroupAnnouncementMessageContent;
import com.alibaba.taurus.user.interfaze.service.UserTrackService;
import com.alibaba.taurus.web.service.WebService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.phenix.request.SchemeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DingUtils {
    /**
     * Tag passed to every DingLogger call in this class.
     */
    private static String logTag = "DingUtils";
    /**
     * Tenant config key for the order of ding types in the vertical list, read only by
     * getVerticalDingTypes.
     */
    private static final String DING_TYPE_VERTICAL_ORDER_KEY = "ding_type_vertical_order";
    /**
     * Minimum gap in milliseconds between two isThrottled calls for the later call to pass.
     */
    private static final int THROTTLE_INTERVAL_MS = 900;
    /**
     * Time in milliseconds of the latest isThrottled call; being static, it is shared by every
     * caller in the process, and starting at 0 means the first call is never throttled.
     */
    private static long lastThrottleTime = 0;

    /**
     * True for a null collection or one with no elements; getNonOperableReceivers relies on this
     * to treat a null check result like an empty one.
     */
    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    /**
     * Reads the flavor-configured display alias for dings, the same value formatWithDingAlias
     * substitutes.
     */
    public static String getDingAlias() {
        return FlavorConfigUtils.getStringConfig(R.string.ding_alias);
    }

    /**
     * Kept for callers without an Activity; it passes null, so the other overload takes the
     * closeUrl branch.
     */
    @Deprecated
    public static void openDingDetail(String dingId) {
        openDingDetail(null, dingId);
    }

    public static void openDingDetail(Activity activity, String dingId) {
        // The web service is looked up first; a missing service or a null id logs and returns
        // before the configured URL is read.
        WebService webService = BundlePlatform.getService(WebService.class);
        if (webService == null || (dingId == null)) {
            DingLogger.logError(logTag, "toDingDetail failed: dingId is null or webService is null");
            return;
        }
        try {
            String dingDetailUrl = FlavorConfigUtils.getStringConfig(R.string.ding_config_detailurl);
            if (TextUtils.isEmpty(dingDetailUrl)) {
                DingLogger.logError(logTag, "dingDetailUrl is empty");
                return;
            }
            // The id is appended as the only query parameter, e.g. a configured ".../detail" with
            // id "42" becomes ".../detail?dingId=42".
            dingDetailUrl = dingDetailUrl + "?dingId=" + dingId;
            // With an Activity the URL goes to finishPage for that Activity; without one it goes
            // to closeUrl.
            if (activity != null) {
                webService.finishPage(activity, dingDetailUrl);
            } else {
                webService.closeUrl(dingDetailUrl);
            }
        } catch (Exception e) {
            DingLogger.logError(logTag, "openDingComment failed: check url");
            e.printStackTrace();
        }
    }

    /**
     * target must be a format string with one placeholder for the alias, e.g. "Send %s" with alias
     * "Ding" yields "Send Ding".
     */
    public static String formatWithDingAlias(String target) {
        return String.format(target, FlavorConfigUtils.getStringConfig(R.string.ding_alias));
    }

    /**
     * Returns false when the guard service is not registered, so the check denies rather than
     * allows when it cannot run; otherwise the service's isAllowed answer is returned as is.
     */
    public static boolean checkDingguard(String ding) {
        DingguardBizService dingguardSearchService = BundlePlatform.getService(DingguardBizService.class);
        if (dingguardSearchService != null) {
            return dingguardSearchService.isAllowed(ding);
        }
        return false;
    }

    /**
     * MessageType转换成媒体类型(messageType)
     */
    /**
     * 自营钉只支持以下类型：
     * text：(1, 102, 1205)
     * picture：(2)
     * voice：(3)
     * file：(6000, 6003)
     * attachment：(6007)
     * video: (103, 202)
     * URL: (6001)
     */
    public static String getMessageTypeName(Message message) {
        // Only the listed content type codes map to a name; any other code throws
        // IllegalArgumentException, so callers must pre-check or catch it. The codes matched here
        // are the same ones toDingVO accepts.
        MessageContent content = message.messageContent();
        switch (content.type()) {
            case 1:
            case 102:
            case 1205: {
                return "text";
            }
            case 2: {
                return "picture";
            }
            case 3: {
                return "voice";
            }
            case 6000:
            case 6003: {
                return "file";
            }
            case 6007: {
                return "attachment";
            }
            case 103:
            case 202: {
                return "video";
            }
            case 6001: {
                return "URL";
            }
            default: {
                throw new IllegalArgumentException("Does not support the messageType:" + content.type() + " now!");
            }
        }
    }

    /**
     * Message转换成DingvoBase,如果转换失败抛出异常
     */
    public static DingVO toDingVO(Message message) {
        // Builds one value object per supported content type; most cases break to the shared
        // return, while the attachment case returns directly. Unsupported types throw
        // IllegalArgumentException, as in getMessageTypeName.
        MessageContent content = message.messageContent();
        DingVO outVO = null;
        int type = content.type();
        switch (type) {
            case 1: {
                String text = null;
                // When the message mentions users, the text comes from the message service rather
                // than the raw text content; the service is not null-checked here, so it must be
                // registered for such messages.
                if (hasAtOpenIds(message)) {
                    IMMessageService imMessageService = BundlePlatform.getService(IMMessageService.class);
                    text = imMessageService.getMessageText(message);
                } else {
                    text = ((MessageContent.TextContent)content).text();
                }
                outVO = new TextDing(text);
                break;
            }
            case 102: {
                String text = ((MessageContent.LinkedContent)content).url();
                outVO = new TextDing(text);
                break;
            }
            case 2: {
                MessageContent.ImageContent imageContent = (MessageContent.ImageContent)content;
                String imageUrl = imageContent.url();
                int imageWidth = imageContent.getWidth();
                int imageHeight = imageContent.getHeight();
                // Dimensions stored in message extensions are used only when the content reports
                // 0, and a missing or non-numeric extension parses to 0. E.g. content width 0 with
                // extension "640" gives width 640.
                int serviceHeight = parseIntOrDefault(message.extension("image_height"), 0);
                int serviceWidth = parseIntOrDefault(message.extension("image_width"), 0);
                imageWidth = imageWidth == 0 ? serviceWidth : imageWidth;
                imageHeight = imageHeight == 0 ? serviceHeight : imageHeight;
                // The media id is first resolved to a local media path and then passed through
                // appendMessageParams with the message, the same two steps used for audio, file
                // and video addresses.
                imageUrl = appendMessageParams(getMediaUrl(imageUrl), message);
                ImageDing out = new ImageDing(imageUrl, imageWidth, imageHeight);
                out.message = message;
                outVO = out;
                break;
            }
            case 3: {
                MessageContent.AudioContent audioContent = (MessageContent.AudioContent)content;
                long duration = audioContent.duration();
                String audioUrl = audioContent.url();
                audioUrl = appendMessageParams(getMediaUrl(audioUrl), message);
                outVO = new AudioDing(audioUrl, duration);
                break;
            }
            case 6000: {
                // A regular file becomes a FileDing only when parsing yields a CustomFileDo; the
                // size string goes through parseFileSize, so a missing or malformed size becomes
                // 0.
                Object out = DingtalkMessageUtils.parseFileContent(message);
                if (out instanceof CustomFileDo) {
                    CustomFileDo customFileDo = (CustomFileDo)out;
                    String mediaUrl = appendMessageParams(getMediaUrl(customFileDo.mMediaId), message);
                    outVO = new FileDing(mediaUrl, customFileDo.mFileName, parseFileSize(customFileDo.mFileSize));
                    break;
                }
            }
            // otherwise falls through to the video handling
            case 103:
            case 202: {
                MessageContent.VideoContent videoContent = (MessageContent.VideoContent)content;
                String imageUrl = videoContent.picUrl();
                String videoUrl = videoContent.url();
                // The cover size prefers the picture dimensions and falls back to the video's own
                // size when a picture dimension is 0.
                int imageWidth = videoContent.getPicWidth() == 0 ? videoContent.getWidth() : videoContent.getPicWidth();
                int imageHeight = videoContent.getPicHeight() == 0 ? videoContent.getHeight() : videoContent.getPicHeight();
                imageUrl = appendMessageParams(getMediaUrl(imageUrl), message);
                videoUrl = appendMessageParams(getMediaUrl(videoUrl), message);
                // Duration is multiplied by 1000L, so the product is computed in long arithmetic.
                outVO = new VideoDing(imageUrl, videoUrl, imageWidth, imageHeight, videoContent.duration() * 1000L,
                    videoContent.size());
                break;
            }
            case 1205: {
                MessageContent.ReplyMessageContent replyMessageContent = (MessageContent.ReplyMessageContent)content;
                // The at-list JSON from the reply's extension is parsed and its mentions are
                // replaced in the reply text before the result is wrapped as a TextDing.
                String atListJson = (String)replyMessageContent.extension().get("atListJson");
                String text = replyMessageContent.getReplyText();
                String replaceText =
                    StringUtils.INSTANCE.replaceAtMentions(text, com.alibaba.android.dingtalkbase.utils.StringUtils.parseAtList(atListJson));
                outVO = new TextDing(replaceText);
                break;
            }
            case 6003: {
                Object out = DingtalkMessageUtils.parseFileContent(message);
                if (out instanceof SpaceFileDo) {
                    SpaceFileDo spaceDO = (SpaceFileDo)out;
                    // The FileDing address defaults to the space dentry id and is replaced by a
                    // resolved media URL only when a media id is present; dentryId and spaceId are
                    // copied onto the FileDing either way.
                    String mediaId = spaceDO.dentryId;
                    if (!TextUtils.isEmpty(spaceDO.mediaId)) {
                        mediaId = appendMessageParams(getMediaUrl(spaceDO.mediaId), message);
                    }
                    String fileName = spaceDO.fileName;
                    long fileSize = parseFileSize(spaceDO.fileSize);
                    FileDing fileVO = new FileDing(mediaId, fileName, fileSize);
                    fileVO.dentryId = spaceDO.dentryId;
                    fileVO.spaceId = spaceDO.spaceId;
                    outVO = fileVO;
                    break;
                }
            }
            // otherwise falls through to the attachment handling
            case 6007: {
                Object out = null;
                String bizContent = null;
                MessageContent attachmentContent = message.messageContent();
                // Business content is read from the local extras key "biz_content" first, then
                // from the custom content extension key "bizContent". Non-empty content is parsed
                // with fastjson into an AttachmentDing, and a parse failure yields an empty
                // AttachmentDing instead of an exception. Every path through this case returns an
                // AttachmentDing directly.
                if (attachmentContent instanceof MessageContent.CustomMessageContent) {
                    if (message.localExtras() != null) {
                        bizContent = (String)message.localExtras().get("biz_content");
                    }
                    if (TextUtils.isEmpty(bizContent)) {
                        bizContent = (String)((MessageContent.CustomMessageContent)attachmentContent).extension()
                            .get("bizContent");
                    }
                    if (!TextUtils.isEmpty(bizContent)) {
                        try {
                            out = JSONObject.parseObject(bizContent, AttachmentDing.class);
                        } catch (Exception e) {
                            out = new AttachmentDing();
                        }
                        return (DingVO)out;
                    }
                }
                out = new AttachmentDing();
                return (DingVO)out;
            }
            case 6001: {
                // The URLDing is returned even when the message service or the announcement
                // content is missing, with its fields left at their defaults. With an
                // announcement, the conversation id and announcement id are packed into a JSON
                // string stored in extension.
                URLDing urlDing = new URLDing();
                IMMessageService imMessageService = BundlePlatform.getService(IMMessageService.class);
                if (imMessageService != null) {
                    GroupAnnouncementMessageContent announcementContent =
                        imMessageService.getGroupAnnouncementContent(message);
                    if (announcementContent != null) {
                        urlDing.bizType = "groupAnnouncement";
                        urlDing.url = announcementContent.getActionUrl();
                        urlDing.text = announcementContent.getBodyText();
                        urlDing.iconMediaId = announcementContent.getHeaderIcon();
                        JSONObject extension = new JSONObject();
                        extension.put("cid", message.conversation().conversationId());
                        extension.put("groupAnnouncementId", announcementContent.getAnnouncementId());
                        urlDing.extension = extension.toJSONString();
                    }
                }
                outVO = urlDing;
                break;
            }
            default: {
                throw new IllegalArgumentException("Does not support the messageType:" + content.type() + " now!");
            }
        }
        return outVO;
    }

    /**
     * A null message gives false; otherwise atOpenIds() must return a map, and one or more entries
     * give true.
     */
    public static boolean hasAtOpenIds(Message message) {
        return message != null && message.atOpenIds().size() > 0;
    }

    /**
     * 判断@了我
     */
    public static boolean isAtMe(Message msg) {
        // The result is true when the at-all flag is set or the mention map contains the id parsed
        // as a long from the login manager's access token. When the mention map is null the result
        // is false, even for an at-all message, because the at-all check sits inside the null
        // guard.
        if (msg == null) {
            return false;
        }
        boolean atMe = false;

        Map<Long, String> atList = msg.atOpenIds();
        if (atList != null && (atList.containsKey(Long.valueOf(StringUtil.parseLong(LoginManager.getInstance().getAccessToken())))
            || msg.isAtAll())) {
            atMe = true;
        }
        return atMe;
    }

    /**
     * 判断@了所有人
     */
    public static boolean isMessageAtAll(Message msg) {
        // Null-safe wrapper around isAtAll; unlike isAtMe it does not depend on the mention map.
        if (msg == null) {
            return false;
        }
        return msg.isAtAll();
    }

    public static boolean isKnownDingType(String type) {
        // The array is rebuilt on each call; matching is exact and case-sensitive, and a null type
        // returns false because equals is called on the known names.
        String[] KNOWN_DING_TYPES = {"text", "voice", "file", "picture", "spaceFile", "video"};

        for (int i = 0; i < KNOWN_DING_TYPES.length; i++) {
            if (KNOWN_DING_TYPES[i].equals(type)) {
                return true;
            }
        }
        return false;
    }

    public static void previewSpaceFile(String dentryId, String spaceId, String fileName, long fileSize) {
        // Wraps the ids and name into a SpaceFileDo, turning the size into its decimal string
        // (2048 becomes "2048"), and hands it to the document preview with the "preview" and
        // "dingfile" arguments.
        SpaceFileDo spaceDo = new SpaceFileDo();
        spaceDo.dentryId = dentryId;
        spaceDo.spaceId = spaceId;
        spaceDo.fileName = fileName;
        spaceDo.fileSize = "" + fileSize;
        CDocumentsInterfaceManager.preview(PreviewModel.create(spaceDo, "preview", "dingfile"));
    }

    /**
     * Asynchronous: the callback receives the loaded message, or a BaseErrorMessage built from the
     * error code and reason. If the message service is absent, the callback is never invoked.
     */
    public static void getMessageById(String messageId, long cid, final BaseServiceCallBack<Message> callback) {
        IMMessageService imMessageService = BundlePlatform.getService(IMMessageService.class);
        if (imMessageService != null) {
            imMessageService.loadMessage(messageId, cid, new CallbackWrapper<Message>() {
                @Override
                public void onSuccess(Message message) {
                    handleMessage(message);
                }

                public void handleMessage(Message message) {
                    callback.onSuccess(message);
                }

                @Override
                public void onErrorDetail(String errorCode, String reason) {
                    super.onErrorDetail(errorCode, reason);
                    DingLogger.logError(logTag, "getMessageById failed:" + errorCode + ", " + reason);
                    callback.onError(new BaseErrorMessage(errorCode, reason));
                }
            });
        }
    }

    public static Message getMessageSync(String messageId, long cid) {
        // A one-element array carries the result out of the anonymous callback, and the latch lets
        // the calling thread wait for it.
        final Message[] imageMsg = new Message[1];
        final CountDownLatch latch = new CountDownLatch(1);
        getMessageById(messageId, cid, new BaseServiceCallBack<Message>() {
            @Override
            public void onError(final BaseErrorMessage errorMessage) {
                handleError(errorMessage);
            }

            @Override
            public void onSuccess(final Message result) {
                handleMessage(result);
            }

            public void handleError(final BaseErrorMessage errorMessage) {
                latch.countDown();
            }

            public void handleMessage(final Message result) {
                imageMsg[0] = result;
                latch.countDown();
            }
        });
        try {
            // Waits at most 1000 ms. On timeout, load error, interruption or a missing message
            // service the returned value stays null, so callers must handle null; the return value
            // of await is not checked.
            latch.await(1000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DingLogger.logInfoWithThrowable(logTag, "getMessageById failed:", e);
        }
        return imageMsg[0];
    }

    /**
     * Null or empty input gives -1, any ":" gives 1, otherwise any "@" gives 2, else 0. The colon
     * check comes first, so "a:b@c" gives 1.
     */
    public static int getAtType(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        if (type.contains(":")) {
            return 1;
        } else if (type.contains("@")) {
            return 2;
        } else {
            return 0;
        }
    }

    public static String appendRequestParams(String url, DingListItemVO listBean) {
        // Returns the url unchanged and logs when the message service is absent; otherwise
        // listBean and its ext must be non-null, since sourceId and ext.msgId are read to build
        // the key.
        IMMessageService messageService = BundlePlatform.getService(IMMessageService.class);
        if (messageService != null) {
            return messageService.buildMessageKey(url, listBean.sourceId, listBean.ext.msgId);
        } else {
            DingLogger.logError(logTag, "appendRequestParams: messageService(url,item) is null");
        }
        return url;
    }

    /**
     * 获取媒体资源
     */
    public static String getMediaPath(String mediaId) {
        // Returns the media service's cache key for the id, or an empty string when that service
        // is absent.
        String mediaPath = "";
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (mediaService != null) {
            mediaPath = mediaService.getMediaCacheKey(mediaId);
        }
        return mediaPath;
    }

    public static String appendMessageParams(String path, Message message) {
        // Without a message or its conversation, the path is returned unchanged; otherwise the
        // message service's getEncryptKey result for the path and message is returned, and a
        // missing service also leaves the path unchanged.
        if (message == null || message.conversation() == null) {
            return path;
        }
        IMMessageService messageService = BundlePlatform.getService(IMMessageService.class);
        if (messageService != null) {
            return messageService.getEncryptKey(path, message);
        } else {
            DingLogger.logError(logTag, "appendRequestParams: messageService is null");
        }
        return path;
    }

    public static String getMediaUrl(String mediaId) {
        // Returns the local media path for the id, or an empty string when the media service is
        // absent; toDingVO feeds this result into appendMessageParams.
        String mediaPath = "";
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (mediaService != null) {
            mediaPath = mediaService.getLocalMediaPath(mediaId);
        }
        return mediaPath;
    }

    public static String getMediaUrlForMessage(String mediaId, Message message) {
        // Same fallback as getMediaUrl, but asks the media service for a path tied to the given
        // message.
        String mediaPath = "";
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (mediaService != null) {
            mediaPath = mediaService.getMessageMediaPath(mediaId, message);
        }
        return mediaPath;
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        // Null, empty and non-numeric input, including values with spaces such as " 12", all
        // return defaultValue; a parse failure also prints a stack trace.
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Sizes that are missing or not a whole number become 0, e.g. "1024" gives 1024 and "1.5"
     * gives 0.
     */
    public static long parseFileSize(String size) {
        return parseLongOrDefault(size, 0);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        // Same rules as parseIntOrDefault but for long values, so sizes above Integer.MAX_VALUE
        // still parse.
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getFileIconUrl(String fileName) {
        // Resolves the icon resource id through getFileIconId before handing it to SchemeInfo.a.
        return SchemeInfo.a(getFileIconId(fileName));
    }

    public static int getFileIconId(String fileName) {
        return resolveFileIconResource(fileName);
    }

    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot, e.g. "report.v2.pdf" gives "pdf" and ".gitignore"
        // gives "gitignore". A name without a dot, a name ending in a dot such as "name." (split
        // drops trailing empty parts), or null or empty input gives the literal "unknow".
        if (TextUtils.isEmpty(fileName)) return "unknow";
        String name[] = fileName.split("\\.");
        if (name.length > 1) {
            return name[name.length - 1];
        }
        return "unknow";
    }

    /**
     * 根据文件名称解析对应的icon
     */
    public static int resolveFileIconResource(String fileName) {
        // Tries the MIME-based icon first; when that yields 0 or the generic unknown icon, it
        // retries by extension, and the generic unknown icon is the final fallback, so the result
        // is never 0.
        int fileIconResource = MimeUtils.instance.getFileIcon(fileName, "");
        if (fileIconResource == 0 || fileIconResource == R.drawable.space_file_icon_unknown) {
            fileIconResource = IconTools.getFileIconByExtension(FileUtil.getFileExtension(fileName));
        }
        if (fileIconResource == 0) {
            fileIconResource = R.drawable.space_file_icon_unknown;
        }

        return fileIconResource;
    }

    public static boolean isThrottled() {
        // The current time is recorded even when the call is throttled, so a steady stream of
        // calls keeps being throttled. E.g. calls at 1000, 1500, 2300 and 3300 ms return false,
        // true (500 < 900), true (800 < 900) and false (1000 >= 900).
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastThrottleTime) < THROTTLE_INTERVAL_MS;
        lastThrottleTime = now;
        return throttled;
    }

    public static ArrayList<String> getDingTypes() {
        // Returns an empty list when the config service is absent. Without a tenant "ding_type"
        // value, the list is "app", followed by "sms" and "vms" when their flavor flags are on. A
        // configured JSON array is used as given, duplicates included; a null parse result or a
        // parse error falls back to just "app".
        ArrayList<String> types = new ArrayList<>();
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String typeArr =
                configService.getStringConfigWithFallback("tenant_config", "ding_type", null);
            DingLogger.logWarn(logTag, "ding native type:" + typeArr);

            if (TextUtils.isEmpty(typeArr)) {
                types.add("app");
                if (FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_sms_enabled, false)) {
                    types.add("sms");
                }
                if (FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_vms_enabled, false)) {
                    types.add("vms");
                }
            } else {
                try {
                    List<String> list = JSON.parseArray(typeArr, String.class);
                    if (list != null) {
                        types.addAll(list);
                    } else {
                        types.add("app");
                    }
                } catch (Exception e) {
                    types.add("app");
                    DingLogger.logError(logTag, "ding native type error:" + e.getMessage());
                }
            }
        }
        return types;
    }

    public static ArrayList<String> getVerticalDingTypes() {
        // The tenant config order is used when present; otherwise the default order is vms, sms,
        // app, the reverse of getDingTypes, gated by the same flavor flags. An empty list is
        // returned when the config service is absent.
        ArrayList<String> dingTypes = new ArrayList<>();
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String typeArr =
                configService.getStringConfigWithFallback("tenant_config", DING_TYPE_VERTICAL_ORDER_KEY, null);
            DingLogger.logWarn(logTag, "ding native vertical type:" + typeArr);
            if (TextUtils.isEmpty(typeArr)) {
                if (FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_vms_enabled, false)) {
                    dingTypes.add("vms");
                }
                if (FlavorConfigUtils.getBooleanConfig(R.string.ding_feature_sms_enabled, false)) {
                    dingTypes.add("sms");
                }
                dingTypes.add("app");
            } else {
                try {
                    List<String> list = JSON.parseArray(typeArr, String.class);
                    if (list != null) {
                        dingTypes.addAll(list);
                    } else {
                        dingTypes.add("app");
                    }
                } catch (Exception e) {
                    dingTypes.add("app");
                    DingLogger.logError(logTag, "ding native type error:" + e.getMessage());
                }
            }
            // Entries missing from getDingTypes are removed while keeping the vertical order, e.g.
            // ["vms","sms","app"] checked against ["app","sms"] leaves ["sms","app"].
            ArrayList<String> existTypes = getDingTypes();
            for (int i = 0; i < dingTypes.size(); i++) {
                String type = dingTypes.get(i);
                if (!existTypes.contains(type)) {
                    dingTypes.remove(i);
                    // stay on this index, the next element has moved into it
                    i--;
                }
            }
        }

        return dingTypes;
    }

    public static List<DingTypeInfo> getDingTypeInfos(String dingType) {
        // "ding_type_vertical" selects the vertically ordered list; any other value, including
        // null, uses getDingTypes.
        List<String> types = new ArrayList<>();
        if ("ding_type_vertical".equals(dingType)) {
            types = DingUtils.getVerticalDingTypes();
        } else {
            types = DingUtils.getDingTypes();
        }
        List<DingTypeInfo> typeInfos = new ArrayList<>();
        for (String type : types) {
            DingTypeInfo typeInfo = new DingTypeInfo();
            // Each label comes from a string resource passed through formatWithDingAlias, and
            // "shan_sms" keeps its own label but reports typeCode "app". A type not matched here
            // still adds a DingTypeInfo with its fields unset, so the result has one entry per
            // input type.
            switch (type) {
                case "app":
                    typeInfo.typeCode = "app";
                    typeInfo.typeName = formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.app_ding_type_name));
                    break;
                case "sms":
                    typeInfo.typeCode = "sms";
                    typeInfo.typeName = formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.sms_ding_type_name));
                    break;
                case "vms":
                    typeInfo.typeCode = "vms";
                    typeInfo.typeName = formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.phone_call_ding_type_name));
                    break;
                case "shan_sms":
                    typeInfo.typeCode = "app";
                    typeInfo.typeName = formatWithDingAlias(DinggovAppContext.getApplication().getString(R.string.flash_sms_ding_type_name));
                    break;
            }
            typeInfos.add(typeInfo);
        }
        return typeInfos;
    }

    public static void getNonOperableReceivers(List<String> receivers,
                                               final BaseServiceCallBack<List<String>> callback) {
        // When DingService is absent nothing happens and the callback is never invoked.
        DingService dingService = BundlePlatform.getService(DingService.class);
        if (dingService != null) {
            dingService.checkDingReceivers(receivers, new BaseServiceCallBack<List<DingReceiverCheckModel>>() {
                @Override
                public void onError(final BaseErrorMessage errorMessage) {
                    handleError(errorMessage);
                }

                @Override
                public void onSuccess(final List<DingReceiverCheckModel> result) {
                    handleReceivers(result);
                }

                public void handleError(final BaseErrorMessage errorMessage) {
                    callback.onError(errorMessage);
                }

                public void handleReceivers(final List<DingReceiverCheckModel> result) {
                    // Collects the receiver ids whose canOperation flag is false; a null or empty
                    // check result succeeds with an empty list, and errors are forwarded
                    // unchanged.
                    List<String> nonOperablesIds = new ArrayList<>();
                    if (!isCollectionEmpty(result)) {
                        for (DingReceiverCheckModel model : result) {
                            if (!model.canOperation) {
                                nonOperablesIds.add(model.receiverId);
                            }
                        }
                    }
                    callback.onSuccess(nonOperablesIds);
                }
            });
        }
    }

    public static void reportSensitiveWord(String keyWord) {
        // Does nothing without the tracking service; otherwise sends the keyword with a localized
        // label under the sensitive-word event name.
        UserTrackService userTrackService = BundlePlatform.getService(UserTrackService.class);
        if (userTrackService != null) {
            userTrackService.trackEvent("emm_sensitive_word_blocking", keyWord,
                DinggovAppContext.getApplication().getString(R.string.im_check_sensitive_word), null);
        }
    }

    /**
     * 获取@类型码
     */
    public static int getAtTypeCode(String type) {
        // Returns the same codes as getAtType for the same input: -1 for null or empty, 1 for a
        // colon, 2 for an "@", otherwise 0.
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        if (type.contains(":")) {
            return 1;
        } else if (type.contains("@")) {
            return 2;
        } else {
            return 0;
        }
    }

}
