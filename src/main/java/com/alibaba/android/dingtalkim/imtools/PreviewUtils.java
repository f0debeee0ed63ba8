/*
 * Opens a preview or detail screen for a chat message, choosing the path by content type: two
 * video paths, plus file, cloud-space attachment, location and multi-message link paths. Each
 * public static method checks its arguments, casts the message content to the type it expects and
 * returns silently on any mismatch or null. The video paths fill a VideoPlayInfo builder and hand
 * the result to VideoUtil.startVideoPlay. The other paths pack values into arguments or a Bundle
 * for a navigation call on an interface implementation. No state is kept between calls;
 * openMessage first tries the link of the first item in a multi-message and otherwise falls back
 * to the generic message detail page.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.IconTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.OpenVideoParams;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.video.VideoMessageUtils;
import com.alibaba.android.dingtalkim.video.VideoUtil;
import com.alibaba.android.dingtalkim.video.handler.VideoPlayInfo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceStatisticsConsts;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.models.LocationMarker;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.selrovel.photokit.utils.FileUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.List;
import java.util.Map;

/**
 * 预览相关工具类.
 */
public class PreviewUtils {

    /**
     * 查看视频消息
     * @param context          当前页面
     * @param conversation     会话实体
     * @param videoMessage     视频消息
     * @param encryptedMessage 原始消息, 用于加密判断和扩展信息
     */
    public static void openCommonVideoMessage(Activity context, Conversation conversation, Message videoMessage, Message encryptedMessage) {
        //参数校验
        if (context == null || videoMessage == null || !(videoMessage.messageContent() instanceof MessageContent.CommonVideoContent)) {
            // Returns without feedback when the page or message is null or the content is not
            // CommonVideoContent, so a caller cannot tell a rejected message from an opened one.
            return;
        }

        //获取视频消息对象
        MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) videoMessage.messageContent();

        //创建视频参数
        OpenVideoParams videoParams = VideoMessageUtils.buildOpenVideoParams(videoMessage, videoContent);
        videoParams.mIsDisableScreenShot = ConversationUtils.isScreenShotDisabled(conversation);
        String targetUrl = IMInterface.getInterfaceImpl().checkVideoUrlAndOpenWithApp(context, videoParams);
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        //创建播放器信息
        VideoPlayInfo.Builder builder = VideoUtil.buildPlayInfo("IM", IMUtils.buildMessageJson(encryptedMessage), videoContent.getAuthCode(), videoContent.getPicAuthCode());
        builder.setUrl(videoParams.mUrl);
        // No local play path is given; only the URL taken from the params is set.
        builder.setPlayPath(null);
        builder.setMessage(videoMessage);

        // The same thumbnail URL fills both the plain and the auth thumbnail fields.
        String picUrl = VideoMessageUtils.getThumbUrl(videoMessage);
        builder.setThumbUrl(picUrl);
        builder.setPicAuthThumbUrl(picUrl);

        // The menu is disabled when the params ask for it or when the conversation disables
        // screenshots; for example, mIsDisableMenu false with screenshots disabled still yields
        // true.
        boolean isDisableMenu = videoParams.mIsDisableMenu || ConversationUtils.isScreenShotDisabled(conversation);
        builder.setDisableScreenShot(videoParams.mIsDisableScreenShot);
        builder.setDisableMenu(isDisableMenu);
        builder.setShowWaterMark(videoParams.mShowWaterMark);
        builder.setTargetUrl(targetUrl);
        builder.setEncrypted(OpenEncryptPlugin.getInstance().isEncryptedMessage(encryptedMessage));
        // A null encryptedMessage gives null extensions instead of a dereference.
        builder.setExterions(null == encryptedMessage ? null : encryptedMessage.extension());
        VideoPlayInfo playInfo = builder.build();
        VideoUtil.startVideoPlay(context, playInfo, null);
    }

    /**
     * Opens a VideoContent message; unlike openCommonVideoMessage it fills size, bitrate,
     * dimensions, duration and sender from the content, turns on auto play, and never calls
     * checkVideoUrlAndOpenWithApp.
     */
    public static void openVideoMessage(Activity context, Conversation conversation, Message instance, Message encryptedMessage) {
        //参数校验
        if (context == null || instance == null) {
            return;
        }

        if (!(instance.messageContent() instanceof MessageContent.VideoContent)) {
            return;
        }

        //获取视频消息内容
        MessageContent.VideoContent videoContent = (MessageContent.VideoContent)instance.messageContent();

        //获取图片的URL, 非本地文件时按视频卡片尺寸处理
        String picUrl = videoContent.picUrl();
        // Remote thumbnails are rebuilt through TFSImageStrategy at the chat card width and height
        // read from resources, while local file paths are kept as they are.
        if (!FileUtil.isLocalFile(picUrl)) {
            picUrl = TFSImageStrategy.getInstance().buildImageUrl(picUrl, context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width), context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
        }
        String picAuthUrl = videoContent.getPicAuthUrl();
        // The auth thumbnail gets the same local-or-resize check, independently of picUrl.
        if (!FileUtil.isLocalFile(picAuthUrl)) {
            picAuthUrl = TFSImageStrategy.getInstance().buildImageUrl(picAuthUrl, context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_width), context.getResources().getDimensionPixelSize(R.dimen.chat_item_video_height), true);
        }

        //创建播放器信息
        VideoPlayInfo.Builder builder = VideoUtil.buildPlayInfo("IM", IMUtils.buildMessageJson(encryptedMessage), videoContent.getAuthCode(), videoContent.getPicAuthCode());
        builder.setUrl(videoContent.url());
        builder.setAuthUrl(videoContent.getAuthUrl());
        builder.setSize(videoContent.size());
        builder.setBitrate(videoContent.bitrate());
        builder.setHeight(videoContent.getHeight());
        builder.setWidth(videoContent.getWidth());
        builder.setDuration(videoContent.duration());
        builder.setSenderId(instance.senderId());
        builder.setAutoPlay(true);
        builder.setPicAuthThumbUrl(picAuthUrl);
        builder.setThumbUrl(picUrl);
        // Only the screenshot flag is set here; menu, watermark, target URL and encryption are
        // left as buildPlayInfo produced them.
        builder.setDisableScreenShot(ConversationUtils.isScreenShotDisabled(conversation));
        VideoPlayInfo playInfo = builder.build();
        VideoUtil.startVideoPlay(context, playInfo, null);
    }

    /**
     * 查看文件消息
     * @param context 当前页面
     * @param message 文件消息
     */
    public static void openFileMessage(Activity context, Message message) {
        //参数检查
        if (context == null || message == null || !(message.messageContent() instanceof MessageContent.FileContent)) {
            // Null page, null message or content that is not FileContent ends the call without
            // navigation.
            return;
        }

        //未发送成功的消息不支持查看
        if (message.status() != Message.MessageStatus.SENT) {
            // Any status other than SENT ends the call, so only delivered files reach the download
            // page.
            return;
        }

        //获取文件消息内容
        MessageContent.FileContent fileContent = (MessageContent.FileContent) message.messageContent();

        //跳转文件预览界面
        MainModuleInterface.getInterfaceImpl().nav2FileDownloadPage(context,
                message.messageId(),
                IconTools.getFileIconByExtension(fileContent.fileType()),
                fileContent.fileName(),
                AndTools.formatFileSize(fileContent.size()),
                fileContent.url(),
                fileContent.fileType(),
                0);
    }

    /**
     * Like openSpaceDetail, but the Bundle also gets the transfer source and, for a non-null
     * conversation, the readonly and watermark values from its extension, the owner id and a
     * burnChat flag.
     */
    public static void openSpaceDetailWithExtras(Activity activity, Conversation conversation, Message message) {
        if (activity == null || message == null) {
            return;
        }
        // Messages that MessageUtils cannot turn into a SpaceDo are ignored.
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo == null) {
            return;
        }

        // The conversation type is read even when conversation is null; the null branch below only
        // affects the Bundle extras and the id.
        long conversationType = ConversationUtils.getConversationType(conversation);
        Bundle bundle = new Bundle();
        bundle.putString("space_transfer_src", SpaceStatisticsConsts.getConversationType(conversation));

        String conversationId = "";
        // A null conversation leaves the id empty and puts none of the conversation extras in the
        // Bundle.
        if (conversation == null) {
            conversationId = "";
        } else {
            Map<String, String> extension = conversation.extension();
            if (extension != null) {
                // Keys missing from the extension are stored as null strings under the same keys.
                bundle.putString("doc_readonly", extension.get("doc_readonly"));
                bundle.putString("watermark", extension.get("watermark"));
            }

            bundle.putLong("space_conversation_owner_id", conversation.getOwnerId());
            // burnChat is true only when the conversation tag equals 4.
            bundle.putBoolean("burnChat", conversation.tag() == 4L);
            conversationId = conversation.conversationId();
        }

        SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDo, conversationType, message.messageId(), conversationId, bundle);
    }

    /**
     * 查看钉盘附件消息
     *
     * @param activity     activity
     * @param conversation 会话实体
     * @param message      需要查看的钉盘附件消息实体
     */
    public static void openSpaceDetail(Activity activity, Conversation conversation, Message message) {
        // Null page or message ends the call before the SpaceDo is looked up.
        if (activity == null || message == null) {
            return;
        }
        SpaceDo spaceDo = MessageUtils.getSpaceDo(message);
        if (spaceDo == null) {
            return;
        }
        // The Bundle stays empty here; openSpaceDetailWithExtras is the variant that fills it.
        Bundle bundle = new Bundle();
        //获取会话ID
        long conversationType = ConversationUtils.getConversationType(conversation);
        // A null conversation is sent as an empty id rather than null.
        String conversationId = conversation == null ? "" : conversation.conversationId();
        SpaceInterface.getInterfaceImpl().nav2SpaceDetail(activity, spaceDo, conversationType, message.messageId(), conversationId, bundle);
    }

    /**
     * Opens the location browser page for a GeoContent message, passing its coordinates, name,
     * message id and a marker.
     */
    public static void openLocationMessage(Activity activity, Message message) {
        //参数检测
        if (activity == null || message == null || !(message.messageContent() instanceof MessageContent.GeoContent)) {
            return;
        }

        //获取地理信息
        MessageContent.GeoContent geoContent = (MessageContent.GeoContent) message.messageContent();

        //传递地理信息
        Bundle bundle = new Bundle();
        bundle.putDouble("location_latitude", geoContent.latitude());
        bundle.putDouble("location_longitude", geoContent.longitude());
        bundle.putString("location_text", geoContent.locationName());
        bundle.putLong("message_id", message.messageId());

        //查看地理信息
        LocationMarker locationMarker = new LocationMarker();
        // The marker uses the chat location drawable with both anchors at 0.5 and travels in the
        // Bundle as a Serializable.
        locationMarker.redId = R.drawable.msg_select_location_mark;
        locationMarker.anchorX = 0.5F;
        locationMarker.anchorY = 0.5F;
        bundle.putSerializable("location_select_marker", locationMarker);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToLocationBrowserPage(activity, bundle);
    }

    /**
     * 通过点击聊天内容来打开内容页
     *
     * @param activity 当前页面
     * @param message  被点击的消息
     */
    public static void openMessage(Activity activity, Message message) {
        // Falls back to the generic detail page whenever openMultiMessageUrl returns false, which
        // includes null arguments, non-multi content, an empty list, a non-custom first item or an
        // empty URL.
        if (!openMultiMessageUrl(activity, message)) {
            ChatUtil.openMessageDetail(message, activity);
        }
    }

    /**
     * 打开多消息内容
     * @param activity 当前页面
     * @param message  被点击的消息
     * @return 是否已打开第一条自定义消息的链接
     */
    private static boolean openMultiMessageUrl(Activity activity, Message message) {
        //参数校验
        if (activity == null || message == null) {
            return false;
        }

        MessageContent messageContent = message.messageContent();
        // Any other content type reports false so openMessage handles it as an ordinary message.
        if (!(messageContent instanceof MessageContent.MultiMessageContent)) {
            return false;
        }


        List<MessageContent> list = ((MessageContent.MultiMessageContent)messageContent).contents();
        // An empty content list counts as not opened.
        if (Lists.isEmpty(list)) {
            return false;
        }

        // Only the first content is inspected; later items are never used even if they hold URLs.
        MessageContent firstContent = list.get(0);
        if (!(firstContent instanceof MessageContent.CustomMessageContent)) {
            return false;
        }

        MessageContent.CustomMessageContent contentCustomr = (MessageContent.CustomMessageContent)firstContent;
        String url = contentCustomr.url();
        // A custom item without a URL also falls back to the detail page.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The URL goes unchanged to the common web view under the "url" key, and returning true
        // tells openMessage to skip the detail page.
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
        return true;
    }

}
