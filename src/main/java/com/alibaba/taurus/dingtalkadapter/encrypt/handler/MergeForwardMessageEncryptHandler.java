/*
 * Re-encrypts a merge-forward custom message so its payload can be sent under new encryption
 * parameters. encryptMessage reads the content extension map and runs the title and each type-1
 * sub-message text through transferText, which decrypts when needed and then encrypts with params
 * built from the message. It rewrites the cipher headers (cwk) of other sub-messages through
 * MessageEncryptHelperV2.transferCypherHeader and sends type-1205 sub-messages to
 * transferReplyMessage. The rewritten JSON is then stored back into the extension. The first
 * failing step makes encryptMessage return false; the code does not undo changes it already made.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.handler;

import android.text.TextUtils;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.android.encrypt.sdk.EncryptSdkException;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.IMEncryptMetaWrap;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.ReplyMergeForwardModel;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;

import java.util.Map;

/**
 * @Description 合并转发消息加密
 */
public class MergeForwardMessageEncryptHandler implements MsgEncryptHandler {
    private static final String TAG = "MergeForwardMessageEncryptHandler";

    /**
     * Returns true only after the title and every sub-message in "content" have been processed.
     * Any failing step returns false at once. Any exception, including a failed cast or a missing
     * "content" array, is caught at the bottom and also yields false.
     */
    @Override
    public boolean encryptMessage(Message message, IEncryptSdk iEncryptSdk, EncryptParams encryptParams) {
        try {
            // Text is re-encrypted with these params, built from the message itself, while
            // cipher-header transfers below use the caller's encryptParams.
            EncryptParams transferEncryptParam = MessageEncryptHelperV2.buildEncryptParams(message);

            CustomContentImpl messageContent = (CustomContentImpl) message.messageContent();
            Map<String,String> customDataMap = messageContent.extension();
            // An empty or missing title fails the whole message: with open_crypto unset,
            // transferText copies "" unchanged, sees it is empty and returns null.
            String title = transferText(customDataMap.get("title"),iEncryptSdk,message,transferEncryptParam);
            if (TextUtils.isEmpty(title)) {
                IMLogger.logError(TAG, "decryptMergeForwardMessage failed!");
                return false;
            }
            customDataMap.put("title",title);

            //待落库的contents
            JSONArray contents = JSON.parseArray(customDataMap.get("content"));
            // Each sub-message is handled by its msgContentType. Type 1 has its "text"
            // re-encrypted, 1205 goes to transferReplyMessage, and every other type only has the
            // cipher data in its ext rewritten.
            for (int i = 0; i < contents.size(); i++) {
                JSONObject subMsg = contents.getJSONObject(i);
                if (subMsg.getIntValue("msgContentType") == 1) {
                    String text = subMsg.getString("text");
                    // The original text is logged on failure, because the variable is overwritten
                    // by the assignment in the condition.
                    if (TextUtils.isEmpty(text = transferText(text,iEncryptSdk,message,transferEncryptParam))){
                        IMLogger.logError(TAG, "transferText text fail:" + subMsg.getString("text"));
                        return false;
                    }
                    subMsg.put("text", text);
                    JSONObject extJson = subMsg.getJSONObject("ext");
                    // The outer message's open_crypto flags are copied only into a missing or
                    // empty ext. A sub-message that already has ext entries keeps its own flags.
                    if (extJson == null || extJson.isEmpty()) {
                        if (extJson == null) {
                            extJson = new JSONObject();
                        }
                        extJson.put("open_crypto", message.extension("open_crypto"));
                        extJson.put("open_crypto_version", message.extension("open_crypto_version"));
                        subMsg.put("ext", extJson);
                    }
                }else if (subMsg.getIntValue("msgContentType") == 1205) {
                    // transferReplyMessage returns false only for an unparsable or missing reply
                    // model, a failed ext cwk transfer, or the debug-build cases it handles.
                    if (!transferReplyMessage(encryptParams,subMsg)){
                        return false;
                    }
                } else {
                    // A sub-message without ext passes through unchanged.
                    JSONObject extJson = subMsg.getJSONObject("ext");
                    if (extJson != null) {
                        String cwk = extJson.getString("open_crypto_cwk");
                        Object rawEncryptionMetas = extJson.get("encryptionMetas");
                        IMEncryptMetaWrap encryptMetaInfo = null;
                        Throwable errorGetMultimediaEncryptMeta = null;
                        try {
                            // encryptionMetas may be stored either as a JSON string or as a nested
                            // object, so both forms are parsed into IMEncryptMetaWrap. A parse
                            // error aborts the whole message.
                            if (rawEncryptionMetas instanceof String)
                                encryptMetaInfo = JSON.parseObject((String) rawEncryptionMetas, IMEncryptMetaWrap.class);
                            else
                                encryptMetaInfo = extJson.getObject("encryptionMetas", IMEncryptMetaWrap.class);
                        } catch (Throwable throwable) {
                            errorGetMultimediaEncryptMeta = throwable;
                        }
                        if (errorGetMultimediaEncryptMeta != null) {
                            IMLogger.logException(TAG, "get encrypt meta failed:", errorGetMultimediaEncryptMeta);
                            return false;
                        }

                        String cid = subMsg.getString("cid");
                        if (!TextUtils.isEmpty(cwk)) {
                            // The sub-message's own cid is the source conversation for the header
                            // transfer. An empty result aborts.
                            if (TextUtils.isEmpty(cwk = MessageEncryptHelperV2.transferCypherHeader(cid, cwk,encryptParams))) {
                                return false;
                            }
                            extJson.put("open_crypto_cwk", cwk);
                        }

                        if (encryptMetaInfo != null) {
                            EncryptMeta encryptMeta = EncryptUtil.pickEncryptMeta(encryptMetaInfo, subMsg.getIntValue("msgContentType"));
                            if (encryptMeta != null && encryptMeta.params != null && encryptMeta.isGKMethod()) {
                                // The header is transferred while params.cid still holds the old
                                // conversation; cid is replaced only afterwards, so the transfer
                                // sees the source id. Only metas using the GK method that have
                                // params are rewritten.
                                encryptMeta.params.cwk = MessageEncryptHelperV2.transferCypherHeader(encryptMeta.params.cid, encryptMeta.params.cwk,encryptParams);
                                if (TextUtils.isEmpty(encryptMeta.params.cwk)) {
                                    return false;
                                }
                                encryptMeta.params.cid = encryptParams.getCid();
                            }
                            // The meta is written back as an object, even when it was read from a
                            // string, and is serialized together with the array below.
                            extJson.put("encryptionMetas", encryptMetaInfo);
                        }
                    }
                }
            }
            // The whole array is serialized again, and the map is set back on the content so the
            // rewritten title and sub-messages are stored.
            customDataMap.put("content",contents.toJSONString());
            messageContent.setExtension(customDataMap);
            return true;
        } catch (Exception e) {
            IMLogger.logException(TAG, "encryptMergeForwardMessage failed:", e);
            return false;
        }
    }

    /**
     * Returns the text encrypted under encryptParams, or null. When the message's open_crypto
     * extension is "1", it first decrypts using params built from 0L and the "resource" extension.
     * A DECRYPT_FORMAT_INVALID error means the text is treated as plaintext, and any other SDK
     * error returns null. For example, with open_crypto unset, "hi" is encrypted directly, while
     * "" returns null.
     */
    private String transferText(String text,IEncryptSdk iEncryptSdk,Message message,EncryptParams encryptParams){
        String dec = null;
        if ("1".equals(message.extension("open_crypto"))) {
            try {
                dec = iEncryptSdk.decryptText(new EncryptParams(0L, message.extension("resource")),text);
            } catch (EncryptSdkException e) {
                if (!TextUtils.equals(e.getCode(), EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                    IMLogger.logException(TAG, "encryptMergeForwardMessage decryptMergeForwardTextMsg failed:", e);
                    return null;
                } else {
                    GDLogUtil.errorWithThrowable("TaurusIm", TAG, "decryptMergeForwardTextMsg(DECRYPT_FORMAT_INVALID) mid:" + message.messageId(), e);
                    dec = text;
                }
            }
        } else {
            dec = text;
        }
        // An empty decryption result is treated as failure rather than encrypted.
        if (TextUtils.isEmpty(dec)) {
            IMLogger.logError(TAG, "text decrypt fail:" + text);
            return null;
        }
        try {
            dec = iEncryptSdk.encryptText(encryptParams,dec);
        } catch (Exception e) {
            IMLogger.logException(TAG,"encryptText failed: " + e.getMessage(),e);
            return null;
        }
        return dec;
    }

    /**
     * 合并转发 - reply消息转发
     */
    private boolean transferReplyMessage(EncryptParams transferEncryptParam,JSONObject subMsg){
        // Rewrites the cipher data nested inside a reply sub-message: the cwk in the source
        // extension, and the GK multimedia meta of the source. Exceptions from this outer block
        // are logged and traced, and the method then still returns true.
        try {
            Object rawReplyMessageModel = subMsg.get("replyMessageModel");
            Throwable getException = null;
            ReplyMergeForwardModel.ReplyMessageModel replyMessageModel = null;

            try {
                // replyMessageModel may be a JSON string or an object. A parse error returns
                // false, and so does a missing model.
                if (rawReplyMessageModel instanceof String)
                    replyMessageModel = JSON.parseObject((String) rawReplyMessageModel, ReplyMergeForwardModel.ReplyMessageModel.class);
                else
                    replyMessageModel = subMsg.getObject("replyMessageModel", ReplyMergeForwardModel.ReplyMessageModel.class);
            } catch (Throwable e) {
                getException = e;
            }
            if (getException != null) {
                IMLogger.logException(TAG, "get reply meta failed:", getException);
                return false;
            }

            if (replyMessageModel == null) {
                IMLogger.logError(TAG, "transferReplyMsg replyMessageModel is invalid");
                return false;
            }

            //reply消息的处理
            JSONObject innerModel = JSON.parseObject(replyMessageModel.sourceMessageModel);
            int sourceType = innerModel.getIntValue("sourceType");

            JSONObject originContentJson = innerModel.getJSONObject("sourceContent");
            JSONObject originExtJson = originContentJson.getJSONObject("extension");
            Object rawSourceEncryptionMetas = originExtJson.get("encryptionMetas");
            IMEncryptMetaWrap sourceImageEncryptMeta = null;
            // A failed meta parse is only logged. The method continues with a null meta, so only
            // the ext cwk is processed.
            try {
                if (rawSourceEncryptionMetas instanceof String)
                    sourceImageEncryptMeta = JSON.parseObject((String) rawSourceEncryptionMetas, IMEncryptMetaWrap.class);
                else
                    sourceImageEncryptMeta = originExtJson.getObject("encryptionMetas", IMEncryptMetaWrap.class);
            } catch (Throwable throwable) {
                GDLogUtil.errorWithThrowable("TaurusIm", TAG, "get reply msg encrypt meta failed:", throwable);
            }

            String sourceImageCwk = originExtJson.getString("open_crypto_cwk");
            // targetCid, or cid when targetCid is empty, names the conversation the stored cwk
            // belongs to.
            String targetCid = subMsg.getString("targetCid");
            if (TextUtils.isEmpty(targetCid)) {
                targetCid = subMsg.getString("cid");
            }
            //处理ext里的cwk
            if (!TextUtils.isEmpty(sourceImageCwk)) {
                sourceImageCwk = MessageEncryptHelperV2.transferCypherHeader(targetCid, sourceImageCwk,transferEncryptParam);
                if (TextUtils.isEmpty(sourceImageCwk)) {
                    return false;
                }
                // On success targetCid is set to the new cid, so it matches the rewritten header.
                subMsg.put("targetCid", transferEncryptParam.getCid());
                originExtJson.put("open_crypto_cwk", sourceImageCwk);
            }
            //处理encryptionMetas
            if (sourceImageEncryptMeta != null && sourceImageEncryptMeta.multimedia != null && sourceImageEncryptMeta.multimedia.encrypted) {
                if (sourceImageEncryptMeta.multimedia.isGKMethod() && sourceImageEncryptMeta.multimedia.params != null) {
                    EncryptMeta.Params params = sourceImageEncryptMeta.multimedia.params;
                    if (!TextUtils.isEmpty(params.cwk) && !TextUtils.isEmpty(params.cid)) {
                        IMLogger.logDebug(TAG, params.cid + " reply msg(source image) start transfer");
                        String sourceImageNewCwk = MessageEncryptHelperV2.transferCypherHeader(params.cid, params.cwk,transferEncryptParam);
                        if (!TextUtils.isEmpty(sourceImageNewCwk)) {
                            params.cwk = sourceImageNewCwk;
                            params.cid = transferEncryptParam.getCid();
                            // innerModel was parsed from the model's string, so edits reach subMsg
                            // only through this chain: metas become a string inside extension,
                            // sourceContent becomes a string, and the serialized model is put back
                            // as replyMessageModel.
                            originExtJson.put("encryptionMetas", JSON.toJSONString(sourceImageEncryptMeta));
                            originContentJson.put("extension", originExtJson);
                            innerModel.put("sourceContent", JSON.toJSONString(originContentJson));
                            replyMessageModel.sourceMessageModel = innerModel.toJSONString();
                            subMsg.put("replyMessageModel", replyMessageModel);
                            IMLogger.logDebug(TAG, params.cid + " reply msg(source image) transfer success");
                        } else {
                            IMLogger.logError(TAG, params.cid + " reply msg(source image) transfer failed");
                            // A failed media header transfer fails the forward only in debug
                            // builds; otherwise the old header stays.
                            if (DinggovAppContext.isDebug()) {
                                return false;
                            }
                        }
                    }
                } else if (DinggovAppContext.isDebug()) {
                    return false;
                }
            }
            // An unsupported source type is only logged and does not change the result.
            if (!IMUtils.isSupportedForwardType(sourceType)) {
                IMLogger.logError(TAG, StringUtil.concat("sourceType ", String.valueOf(sourceType), " not support"));
            }
        } catch (Exception e) {
            IMLogger.logException(TAG, e.getMessage(), e);
            TraceUtils.logEventWithSubTypeAndArgs("IM", "merge_forward_reply_transfer", "-1", "reply merge forward exception", null);
        }
        return true;
    }
}
