/*
 * Prepares forwarded reply messages before they are sent, reporting the outcome to the listener
 * through exactly one callback on every path. preSendMessage passes most messages straight
 * through. For a reply whose replied-to message has content type 6003, it first tries
 * copyForwardedDiskFile, which copies the disk file into the current conversation and rewrites the
 * embedded source model. Otherwise, if the open-encryption feature is on, reencryptSourceImage
 * moves the source's key material to the current conversation. Both helpers edit the reply's
 * "sourceMessageModel" extension, a JSON string holding a nested "sourceContent" JSON string, and
 * write the edited map back with setExtension.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.IMEncryptMetaWrap;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.adapter.message.object.CustomExtensionObject;
import com.alibaba.wukong.im.adapter.message.object.SourceMessage;
import com.alibaba.wukong.im.model.MessageModel;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class ReplyMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String TAG = "ReplyMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message msg, PreSendMessageListener listener) {
        // Built first because every path that ends in onPrepared hands this same XPNInfo to the
        // listener.
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(msg);
        MessageContent content = msg.messageContent();
        // Anything that is not content type 1205 carried as ReplyMessageContent is sent unchanged,
        // so the casts in both helpers below cannot fail.
        if (content.type() != 1205 || !(content instanceof MessageContent.ReplyMessageContent)) {
            listener.onPrepared(msg, xpnInfo, false);
            return;
        }
        // Only replies marked with a non-empty "forward_source" extension need their embedded
        // source rewritten; all other replies pass through untouched.
        if (TextUtils.isEmpty(msg.extension("forward_source"))) {
            listener.onPrepared(msg, xpnInfo, false);
            return;
        }
        // A true result means the disk path has already called onPrepared or onFailure, so
        // returning here stops a second callback and skips re-encryption.
        if (copyForwardedDiskFile(msg, xpnInfo, listener)) {
            return;
        }
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
            boolean ret = reencryptSourceImage(msg);
            // Runs whether or not the re-encryption succeeded, and before the listener is told.
            ExtensionUtil.removeOpenCrypto(msg);
            if (ret) {
                listener.onPrepared(msg, xpnInfo, false);
            } else {
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
                GDLogUtil.error("TaurusIm", TAG, "forward message encrypt failed!");
            }
        } else {
            listener.onPrepared(msg, xpnInfo, false);
        }
    }

    /**
     * Returns false only to fail the send. It returns true both on success and when there is
     * nothing to do, such as a source that is not an image or video, no encrypted multimedia meta,
     * or unreadable metas. Several failures return false only in debug builds; release builds send
     * the message as it is.
     */
    private boolean reencryptSourceImage(Message msg) {
        try {
            MessageContent.ReplyMessageContent replyMessageContent = (MessageContent.ReplyMessageContent) msg.messageContent();
            Map<String, String> forwardSourceMessage = replyMessageContent.extension();
            // A missing field anywhere in this chain surfaces as an exception, which the outer
            // catch handles.
            JSONObject sourceMessage = JSON.parseObject(forwardSourceMessage.get("sourceMessageModel"));
            int sourceType = sourceMessage.getIntValue("sourceType");
            if (sourceType != AIMMsgContentType.CONTENT_TYPE_IMAGE.getValue() && sourceType != AIMMsgContentType.CONTENT_TYPE_VIDEO.getValue()) {
                return true;
            }
            JSONObject sourceContent = sourceMessage.getJSONObject("sourceContent");
            JSONObject extension = sourceContent.getJSONObject("extension");
            IMEncryptMetaWrap originMetaWrap = null;
            // "encryptionMetas" can be stored as a JSON string or as a nested object, so both
            // forms are parsed into the same wrapper.
            Object rawMeta = extension.get("encryptionMetas");
            try {
                if (rawMeta instanceof String) {
                    originMetaWrap = JSON.parseObject((String) rawMeta, IMEncryptMetaWrap.class);
                } else {
                    originMetaWrap = extension.getObject("encryptionMetas", IMEncryptMetaWrap.class);
                }
            } catch (Throwable e) {
                GDLogUtil.errorWithThrowable("TaurusIm", TAG, "get reply msg encrypt meta failed:", e);
                // A meta parse failure lets the send proceed unchanged, skipping the
                // open_crypto_cwk transfer below as well.
                return true;
            }
            String openCrypto = extension.getString("open_crypto_cwk");
            String targetCid = sourceContent.getString("targetCid");
            // The key is moved from the conversation it is currently bound to. With targetCid "B"
            // it moves from B; with targetCid empty and cid "A" it moves from A.
            String cid = TextUtils.isEmpty(targetCid) ? sourceContent.getString("cid") : targetCid;
            String newCid = msg.conversation().conversationId();
            if (!TextUtils.isEmpty(openCrypto)) {
                // An empty result leaves the source untouched, and this branch never fails the
                // send by itself.
                String materialCryptoKeyInfo = MessageEncryptHelperV2.transferCypherHeader(cid, openCrypto, newCid);
                if (!TextUtils.isEmpty(materialCryptoKeyInfo)) {
                    sourceContent.put("targetCid", newCid);
                    extension.put("open_crypto_cwk", materialCryptoKeyInfo);
                    sourceContent.put("extension", extension);
                    // sourceContent goes back in as a JSON string, not an object, and the whole
                    // model is re-serialized into the reply extension.
                    sourceMessage.put("sourceContent", JSON.toJSONString(sourceContent));
                    forwardSourceMessage.put("sourceMessageModel", sourceMessage.toJSONString());
                    replyMessageContent.setExtension(forwardSourceMessage);
                }
            }
            // Only multimedia metadata flagged as encrypted is transferred; any other meta falls
            // through to return true.
            if (originMetaWrap != null && originMetaWrap.multimedia != null && originMetaWrap.multimedia.encrypted) {
                EncryptMeta multimedia = originMetaWrap.multimedia;
                // Metadata that does not use the GK method, or has no params, cannot be
                // transferred here: debug builds fail, release builds send without a transfer.
                if (!multimedia.isGKMethod() || multimedia.params == null) {
                    if (DinggovAppContext.isDebug()) {
                        return false;
                    }
                } else {
                    EncryptMeta.Params params = multimedia.params;
                    if (!TextUtils.isEmpty(params.cwk) && !TextUtils.isEmpty(params.cid)) {
                        IMLogger.logDebug(TAG, params.cid + " reply msg(source image) start transfer");
                        String materialCryptoKeyInfo = MessageEncryptHelperV2.transferCypherHeader(params.cid, params.cwk, newCid);
                        if (TextUtils.isEmpty(materialCryptoKeyInfo)) {
                            IMLogger.logError(TAG, params.cid + " reply msg(source image) transfer failed");
                            if (DinggovAppContext.isDebug()) {
                                return false;
                            }
                        } else {
                            // The params object lives inside originMetaWrap, so these in-place
                            // edits reach the re-serialized "encryptionMetas". Because extension
                            // and sourceContent are the same objects edited above, this rewrite
                            // keeps any open_crypto_cwk change too.
                            params.cwk = materialCryptoKeyInfo;
                            params.cid = newCid;
                            extension.put("encryptionMetas", JSON.toJSONString(originMetaWrap));
                            sourceContent.put("extension", extension);
                            sourceMessage.put("sourceContent", JSON.toJSONString(sourceContent));
                            forwardSourceMessage.put("sourceMessageModel", sourceMessage.toJSONString());
                            replyMessageContent.setExtension(forwardSourceMessage);
                            IMLogger.logDebug(TAG, params.cid + " reply msg(source image) transfer success");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any unexpected exception is logged and traced; it blocks the send only in debug
            // builds.
            IMLogger.logException(TAG, "parse sourceMessageModel exception" + e.getMessage(), e);
            TraceUtils.logEventWithSubTypeAndArgs("IM", "reply_forward_transfer", "-1", "reply forward exception", null);
            if (DinggovAppContext.isDebug()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the disk file of a replied disk message into the target conversation.
     * Returns true when the source is a disk message and the listener has already been notified.
     */
    private boolean copyForwardedDiskFile(Message msg, XPNInfo xpnInfo, PreSendMessageListener listener) {
        MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) msg.messageContent();
        MessageContent realReplyContent = replyContent.getSourceMessage().messageContent();
        // Replied-to messages of any other content type return false so that preSendMessage
        // continues with the encryption path.
        if (realReplyContent.type() != 6003) {
            return false;
        }
        MessageContent.CustomMessageContent srcDiskMessage = (MessageContent.CustomMessageContent) realReplyContent;
        DiskService diskService = BundlePlatform.getService(DiskService.class);
        if (diskService == null) {
            IMLogger.logError(TAG, "diskService is null");
            // Without the disk service the message is not failed; it falls through to the
            // encryption path.
            return false;
        }
        try {
            Map fileExtension = srcDiskMessage.extension();
            Map<String, String> replyExtension = replyContent.extension();
            BizSpaceDentry bizSpaceDentry = BizSpaceDentry.asSource((String) fileExtension.get("dentryId"));
            // The source dentry is copied into the "im" space under the current conversation id,
            // reusing the source dentryId as the target argument.
            CopyDentryModel copyDentryModel = new CopyDentryModel(bizSpaceDentry, BizSpaceDentry.asTarget("im", msg.conversation().conversationId(), (String) fileExtension.get("dentryId")));
            BaseServiceResponse<DiskFile> serviceResponse = diskService.copyDentry(copyDentryModel);
            if (serviceResponse.isSuccess() && serviceResponse.getResult() != null) {
                if (msg != null && msg.localExtras() != null) {
                    // Records a mapping from the copied file's id back to the original dentryId in
                    // the message's local extras.
                    msg.localExtras().put(serviceResponse.getResult().getId(), (String) fileExtension.get("dentryId"));
                }
                // These edits change the replied-to message's own extension map, which is then
                // wrapped below as the single attachment.
                fileExtension.put("dentryId", serviceResponse.getResult().getId());
                fileExtension.put("spaceId", serviceResponse.getResult().getSpaceId());
                String srcReplyContent = replyExtension.get("sourceMessageModel");
                // The nested model is rebuilt in two layers: SourceMessage from the extension
                // string, then MessageModel from its sourceContent string, each re-serialized
                // after the edit.
                SourceMessage sourceMessage = JSON.parseObject(srcReplyContent, SourceMessage.class);
                MessageModel messageModel = JSON.parseObject(sourceMessage.getSourceContent(), MessageModel.class);
                CustomExtensionObject.AttachmentObject attachmentObject = new CustomExtensionObject.AttachmentObject();
                attachmentObject.setExtension(fileExtension);
                CustomExtensionObject customExtensionObject = new CustomExtensionObject();
                customExtensionObject.setAttachments(Arrays.asList(attachmentObject));
                // The custom payload is replaced by UTF-8 JSON of an object holding just the one
                // updated attachment.
                messageModel.content.custom.data = JSON.toJSONString(customExtensionObject).getBytes(StandardCharsets.UTF_8);
                sourceMessage.setSourceContent(JSON.toJSONString(messageModel));
                String newSrcReplyContent = JSON.toJSONString(sourceMessage);
                replyExtension.put("sourceMessageModel", newSrcReplyContent);
                replyContent.setExtension(replyExtension);
                listener.onPrepared(msg, xpnInfo, false);
            } else {
                // The error message is cast to BaseErrorMessage to read its text for the listener.
                listener.onFailure(-1, ((BaseErrorMessage) serviceResponse.getErrorMessage()).errorMsg);
            }
        } catch (Exception ex) {
            IMLogger.logException(TAG, "copySpaceFile exception", ex);
            // Any exception, including a failed JSON parse, fails the send with a fixed message.
            listener.onFailure(-1, "forward exception");
        }
        // Every path past the service check has notified the listener, so true tells the caller to
        // stop.
        return true;
    }
}
