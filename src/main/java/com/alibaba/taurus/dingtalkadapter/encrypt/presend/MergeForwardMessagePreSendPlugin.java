/*
 * Prepares a merge-forward message. For type 6005 content, each cloud-disk file or folder named in
 * the forwarded items, and a file quoted inside a reply item, is copied into the conversation's im
 * space. The item JSON is then rewritten to the copies' ids. Only when every copy succeeds is
 * delivery point 1000 recorded and the message encrypted, if the feature is on. Copies run
 * synchronously through DiskService, and the first failed copy fails the whole send with code 0.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import android.util.Base64;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.dingtalkadapter.im.mergeforward.model.ReplyMergeForwardModel;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.DiskFolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.im.adapter.message.object.CustomExtensionObject;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MergeForwardMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "MergeForwardMessagePreSendPlugin";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        //拷贝合并转发内部的文件或者文件夹、引用消息中的文件
        if (!checkSendable(message.messageContent(), listener)) return;
        if (!copyAttachments(message)) {
            IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "290");
            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_copy_fail));
            IMLogger.logError(logTag, "message file or folder copy failed!");
            return;
        }
        // Recorded once all copies succeed, including when the content is not type 6005 and
        // nothing was copied.
        IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "1000");

        // Push info is built after the copies have rewritten the extension, but before encryption.
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
        if (OpenEncryptModule.getInstance().isFeatureOpen()) {
                    boolean encryptMessageV2 = MessageEncryptHelperV2.encryptMessage(message);
                    if (encryptMessageV2) {
                        listener.onPrepared(message, xpnInfo, true);
                    } else {
                        //加密失败发送失败
                        listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_encrypt_fail));
                        IMLogger.logError(logTag, "message encrypt failed!");
                    }
        } else {
            listener.onPrepared(message, xpnInfo, true);
        }
    }

    /**
     * Only type 6005 content is rewritten; any other type returns true untouched. The item list is
     * read from localExtras, and the extension is replaced by a fresh map holding only title and
     * content.
     */
    private boolean copyAttachments(Message message) {
        MessageContent messageContent = message.messageContent();
        if (messageContent.type() == 6005) {
            CustomContentImpl customContent = (CustomContentImpl) messageContent;
            Map<String, String> extension = new HashMap<>(2);
            extension.put("title", (String) message.localExtras().get("title"));
            extension.put("content", (String)  message.localExtras().get("content"));
            // Each array element is one forwarded item. The copy helpers change these JSONObjects
            // in place, which is why serializing the same array after the loop yields the
            // rewritten ids.
            JSONArray contentJsonArray = JSON.parseArray(extension.get("content"));
            // An empty array skips the loop and writes the content back unchanged. The first
            // failing item returns before anything is written back, so neither the extension nor
            // localExtras changes on failure.
            for (int i = 0; i < contentJsonArray.size(); i++) {
                JSONObject contentJsonObject = contentJsonArray.getJSONObject(i);
                // getIntValue gives 0 for a missing key, so an item without msgContentType, like
                // any type other than the three below, is left as is.
                int msgContentType = contentJsonObject.getIntValue("msgContentType");
                // 6003: file, 6002: folder, 1205: reply
                if (msgContentType == 6003) {
                    boolean copyFileResult = copyDentry(message, contentJsonObject, false);
                    if (!copyFileResult) {
                        return false;
                    }
                } else if (msgContentType == 6002) {
                    boolean copyFolderResult = copyDentry(message, contentJsonObject, true);
                    if (!copyFolderResult) {
                        return false;
                    }
                }  else if (msgContentType == 1205) {
                    boolean copyDentryResult = transferReplyMessage(message, contentJsonObject);
                    if (!copyDentryResult) {
                        return false;
                    }
                }
            }
            // The rewritten list goes to both the outgoing extension and localExtras, so a later
            // read of localExtras sees the copied ids rather than the source ones.
            extension.put("content", contentJsonArray.toJSONString());
            customContent.setExtension(extension);
            message.localExtras().put("content", contentJsonArray.toJSONString());
        }
        return true;
    }

    /**
     * Copies one item's file or folder, named under the folder or file key, into the
     * conversation's im space. On success it overwrites that key with the copy's id and adds
     * spaceId, plus mediaId for a file. Returns false, leaving the item unchanged, when
     * DiskService is absent or the copy fails.
     */
    private boolean copyDentry(Message message, JSONObject jsonObject, boolean isFolder) {
        DiskService diskService = BundlePlatform.getService(DiskService.class);
        if (null != diskService) {
            if (isFolder) {
                BizSpaceDentry sourceDentry = BizSpaceDentry.asSource(jsonObject.getString("folder"));
                BizSpaceDentry targetDentry = BizSpaceDentry.asTarget("im", message.conversation().conversationId(), jsonObject.getString("folder"));
                CopyDentryModel copyDentryModel = new CopyDentryModel(sourceDentry, targetDentry);
                BaseServiceResponse<DiskFolder> copyFolderResponse = diskService.copyFolder(copyDentryModel);
                if (copyFolderResponse.isSuccess() && copyFolderResponse.getData() != null) {
                    jsonObject.put("folder", copyFolderResponse.getData().getId());
                    jsonObject.put("spaceId", copyFolderResponse.getData().getSpaceId());
                    return true;
                }
            } else {
                BizSpaceDentry sourceDentry = BizSpaceDentry.asSource(jsonObject.getString("file"));
                BizSpaceDentry targetDentry = BizSpaceDentry.asTarget("im", message.conversation().conversationId(), jsonObject.getString("file"));
                CopyDentryModel copyDentryModel = new CopyDentryModel(sourceDentry, targetDentry);
                BaseServiceResponse<DiskFile> copyDentryResponse = diskService.copyDentry(copyDentryModel);
                if (copyDentryResponse.isSuccess() && copyDentryResponse.getData() != null) {
                    jsonObject.put("file", copyDentryResponse.getData().getId());
                    jsonObject.put("spaceId", copyDentryResponse.getData().getSpaceId());
                    jsonObject.put("mediaId", copyDentryResponse.getData().getMediaId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Points a file quoted by a reply item at a copy in this conversation's space. Returns true
     * without copying when the quoted message is not custom content or its custom type is not
     * 6003. Returns false when the model is missing, DiskService is absent, the copy fails, or any
     * step throws.
     */
    private boolean transferReplyMessage(Message message, JSONObject replyJson) {
        Object replyObject = replyJson.get("replyMessageModel");
        try {
            ReplyMergeForwardModel.ReplyMessageModel replyMessageModel;
            // The model may arrive as JSON text or as a nested object, so both forms are parsed
            // into ReplyMessageModel.
            if (replyObject instanceof String) {
                replyMessageModel = JSON.parseObject((String) replyObject, ReplyMergeForwardModel.ReplyMessageModel.class);
            } else {
                replyMessageModel = replyJson.getObject("replyMessageModel", ReplyMergeForwardModel.ReplyMessageModel.class);
            }
            if (null == replyMessageModel) {
                IMLogger.logError(logTag, "transferReplyMsg replyMessageModel is invalid");
                return false;
            }
            // sourceMessageModel is itself a JSON string, so the quoted message needs a second
            // parse.
            JSONObject sourceMessageJson = JSON.parseObject(replyMessageModel.sourceMessageModel);
            //出层转发信息
            int sourceType = sourceMessageJson.getIntValue("sourceType");
            if (sourceType != AIMMsgContentType.CONTENT_TYPE_CUSTOM.getValue()) {
                return true;
            }

            // A missing level along sourceContent, content and custom gives null, and the next
            // lookup throws, which the catch turns into false.
            JSONObject forwardSourceContentJson = sourceMessageJson.getJSONObject("sourceContent");
            JSONObject forwardContentJson = forwardSourceContentJson.getJSONObject("content");
            JSONObject forwardCustomJson = forwardContentJson.getJSONObject("custom");

            //只关注文件
            if (forwardCustomJson.getIntValue("type") != 6003) {
                return true;
            }
            //获取文件信息
            DiskService diskService = BundlePlatform.getService(DiskService.class);
            if (null == diskService) {
                return false;
            }
            // The custom data is Base64 text of a JSON object; backslashes are removed before
            // decoding, and the bytes become a string in the platform default charset.
            byte[] data = Base64.decode(forwardCustomJson.getString("data").replace("\\", ""), Base64.NO_WRAP);
            CustomExtensionObject extensionObject = JSON.parseObject(new String(data), CustomExtensionObject.class);
            // Only the first attachment is used; an empty attachment list throws and ends in the
            // catch.
            Map<String, String> attExtension = extensionObject.getAttachments().get(0).getExtension();
            BizSpaceDentry sourceReplyObject = BizSpaceDentry.asSource( attExtension.get("dentryId"));
            BizSpaceDentry targetReplyObject = BizSpaceDentry.asTarget("im", message.conversation().conversationId(), attExtension.get("dentryId"));
            CopyDentryModel copyReplyDentryModel = new CopyDentryModel(sourceReplyObject, targetReplyObject);
            BaseServiceResponse<DiskFile> copyReplyDentryResponse = diskService.copyDentry(copyReplyDentryModel);
            if (copyReplyDentryResponse.isSuccess() && copyReplyDentryResponse.getData() != null) {
                if (null != message && null != message.localExtras()) {
                    // localExtras gains an entry keyed by the copy's id whose value is the
                    // original dentryId.
                    message.localExtras().put(copyReplyDentryResponse.getData().getId(), attExtension.get("dentryId"));
                }
                attExtension.put("dentryId", copyReplyDentryResponse.getData().getId());
                attExtension.put("spaceId", copyReplyDentryResponse.getData().getSpaceId());
                extensionObject.getAttachments().get(0).setExtension(attExtension);
                // The data field is written back as UTF-8 bytes of the updated JSON, not as the
                // Base64 text it was read from; how the byte array is serialized is left to
                // fastjson.
                forwardCustomJson.put("data", JSON.toJSONString(extensionObject).getBytes(StandardCharsets.UTF_8));
                forwardContentJson.put("custom", forwardCustomJson);
                forwardSourceContentJson.put("content", forwardContentJson);
                // Each level is put back into its parent, and sourceContent is stored as JSON text
                // rather than as a nested object.
                sourceMessageJson.put("sourceContent", forwardSourceContentJson.toJSONString());
                replyMessageModel.sourceMessageModel = JSON.toJSONString(sourceMessageJson);
                // The model object replaces the entry even if it arrived as a string. replyJson is
                // an element of the item array, so the change reaches the message when
                // copyAttachments serializes that array.
                replyJson.put("replyMessageModel", replyMessageModel);
                return true;
            } else {
                if (null != copyReplyDentryResponse.getError()) {
                    IMLogger.logError(logTag,"copyReplySpaceFile copyFile failed,code:" + ((BaseErrorMessage) copyReplyDentryResponse.getError()).errorCode + ",msg:" + ((BaseErrorMessage) copyReplyDentryResponse.getError()).errorMsg);
                }
                return false;
            }
        }catch (Throwable e) {
            IMLogger.logException(logTag, "get reply meta failed:", e);
            return false;
        }
    }
}
