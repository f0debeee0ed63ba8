package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.im.AuthProviderProxy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.Map;

/**
 * The address of a message's media: its auth url (or the message's "authMediaId") when the engine
 * works with auth, else its plain url. The engine's IMUtils does the choosing.
 */
public class AuthUrlUtil {

    public static boolean needAuth(Message message) {
        return message != null && AuthProviderProxy.getInstance().useAuth();
    }

    public static String getAuthUrl(MessageContent.MediaContent content, Message message) {
        return IMUtils.resolveMediaUrl(content, message);
    }

    public static String getAuthMediaUrl(MessageContent.MediaContent content, Message message) {
        return getAuthUrl(content, message);
    }

    public static String getMediaAuthUrl(MessageContent.MediaContent content, Message message) {
        return getAuthUrl(content, message);
    }

    public static String buildAuthUrl(MessageContent.MediaContent content, Message message) {
        return getAuthUrl(content, message);
    }

    public static String getAuthImageUrl(MessageContent.ImageContent content, Message message) {
        return getAuthUrl(content, message);
    }

    /** forceRemote takes the auth url even when the engine works without auth. */
    public static String getAuthImageUrl(MessageContent.ImageContent content, Message message, boolean forceRemote) {
        return IMUtils.resolveMediaUrl(content, message, forceRemote);
    }

    public static String getImageUrl(MessageContent.ImageContent content, Message message, boolean forceRemote) {
        return getAuthImageUrl(content, message, forceRemote);
    }

    public static String getAuthVideoUrl(MessageContent.CommonVideoContent content, Message message) {
        return getAuthUrl(content, message);
    }

    /** The cover picture of a video. */
    public static String getVideoPicUrl(MessageContent.VideoContent content, Message message) {
        if (content instanceof MessageContent.CommonVideoContent) {
            return IMUtils.resolvePicUrl((MessageContent.CommonVideoContent) content, message);
        }
        return content == null ? null : content.picUrl();
    }

    public static String buildVideoCoverAuthUrl(MessageContent.VideoContent content, Message message) {
        return getVideoPicUrl(content, message);
    }

    public static String buildAuthUrl(String url, String authUrl, Map<String, String> extension) {
        return IMUtils.resolveUrl(url, authUrl, extension);
    }
}
