package com.alibaba.wukong.im.adapter;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMRpcDataType;
import com.alibaba.android.ark.AIMRpcRequestHeader;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.constant.Constants;
import com.alibaba.wukong.im.adapter.utils.ImSdkAdapterConfigUtil;
import com.selrovel.idl.client.RequestParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the engine adapter: the current user as the auth service knows it, the app's
 * switches for video messages, and the conversions between the app's and the engine's request
 * and error types.
 */
public final class Utils {

    private static final String VIDEO_COMPRESSION_KEY = "enable_video_compression";
    private static final String NEW_VIDEO_TYPE_KEY = "im_use_new_video_type";
    /** Seconds, as the pickers' "video_duration_limit" counts them. */
    private static final String DEFAULT_MAX_VIDEO_SECONDS = "300";

    private Utils() {
    }

    /** The current user's open id, 0 before login. */
    public static long getCurrentUid() {
        return AuthService.getInstance().getOpenId();
    }

    public static long currentUid() {
        return getCurrentUid();
    }

    public static long getCurrentOpenId() {
        return getCurrentUid();
    }

    /** Short name of {@link #getCurrentUid()} that some callers use. */
    public static long b() {
        return getCurrentUid();
    }

    public static String getDomain() {
        String domain = AuthService.getInstance().getDomain();
        return domain == null ? "" : domain;
    }

    public static String currentDomain() {
        return getDomain();
    }

    /** The current user as the engine names users. */
    public static AIMUserId getCurrentUserId() {
        return new AIMUserId(String.valueOf(getCurrentUid()), getDomain());
    }

    /** The user whose engine manager the adapter works with. */
    public static AIMUserId getUid() {
        return getCurrentUserId();
    }

    /** A copy of the map ordered by key, largest first when descending. */
    public static <V> Map<Long, V> toSortedMap(Map<Long, V> map, boolean descending) {
        TreeMap<Long, V> sorted = descending ? new TreeMap<Long, V>(Collections.<Long>reverseOrder())
                : new TreeMap<Long, V>();
        if (map != null) {
            sorted.putAll(map);
        }
        return sorted;
    }

    /** Reports an engine error to the app's callback, with the error's code and reason. */
    public static void notifyError(Callback<?> callback, AIMError error) {
        if (error == null) {
            CallbackUtils.onException(callback, "-1", "unknown error");
        } else {
            CallbackUtils.onException(callback, String.valueOf(error.code), error.reason);
        }
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The engine's request header for the app's request params. */
    public static AIMRpcRequestHeader convertRequestParams(RequestParams params) {
        AIMRpcRequestHeader header = new AIMRpcRequestHeader();
        header.dataType = AIMRpcDataType.DT_MSGPACK;
        if (params != null) {
            header.dataType = params.dataType == 1 ? AIMRpcDataType.DT_JSON : AIMRpcDataType.DT_MSGPACK;
            header.timeoutMs = (int) Math.min(Integer.MAX_VALUE, Math.max(0L, params.timeout));
            header.enableRetry = params.retry;
            header.kvParams = params.headers == null ? new HashMap<String, String>()
                    : new HashMap<String, String>(params.headers);
        }
        return header;
    }

    public static AIMRpcRequestHeader toAimParams(RequestParams params) {
        return convertRequestParams(params);
    }

    /** Whether a sent video is compressed first (the app's "enable_video_compression" switch). */
    public static boolean isVideoCompressEnabled() {
        return ImSdkAdapterConfigUtil.getBooleanConfig(VIDEO_COMPRESSION_KEY, true);
    }

    /** Whether video messages go out as the common video type (202) instead of the old one (103). */
    public static boolean useNewVideoType() {
        return ImSdkAdapterConfigUtil.getBooleanConfig(NEW_VIDEO_TYPE_KEY, false);
    }

    public static boolean isVideoMessage(Message message) {
        return message != null && message.messageContent() instanceof MessageContent.CommonVideoContent;
    }

    /** The longest video that may be sent, in milliseconds. */
    public static long maxVideoDuration() {
        String seconds = ImSdkAdapterConfigUtil.getStringConfig(Constants.selectableVideoMaxDurationKey,
                DEFAULT_MAX_VIDEO_SECONDS);
        long value = parseLong(seconds);
        return (value > 0 ? value : parseLong(DEFAULT_MAX_VIDEO_SECONDS)) * 1000L;
    }

    /** The template params of a message's offline push: none beyond the template itself. */
    public static String xpnTemplateParam() {
        return "{}";
    }

    public static String getXpnPushExtra() {
        return xpnTemplateParam();
    }

    /**
     * The audio type of a recording by its file extension: 1 opus, 2 ogg, 3 amr, 4 aac or m4a,
     * 5 mp3, 6 wav, 0 for anything else.
     */
    public static int getAudioType(String path) {
        if (path == null) {
            return 0;
        }
        int dot = path.lastIndexOf('.');
        String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "opus":
                return 1;
            case "ogg":
                return 2;
            case "amr":
                return 3;
            case "aac":
            case "m4a":
                return 4;
            case "mp3":
                return 5;
            case "wav":
                return 6;
            default:
                return 0;
        }
    }
}
