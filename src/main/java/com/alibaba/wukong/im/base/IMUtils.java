/*
 * Shared helpers for the IM layer: login and argument guards that report failures to callbacks,
 * unique id and server-adjusted clock generation, and media auth handling. For media messages,
 * appendAuthParams picks the content type, serializes the message to JSON with buildMessageJson,
 * collects auth fields with buildAuthParams and merges them into the send extension. The resolve
 * methods choose between an auth URL, an auth media id from the extension, or the plain URL,
 * depending on whether auth is in use. ListCallback adapts an untyped Callback to a delegate that
 * expects a List.
 */
package com.alibaba.wukong.im.base;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.AuthProviderProxy;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.utils.Base62;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingServiceImpl;
import com.selrovel.protocol.android.LWP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM内部使用到的工具方法
 *
 */
public class IMUtils {

    /**
     * Business type passed as auth_bizType for IM media.
     */
    public static final String BIZ_TYPE_IM = "IM";
    /**
     * Returns false and reports "101004" to the callback when no user is logged in, so callers
     * should stop on false.
     */
    public static boolean checkLogin(Callback<?> callback) {
        if (!AuthService.getInstance().isLogin()) {
            TraceUtil.logWarnTagged("[TAG] Check login", "not login");
            CallbackUtils.onException(callback, "101004", "NOT_LOGIN_ERR");
            return false;
        }
        return true;
    }

    /**
     * Same login guard, but the "101004" error goes to every callback in the list.
     */
    public static <T> boolean checkLogin(List<Callback<T>> callbacks) {
        if (!AuthService.getInstance().isLogin()) {
            TraceUtil.logWarnTagged("[TAG] Check login", "not login");
            notifyException(callbacks, "101004", "NOT_LOGIN_ERR");
            return false;
        }
        return true;
    }

    /**
     * Rejects a null or empty id list with "101002"; it does not check the ids themselves.
     */
    public static boolean checkOpenIds(Callback<?> callback, List<Long> openIds) {
        if (openIds == null || openIds.isEmpty()) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR openid is empty");
            return false;
        }
        return true;
    }

    /**
     * Fails with "101002" only when the message is null.
     */
    public static boolean checkMessage(Callback<?> callback, Message message) {
        if (message == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR message must build from Conversation");
            return false;
        }
        return true;
    }

    /**
     * Base62 text of nextUniqueId, so it inherits that method's uniqueness within this process.
     */
    public static String generateBase62Id() {
        long id = nextUniqueId();
        return Base62.encode(id);
    }

    public static String encodeBase62(long num) {
        return Base62.encode(num);
    }

    /**
     * 计数器
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    /**
     * Synchronized so the reset and the increment happen as one step across threads.
     */
    public static synchronized long nextUniqueId(){
        // Wraps the counter once it reaches 10000, so the multiplier below cycles through 1 to
        // 10000.
        idCounter.compareAndSet(10000, 0);
        // Counter times 10^13 sits above the millisecond clock: with time 1,700,000,000,000 and
        // counter 3 the result is 30,000,000,000,000 + 1,700,000,000,000. The largest value, about
        // 10^17, stays well within a long.
        return getServerTimeMillis() + idCounter.incrementAndGet()*10000000000000L;
    }

    /**
     * Prefers the local clock unless it has drifted more than 30 seconds from server time.
     */
    public static long getServerTimeMillis() {
        long serverTimeMsec = LWP.currentServerTime();
        long systemMillis = System.currentTimeMillis();
        // A non-positive server time is taken as unavailable, so the local clock is used.
        if(serverTimeMsec <= 0) {
            return systemMillis;
        }
        // Example: local 100,000 and server 40,000 differ by 60,000 ms, which is over 30,000, so
        // 40,000 is returned.
        long timeDiff = Math.abs(systemMillis - serverTimeMsec);
        // 系统时间和服务端时间差超过30s 使用server时间 否则使用systemTime
        return timeDiff > 30*1000L ? serverTimeMsec : systemMillis;
    }

    /**
     * bizEntity holds slaveId, which appendAuthParams fills with the message JSON; authCode is
     * added only when non-empty.
     */
    public static Map<String, String> buildAuthParams(String bizType, String slaveId,
                                                      String authCode, Map<String, String> sendExtension) {
        Map<String, String> authParams = new HashMap<String, String>();
        authParams.put(AUTH_BIZ_TYPE_KEY, bizType);
        authParams.put(AUTH_BIZ_ENTITY_KEY, slaveId);
        if (!TextUtils.isEmpty(authCode)) {
            authParams.put(KEY_AUTH_CODE_ALIAS, authCode);
        }

        if (sendExtension != null && !sendExtension.isEmpty()) {
            for (Map.Entry<String, String> entry : sendExtension.entrySet()) {
                String key = entry.getKey();
                // Copies every extension entry whose key starts with "auth_" in any case, so
                // "Auth_X" is kept and "foo" dropped; such keys can also overwrite auth_bizType
                // and auth_bizEntity set above.
                if (key != null && key.toLowerCase().startsWith("auth_")) {
                    authParams.put(key, entry.getValue());
                }
            }
        }

        return authParams;
    }

    /**
     * Adds auth fields to sendExtension for image, audio, video and common video content only. The
     * map passed in is changed in place, or a new one is made when it is null. Other content
     * types, or a null message, return sendExtension untouched.
     */
    public static Map<String, String> appendAuthParams(Message message, Map<String, String> sendExtension) {
        Map<String, String> authParams = null;
        if (message != null && message.messageContent() != null) {
            // Each pair of type codes casts to the content class shown, so the type must match
            // that class or the cast throws.
            switch (message.messageContent().type()) {
                case 2:
                case 251: {
                    MessageContent.ImageContent mediaContent = (MessageContent.ImageContent) message.messageContent();
                    // The auth_ keys come from the message's own extension; sendExtension only
                    // receives the result.
                    authParams = IMUtils.buildAuthParams(BIZ_TYPE_IM, IMUtils.buildMessageJson(message),
                            mediaContent.getAuthCode(), message.extension());
                    break;
                }
                case 3:
                case 252: {
                    MessageContent.AudioContent mediaContent = (MessageContent.AudioContent) message.messageContent();
                    authParams = IMUtils.buildAuthParams(BIZ_TYPE_IM, IMUtils.buildMessageJson(message),
                            mediaContent.getAuthCode(), message.extension());
                    break;
                }
                case 103:
                case 253: {
                    MessageContent.VideoContent mediaContent = (MessageContent.VideoContent) message.messageContent();
                    authParams = IMUtils.buildAuthParams(BIZ_TYPE_IM, IMUtils.buildMessageJson(message),
                            mediaContent.getAuthCode(), message.extension());
                    break;
                }
                case 202:
                case 254: {
                    MessageContent.CommonVideoContent mediaContent = (MessageContent.CommonVideoContent) message.messageContent();
                    authParams = IMUtils.buildAuthParams(BIZ_TYPE_IM, IMUtils.buildMessageJson(message),
                            mediaContent.getAuthCode(), message.extension());
                    break;
                }
                default:
                    break;
            }
        }

        // No media content matched, so nothing is merged.
        if (authParams == null) {
            return sendExtension;
        }

        // Null input gets a fresh map, so the return value is non-null only when auth fields were
        // built.
        if (sendExtension == null) {
            sendExtension = new HashMap<String, String>();
        }
        sendExtension.putAll(authParams);
        return sendExtension;
    }

    /**
     * Produces {"cid":...,"msgId":...}; cid is left out when the message has no conversation, and
     * null is returned for a null message.
     */
    public static String buildMessageJson(Message message) {
        if (message != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (message.conversation() != null) {
                    jsonObject.put(KEY_CID, message.conversation().conversationId());
                }
                // The id is stored as a decimal string, so id 42 gives "msgId":"42".
                jsonObject.put(KEY_MSG_ID, String.valueOf(message.messageId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * Both ids must be non-empty or the result is null.
     */
    public static String buildJson(String conversationId, String messageId) {
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(messageId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_CID, conversationId);
                jsonObject.put(KEY_MSG_ID, messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        return null;
    }

    public static String resolveMediaUrl(MessageContent.MediaContent mediaContent, Message message) {
        return resolveMediaUrl(mediaContent, message, false);
    }

    /**
     * With forceRemoteUrl or auth enabled, a non-empty auth URL wins outright; otherwise
     * resolveUrl decides, with the message extension when a message is given.
     */
    public static String resolveMediaUrl(MessageContent.MediaContent mediaContent, Message message, boolean forceRemoteUrl) {
        if (mediaContent == null) {
            return null;
        }

        if ((forceRemoteUrl || AuthProviderProxy.getInstance().useAuth()) && !TextUtils.isEmpty(mediaContent.getAuthUrl())) {
            return mediaContent.getAuthUrl();
        }

        if (message != null) {
            return resolveUrl(mediaContent.url(), mediaContent.getAuthUrl(), message.extension(), forceRemoteUrl);
        } else {
            return resolveUrl(mediaContent.url(), mediaContent.getAuthUrl(), null, forceRemoteUrl);
        }
    }

    public static String resolveUrl(String url, String authUrl, Map<String, String> extension) {
        return resolveUrl(url, authUrl, extension, false);
    }

    /**
     * Order of choice: auth URL, then a non-empty authMediaId from the extension, then the plain
     * URL; the first two are used only when auth is on or forceRemoteUrl is set.
     */
    public static String resolveUrl(String url, String authUrl, Map<String, String> extension, boolean forceRemoteUrl) {
        if ((forceRemoteUrl || AuthProviderProxy.getInstance().useAuth()) && !TextUtils.isEmpty(authUrl)) {
            return authUrl;
        }

        // A present but empty authMediaId falls through to the plain URL.
        if ((forceRemoteUrl || AuthProviderProxy.getInstance().useAuth())
                && extension != null
                && extension.containsKey(KEY_AUTH_MEDIA_ID)) {
            String mediaId = extension.get(KEY_AUTH_MEDIA_ID);
            if (!TextUtils.isEmpty(mediaId)) {
                return mediaId;
            }
        }

        return url;
    }

    /**
     * Same order as resolveUrl for a video's cover picture, using picAuthUrl and picAuthMediaId,
     * but with no force option: without auth it always returns picUrl.
     */
    public static String resolvePicUrl(MessageContent.CommonVideoContent mediaContent, Message message) {
        if (mediaContent == null) {
            return null;
        }

        if (AuthProviderProxy.getInstance().useAuth()
                && !TextUtils.isEmpty(mediaContent.getPicAuthUrl())) {
            return mediaContent.getPicAuthUrl();
        }

        if (AuthProviderProxy.getInstance().useAuth()
                && message != null && message.extension() != null
                && message.extension().containsKey(KEY_PIC_AUTH_MEDIA_ID)) {
            String mediaId = message.extension(KEY_PIC_AUTH_MEDIA_ID);
            if (!TextUtils.isEmpty(mediaId)) {
                return mediaId;
            }
        }

        return mediaContent.picUrl();
    }

    private static final String FEATURE_SWITCH_GROUP = "dt_feature_switch";
    private static final String LAST_MESSAGE_GROUP_TASK_KEY = "f_im_last_message_group_task";
    /**
     * The feature is on unless the cloud setting says otherwise.
     */
    public static boolean isLastMessageGroupTaskEnabled() {
        CloudSetting setting = CloudSettingServiceImpl.getInstance().getSetting(FEATURE_SWITCH_GROUP, LAST_MESSAGE_GROUP_TASK_KEY);
        // A missing setting leaves the feature enabled.
        if (setting == null) {
            return true;
        }
        String value = setting.getValue();
        int intValue = Utils.parseInt(value);
        // Only a parsed value of 0 enables it; any other number disables it.
        return intValue == 0 ? true : false;
    }

    /**
     * Calls onSuccess on each callback with the same result object; a null or empty list does
     * nothing.
     */
    public static <T> void notifySuccess(List<Callback<T>> callbackList, T results) {
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }

        for (Callback<T> callback : callbackList) {
            CallbackUtils.onSuccess(callback, results);
        }
    }

    /**
     * Reports the same code and reason to each callback; a null or empty list does nothing.
     */
    public static <T> void notifyException(List<Callback<T>> callbackList, String code, String reason) {
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }

        for (Callback<T> callback : callbackList) {
            CallbackUtils.onException(callback, code, reason);
        }
    }

    /**
     * Keys written by buildAuthParams.
     */
    private static final String AUTH_BIZ_TYPE_KEY = "auth_bizType";
    private static final String AUTH_BIZ_ENTITY_KEY = "auth_bizEntity";
    private static final String KEY_AUTH_CODE_ALIAS = "authCode";

    /**
     * Public keys for the message JSON and for auth values read from message extensions.
     */
    public static final String KEY_CID = "cid";
    public static final String KEY_MSG_ID = "msgId";
    public static final String KEY_AUTH_MEDIA_ID = "authMediaId";
    public static final String KEY_AUTH_CODE = "authCode";
    public static final String KEY_PIC_AUTH_MEDIA_ID = "picAuthMediaId";
    public static final String KEY_PIC_AUTH_CODE = "picAuthCode";
    /**
     * True when the extension has a "sendByPreviewActionTime" entry of any value, even an empty
     * one.
     */
    public static boolean isSentByPreviewAction(Message message) {
        if (message == null) {
            return false;
        }

        String sendByPreviewActionTime =
                message.extension("sendByPreviewActionTime");
        return sendByPreviewActionTime != null;
    }

    /**
     * True for zero and negative values.
     */
    public static boolean isNonPositive(long value) {
        return value <= 0;
    }

    /**
     * Adapts an untyped Callback to a delegate that expects a List. The same results list object
     * is reused on every call: it is cleared and refilled before each hand-off, so the delegate
     * should copy it if it must keep data past the next call. With a null delegate every call does
     * nothing.
     */
    public static class ListCallback<T> implements Callback {
        /**
         * Created lazily on the first progress or success call.
         */
        private List<? super T> results;
        private final Callback<List<? super T>> delegate;
        public ListCallback(Callback<List<? super T>> delegate) {
            this.delegate = delegate;
        }

        /**
         * A null data list gives the delegate an empty list, not null.
         */
        public void notifyProgress(List<T> data, int progress) {
            if (delegate != null) {
                if (results == null) {
                    results = new ArrayList<Object>();
                }
                // Clearing before filling keeps data from an earlier progress call out of this
                // one.
                results.clear();
                if (data != null) {
                    results.addAll(data);
                }
                delegate.onProgress(results, progress);
            }
        }

        /**
         * Same fill steps as notifyProgress, then onSuccess.
         */
        public void notifySuccess(List<T> data) {
            if (delegate != null) {
                if (results == null) {
                    results = new ArrayList<Object>();
                }
                results.clear();
                if (data != null) {
                    results.addAll(data);
                }
                delegate.onSuccess(results);
            }
        }

        /**
         * Assumes the incoming object is a List of T; any other type throws a ClassCastException
         * when the cast is made.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object data) {
            notifySuccess((List<T>) data);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onProgress(Object data, int progress) {
            notifyProgress((List<T>) data, progress);
        }

        /**
         * Errors pass through unchanged.
         */
        @Override
        public void onException(String code, String reason) {
            if (delegate != null) {
                delegate.onException(code, reason);
            }
        }
    }
}
