/*
 * Implements TextTranslate for a message whose extension carries the original text and the source
 * and target languages. It first moves translate_rpc_status from the extension into local extras.
 * If that status is not already success and the inputs and conversation are present, it sends the
 * text through TranslateUtils.translateText. Before sending, emotions (when the switch is on) and
 * at-role mentions are swapped out, with what was replaced kept in maps that are applied in
 * reverse on the result. The callback writes provider and status fields into both maps, replaces
 * the text of text or reply content, writes the maps back to the message and then notifies the
 * listener.
 */
package com.alibaba.android.dingtalkim.translate;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.idl.TranslateResult;
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.TextTranslate;

import java.util.HashMap;
import java.util.Map;

public class TextTranslateImpl implements TextTranslate {
    private static final String TAG = "TextTranslateImpl";

    private static final String TRANSLATE_RESULT_NULL = "Translate result null";

    private static final String MESSAGE_CONTENT_INCORRECT = "Message content incorrect";

    @Override
    public void translate(Message message, Callback<Void> listener) {
        // A null message returns without calling the listener.
        if (message == null) {
            return;
        }

        Map<String , String> messageLocalExtras = message.localExtras();
        // Fresh maps stand in for missing ones; since updateMessageExtras writes them back, they
        // become the message's maps.
        final Map<String , String> localExtras = messageLocalExtras == null ? new HashMap<>(16) : messageLocalExtras;
        Map<String , String> messageExtension = message.extension();
        final Map<String , String> extension = messageExtension == null ? new HashMap<>(16) : messageExtension;

        //使用完清除
        String translateRPCStatus = extension.containsKey("translate_rpc_status")
                ? extension.get("translate_rpc_status") : localExtras.get("translate_rpc_status");
        // The status is taken from the extension when that key exists, otherwise kept from local
        // extras; afterwards it lives only in local extras.
        localExtras.put("translate_rpc_status",translateRPCStatus);
        extension.remove("translate_rpc_status");
        // Written back before the listener check, so the status is moved even when the caller
        // passes no listener.
        updateMessageExtras(message, localExtras, extension);

        if (listener == null) {
            return;
        }

        // An earlier successful RPC makes this call report success without translating again.
        if("translate_rpc_status_success".equals(translateRPCStatus)){
            listener.onSuccess(null);
            return;
        }

        // 获取原文&语言，任一为空不进行翻译
        String original = extension.get("msg_trans_original");
        String transFrom = extension.get("trans_from");
        String transTo = extension.get("trans_to");
        // Missing input is reported as success rather than an exception, so the caller moves on
        // without a failed status being written.
        if (StringUtils.isEmpty(original) || StringUtils.isEmpty(transFrom) || StringUtils.isEmpty(transTo)) {
            listener.onSuccess(null);
            return;
        }

        if (null == message.conversation()) {
            listener.onSuccess(null);
            return ;
        }

        final String finalOriginal;
        //对原文做表情处理
        final HashMap<String, String> emotions = new HashMap<>();
        // replaceEmotions fills emotions with what it replaced, and the same map is handed to
        // restoreEmotions on the translated text.
        if (ImSwitchUtils.isEmotionTranslateEnabled()) {
            finalOriginal = EmotionUtils.replaceEmotions(original , emotions);
        }else {
            finalOriginal = original;
        }
        final HashMap<String,String> atIdRoleMap = new HashMap<>();
        // At-roles are replaced after emotions and restored before them, undoing the two steps in
        // reverse; atOriginal is both the text sent and the text the result is compared with.
        String atOriginal = AtRoleTextUtils.replaceAtRoles(finalOriginal, message.atCustomRoleIds(),atIdRoleMap);

        com.alibaba.android.dingtalkim.chat.translate.TranslateUtils.translateText(message.conversation().conversationId(),
                message.messageId(), atOriginal, transFrom, transTo,
                "chat_auto", "send_tranx",
                new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object obj) {
                        TranslateResult result = (TranslateResult) obj;
                        if (result == null) {
                            // A null result goes through the same failure path as an RPC error, so
                            // the message gets the failed status.
                            onException(TAG, TRANSLATE_RESULT_NULL);
                            return;
                        } else {
                            //表示翻译后的文本与原文一样
                            if(atOriginal.equals(result.result)){
                                clearTranslateKeys(localExtras, extension);
                                updateMessageExtras(message, localExtras, extension);
                                listener.onSuccess(null);
                                return;
                            }
                            // Status fields are written before the content type is checked; for
                            // unsupported content, onException then overwrites them with the
                            // failed values.
                            applyLocalTranslateResult(localExtras, result);
                            applyExtensionTranslateResult(extension,result);
                        }

                        if (message.messageContent() instanceof MessageContent.TextContent) {
                            String transResult = AtRoleTextUtils.restoreAtRoles(result.result , atIdRoleMap);
                            if(ImSwitchUtils.isEmotionTranslateEnabled()){
                                transResult = EmotionUtils.restoreEmotions(transResult,emotions);
                            }
                            ((MessageContent.TextContent) message.messageContent()).setText(transResult);
                        } else if (message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                            String transResult = AtRoleTextUtils.restoreAtRoles(result.result , atIdRoleMap);
                            if(ImSwitchUtils.isEmotionTranslateEnabled()){
                                transResult = EmotionUtils.restoreEmotions(transResult,emotions);
                            }
                            ((MessageContent.ReplyMessageContent) message.messageContent()).setReplyText(transResult);
                        } else {
                            // Only text and reply content can receive the translation; any other
                            // type is treated as a failure.
                            onException(TAG, MESSAGE_CONTENT_INCORRECT);
                            return;
                        }

                        // The maps are pushed to the message only after the text is replaced, and
                        // success is reported last.
                        updateMessageExtras(message, localExtras, extension);
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        TraceUtils.trace("im" , TAG, StringUtils.concat("Translate error: code=[",
                                code ,"], message=[", reason, "]."));
                        // Both maps are set to status "2" and the local RPC status to failed, then
                        // written back before the listener hears the error; the listener is
                        // non-null here because of the earlier check.
                        applyLocalTranslateResult(localExtras, null);
                        applyExtensionTranslateResult(extension,null);
                        updateMessageExtras(message, localExtras, extension);
                        listener.onException(code,reason);
                    }

                    @Override
                    public void onProgress(Object obj, int progress) {

                    }
                });
    }

    /**
     * Success writes provider, provider URL, rate, RPC success and status "1"; a null result
     * writes RPC failed and status "2". The "translate" key is removed in both cases.
     */
    private static void applyLocalTranslateResult(Map<String, String> localExtras, TranslateResult result) {
        if (result != null) {
            localExtras.put("msg_trans_provider",result.provider);
            localExtras.put("trans_provider_url",result.providerUrl);
            localExtras.put("trans_rate", result.rateThisTranslation);
            localExtras.put("translate_rpc_status","translate_rpc_status_success");
            localExtras.put("translate_status","1");
        }else {
            localExtras.put("translate_rpc_status","translate_rpc_status_failed");
            localExtras.put("translate_status","2");
        }
        localExtras.remove("translate");
    }

    /**
     * Mirrors the local update without any RPC status, matching the rule that translate_rpc_status
     * is kept only in local extras.
     */
    private static void applyExtensionTranslateResult(Map<String , String > extension, TranslateResult result) {
        if (result != null){
            extension.put("msg_trans_provider",result.provider);
            extension.put("trans_provider_url",result.providerUrl);
            extension.put("trans_rate", result.rateThisTranslation);
            extension.put("translate_status","1");
        } else {
            extension.put("translate_status","2");
        }
        extension.remove("translate");
    }


    /**
     * Removes every translation field from both maps; the extension list has no
     * translate_rpc_status because translate has already moved it out.
     */
    private static void clearTranslateKeys(Map<String, String> localExtras, Map<String, String> extension) {
        if (null != localExtras) {
            localExtras.remove("msg_trans_original");
            localExtras.remove("msg_trans_provider");
            localExtras.remove("trans_provider_url");
            localExtras.remove("trans_rate");
            localExtras.remove("translate_rpc_status");
            localExtras.remove("translate_status");
            localExtras.remove("trans_from");
            localExtras.remove("trans_to");
            localExtras.remove("send_trans_format");
        }
        if (null != extension) {
            extension.remove("msg_trans_original");
            extension.remove("msg_trans_provider");
            extension.remove("trans_provider_url");
            extension.remove("trans_rate");
            extension.remove("translate_status");
            extension.remove("trans_from");
            extension.remove("trans_to");
            extension.remove("send_trans_format");
        }
    }

    /**
     * Pushes both maps to the message; a null message is ignored.
     */
    private static void updateMessageExtras(Message message, Map<String, String> localExtras, Map<String, String> extension) {
        if (message != null) {
            message.updateLocalExtras(localExtras);
            message.updateExtension(extension);
        }
    }


}
