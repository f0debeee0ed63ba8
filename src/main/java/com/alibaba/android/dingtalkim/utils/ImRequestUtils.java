package com.alibaba.android.dingtalkim.utils;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.Map;

/**
 * The auth parameters that a request for a message's media carries: biz type "IM", the message
 * (as the engine's JSON of conversation and message id), the media's auth code and the message's
 * "auth_" extension entries. The chat asks for them under several names; all give the same map.
 */
public class ImRequestUtils {

    public static Map<String, String> buildRequestParams(Message message, String authCode, Map<String, String> extension) {
        return IMUtils.buildAuthParams(IMUtils.BIZ_TYPE_IM, IMUtils.buildMessageJson(message), authCode, extension);
    }

    public static Map<String, String> a(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildAuthParams(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildRequestHeaders(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildAuthHeaders(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildRequestExtras(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildRequestMap(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    public static Map<String, String> buildForwardExtension(Message message, String authCode, Map<String, String> extension) {
        return buildRequestParams(message, authCode, extension);
    }

    /** For a video's cover picture, authCode is the picture's own auth code. */
    public static Map<String, String> buildImageParams(Message message, String picAuthCode, Map<String, String> extension) {
        return buildRequestParams(message, picAuthCode, extension);
    }

    public static Map<String, String> buildImageRequestParams(Message message, String picAuthCode, Map<String, String> extension) {
        return buildRequestParams(message, picAuthCode, extension);
    }
}
