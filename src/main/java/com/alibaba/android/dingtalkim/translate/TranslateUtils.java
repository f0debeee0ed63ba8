/*
 * Runs message translation for chats. It keeps a per-conversation auto-translate switch and a
 * one-time tip flag, sends message text to the first translation extension point it finds, and
 * records progress and results in each message's local extras. Both translation entry points take
 * the same path: rewrite at-mentions, set translate_status to "3", post a refresh, call
 * requestTranslation, then in the ApiCallback write the outcome keys, save them with
 * updateLocalExtras and post another refresh. Each refresh runs on the main-thread handler and
 * tells each non-null registered MessageChangeListener that the message's extension changed.
 * translateReceivedMessage also checks AITranslateTaskManager, so a message whose request failed
 * is not sent again.
 */
package com.alibaba.android.dingtalkim.translate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.EpTranslate;
import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.TranslateResult;
import com.alibaba.android.dingtalk.translation.TranslationContainer;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.adapter.message.listener.MessageListenerManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateUtils {

    /**
     * Serves as both the SharedPreferences file name and the boolean key inside that file.
     */
    private static final String TIP_RECORD_PREF = "translate_function_tip_record";
    private static final String TAG = "TranslateUtils";

    /**
     * The switch lives in the conversation's local extras under "receive_auto_translate". Only the
     * exact value "on" counts as enabled, so a null conversation, a missing key or "off" all give
     * false.
     */
    public static boolean isAutoTranslateEnabled(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        String status = conversation.localExtras("receive_auto_translate");
        return "on".equals(status);
    }

    /**
     * Writes "on" or "off" into the existing local extras map and saves the whole map back, so
     * other local keys are kept. When the conversation has no local extras, the saved map holds
     * only this one key.
     */
    public static void setAutoTranslateEnabled(Conversation conversation, boolean enabled) {
        if (conversation == null) {
            return;
        }
        Map<String, String> extra = conversation.localExtras();
        if (extra == null) {
            extra = new HashMap<>(1);
        }
        extra.put("receive_auto_translate", enabled ? "on" : "off");
        conversation.updateLocalExtras(extra);
    }


    /**
     * Returns the flag stored under TIP_RECORD_PREF. It reads false until markTranslateTipShown
     * has written true, and it returns true only if no preferences object comes back.
     */
    public static boolean shouldShowTranslateTip() {
        SharedPreferences support = DinggovAppContext.getApplication().getSharedPreferences(TIP_RECORD_PREF, Context.MODE_PRIVATE);
        if (support != null) {
            return support.getBoolean(TIP_RECORD_PREF, false);
        }
        return true;
    }

    /**
     * apply() writes to disk in the background. Any exception thrown while editing is logged under
     * "updateTranslateTipOpen" and not rethrown.
     */
    public static void markTranslateTipShown() {
        SharedPreferences support = DinggovAppContext.getApplication()
                .getSharedPreferences(TIP_RECORD_PREF, Context.MODE_PRIVATE);
        if (support != null) {
            try {
                support.edit().putBoolean(TIP_RECORD_PREF, true).apply();
            } catch (Exception e) {
                IMLogger.logException(TAG, "updateTranslateTipOpen", e);
            }
        }
    }

    /**
     * Does nothing when the platform has no NavService registered. Otherwise it navigates from the
     * application context to the translation language page path.
     */
    public static void openTranslateLanguagePage() {
        NavService navService = BundlePlatform.getService(NavService.class);
        if (navService != null) {
            navService.navigate(DinggovAppContext.getApplication(), Uri.parse("/translation/translate_language.html"));
        }
    }

    /**
     * Translates a message on demand and reports the outcome in the message's local extras. A null
     * message, empty content or empty at-resolved text returns at once without calling callback.
     * Only the result path calls callback, with the result even when it is null or empty;
     * onException reports through a toast and the message state only.
     */
    public static void translateMessage(Message message, String content, Callback<TranslateResult> callback) {
        if (message == null || TextUtils.isEmpty(content)) {
            return;
        }
        String originalAtString = MessageUtils.getOriginalAtText(message, content);
        if (TextUtils.isEmpty(originalAtString)) return;
        // The at-mention rewrite runs only when the message carries at least one at open id. With
        // none, the at-resolved text goes to the engine unchanged.
        if (message.atOpenIds() != null && message.atOpenIds().size() > 0) {
            originalAtString = ChatUtil.replaceAtOpenIds(originalAtString, message.atOpenIds());
            originalAtString = ChatUtil.formatAtText(originalAtString, message.atOpenIds(), null, ' ');
        }
        Map<String, String> extra = message.localExtras();
        if (extra == null) {
            extra = new HashMap<>();
        }
        // Sets the status before the request starts and posts a refresh, so listeners redraw while
        // the request is pending. The map is saved later, in the callback.
        extra.put("translate_status", "3");
        refreshMessageAsync(message);

        // Copied into an effectively final local so the anonymous ApiCallback can capture it;
        // messageType is captured so the engine name can be stored with the result.
        Map<String, String> finalExtra = extra;
        String messageType = AutoTranslateUtil.getTranslateEngine();

        requestTranslation(originalAtString, messageType, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                onTranslateResult((TranslateResult) o);
            }

            // A null result or a result with empty content counts as failure: the status is
            // cleared, MsgTranslateResult becomes "failed" and an error toast is shown. Otherwise
            // the text is stored under "translate", the status becomes "1", MsgTranslateResult is
            // emptied and the engine name goes under "translate_type".
            void onTranslateResult(TranslateResult translateResult) {
                if (translateResult == null || TextUtils.isEmpty(translateResult.getContent())) {
                    finalExtra.put("translate_status", null);
                    finalExtra.put("MsgTranslateResult", "failed");
                    TraceUtils.logTraceError("im", TAG, "translate ret null");
                    AndTools.showErrorToast("-1", DinggovAppContext.getApplication().getString(R.string.im_translate_result_invalid));
                } else {
                    String translateContent = translateResult.getContent();
                    finalExtra.put("translate", translateContent);
                    finalExtra.put("translate_status", "1");
                    finalExtra.put("MsgTranslateResult", "");
                    finalExtra.put("translate_type", messageType);
                    TraceUtils.logTraceError("im", TAG, "translate success");
                }
                // The extras are saved before the refresh is posted, so listeners see the final
                // state when they redraw.
                message.updateLocalExtras(finalExtra);
                refreshMessageAsync(message);
                if (callback != null) {
                    callback.onSuccess(translateResult);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (TextUtils.isEmpty(reason)) {
                    reason = DinggovAppContext.getApplication().getString(R.string.im_translate_unknown_error);
                }
                AndTools.showErrorToast(code, reason);
                finalExtra.put("translate_status", null);
                finalExtra.put("MsgTranslateResult", "failed");
                message.updateLocalExtras(finalExtra);
                refreshMessageAsync(message);
                TraceUtils.logTraceError("im", TAG, StringUtils.concat(new String[]{code, " ", reason}));
            }
        });
    }


    /**
     * Translates a received message, for example under auto-translate, and tells callback of every
     * early exit through onException with an empty code. The guards run in order: missing input, a
     * cached earlier failure, a translation already stored for the current engine, then a request
     * already marked "loading". Unlike translateMessage, it uses the plain content rather than
     * MessageUtils.getOriginalAtText, shows no toast, and reports success as onSuccess(null).
     */
    public static void translateReceivedMessage(Conversation conversation, Message message, String content,
                                                Callback<Void> callback) {
        if (message == null || TextUtils.isEmpty(content)) {
            if (callback != null) {
                callback.onException("", "message == null || TextUtils.isEmpty(content)");
            }
            return;
        }
        // A message whose last request failed is marked failed through AutoTranslateUtil instead
        // of being requested again. That cached failure is written by this method's own
        // onException.
        if (isTranslateFailedLastTime(message)) {
            AutoTranslateUtil.markTranslateFailed(message);
            if (callback != null) {
                callback.onException("", "isRequestTranslateFailedLastTime");
            }
            return;
        }
        String originalAtString = content;
        if (TextUtils.isEmpty(originalAtString)) {
            if (callback != null) {
                callback.onException("", "TextUtils.isEmpty(originalAtString)");
            }
            return;
        }
        if (message.atOpenIds() != null && message.atOpenIds().size() > 0) {
            originalAtString = ChatUtil.replaceAtOpenIds(originalAtString, message.atOpenIds());
            originalAtString = ChatUtil.formatAtText(originalAtString, message.atOpenIds(), null, ' ');
        }
        String messageType = AutoTranslateUtil.getTranslateEngine();

        // Skips the request when the message already holds a translation from the engine now
        // selected. A message translated by a different engine goes through.
        if (AutoTranslateUtil.hasTranslateType(message, messageType)) {
            if (callback != null) {
                callback.onException("", "translateReceiveMsg isOriginAndCompileLanguageSame");
            }
            return;
        }

        Map<String, String> extra = message.localExtras();
        if (extra == null) {
            extra = new HashMap<>();
        } else if ("loading".equals(extra.get("MsgTranslateResult"))) {
            if (callback != null) {
                callback.onException("", "translateReceiveMsg is loading");
            }
            return;
        }
        // Both keys are set before the request. On success "loading" becomes "translated"; on
        // either failure path it becomes "failed", which lets later calls through the loading
        // guard again.
        extra.put("translate_status", "3");
        extra.put("MsgTranslateResult", "loading");
        refreshMessageAsync(message);

        Map<String, String> finalExtra = extra;

        String finalMessageType1 = messageType;
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                onTranslateResult((TranslateResult) o);
            }

            void onTranslateResult(TranslateResult translateResult) {
                if (translateResult == null || TextUtils.isEmpty(translateResult.getContent())) {
                    finalExtra.put("translate_status", null);
                    finalExtra.put("MsgTranslateResult", "failed");
                    TraceUtils.logTraceError("im", TAG, "translate ret null");
                } else {
                    String translateContent = translateResult.getContent();
                    finalExtra.put("translate", translateContent);
                    finalExtra.put("translate_status", "1");
                    finalExtra.put("MsgTranslateResult", "translated");
                    finalExtra.put("translate_type", finalMessageType1);
                    TraceUtils.logTraceError("im", TAG, "translate suc");
                }
                message.updateLocalExtras(finalExtra);
                refreshMessageAsync(message);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // Records the failure by message id, so the next call for this message stops at
                // isTranslateFailedLastTime without contacting the engine.
                AITranslateTaskManager.getInstance().cacheTranslation(message.messageId(), "failed");
                finalExtra.put("translate_status", null);
                finalExtra.put("MsgTranslateResult", "failed");
                message.updateLocalExtras(finalExtra);
                refreshMessageAsync(message);
                if (callback != null) {
                    callback.onException(code, reason);
                }
                TraceUtils.logTraceError("im", TAG, StringUtils.concat(new String[]{code, " ", reason}));
            }
        };
        if (TextUtils.isEmpty(originalAtString)) return;
        requestTranslation(originalAtString, messageType, apiCallback);
    }

    /**
     * Reads the value cached for this message id in AITranslateTaskManager. Only the exact string
     * "failed" counts, and a null message gives false.
     */
    private static boolean isTranslateFailedLastTime(Message message) {
        if (message != null) {
            String temp = AITranslateTaskManager.getInstance().getTranslation(message.messageId());
            return "failed".equals(temp);
        }
        return false;
    }

    /**
     * Builds a new TranslationContainer on each call and always uses the first translator in its
     * list. An empty or missing list, or a null first entry, ends in callback.onException with an
     * empty code, so the callers' failure handling runs as for an engine error.
     */
    private static void requestTranslation(String content, String messageType, ApiCallback<TranslateResult> callback) {
        TranslationContainer container = new TranslationContainer();
        List<EpTranslate> translations = container.getTranslators();
        if (translations == null || translations.size() == 0) {
            if (callback != null) {
                callback.onException("", "not found ep point");
            }
            return;
        }
        EpTranslate translate = translations.get(0);
        if (translate == null) {
            if (callback != null) {
                callback.onException("", "ep point exception");
            }
            return;
        }

        translate.translateText(content, messageType, callback);
    }


    /**
     * Posts to the main-thread handler so listeners are notified on the UI thread, whatever thread
     * the translation callback runs on. Each call posts its own notification.
     */
    public static void refreshMessageAsync(final Message message) {
        ThreadPool.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyMessageChanged(message);
            }
        });
    }

    /**
     * Each non-null listener receives a one-element list holding only this message through
     * onExtensionChanged.
     */
    private static void notifyMessageChanged(Message message) {
        for (MessageChangeListener listener : MessageListenerManager.Companion.getInstance().getChangeListeners()) {
            if (listener != null) {
                listener.onExtensionChanged(Arrays.asList(message));
            }
        }
    }

    // 可翻译的消息类型
    public static boolean isTranslatableMsgType(int originType) {
        // Only the type codes 1 and 1205 return true; every other value, including 0 and
        // negatives, returns false.
        return originType == 1 || originType == 1205;
    }
}
