/*
 * Prepares a folder-share message by copying the referenced cloud-disk folder into the
 * conversation's im space through DiskService. It then rewrites the message extension to point at
 * the copy before sending. The copy is a synchronous service call made inside preSendMessage. Its
 * outcome is recorded with IMMessageFullLinkTracker, and the message is sent without encryption.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.util.HashMap;

public class FolderMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String logTag = "FolderMessagePreSendPlugin";
    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        // The cast assumes the content is a CustomMessageContent; any other content throws
        // ClassCastException here, before the size check runs.
        MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) message.messageContent();
        if (!checkSendable(customMessageContent, listener))return;
        Conversation conversation = message.conversation();
        String sourceDentryId = ExtensionUtil.getDentryId(message);
        XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
        // Null means the copy failed or could not be attempted, and the send is reported as a
        // server exception with code 0.
        DiskFolder copyDiskFolder = copyFolder(message, sourceDentryId, conversation.conversationId());
        if (copyDiskFolder != null) {
            // The cast requires the extension to be a HashMap at runtime. Its entries are updated
            // in place, so the copy's space, name, size and id replace the source values the
            // message was built with.
            HashMap<String, String> extension = (HashMap<String, String>) customMessageContent.extension();
            //替换message中的云盘参数，用于发送消息
            extension.put("spaceId", copyDiskFolder.getSpaceId());
            extension.put("f_name", copyDiskFolder.getName());
            extension.put("f_size", String.valueOf(copyDiskFolder.getSize()));
            extension.put("dentryId", copyDiskFolder.getId());
            customMessageContent.setExtension(extension);
            //注意: 必须调用listener.onPrepared(message, xpnInfo, true)；
            listener.onPrepared(message, xpnInfo, true);
        } else {
            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
        }
    }

    /**
     * Copies sourceDentryId into the target group's im space and returns the new folder. Returns
     * null when DiskService is absent, the id is null, or the service reports failure or returns
     * no data.
     */
    private DiskFolder copyFolder(Message message, String sourceDentryId, String targetGroupId) {
        DiskService service = BundlePlatform.getService(DiskService.class);
        if (service != null && sourceDentryId != null) {
            BizSpaceDentry sourceObject = BizSpaceDentry.asSource(sourceDentryId);
            // im related
            BizSpaceDentry targetObject = BizSpaceDentry.asTarget("im", targetGroupId);
            BaseServiceResponse<DiskFolder> serviceResponse = service.copyFolder(new CopyDentryModel(sourceObject, targetObject));
            if (serviceResponse.isSuccess() && serviceResponse.getData() != null) {
                // The copy outcome is recorded on the message: 1000 on success, otherwise the
                // service's error code, or 290 when the response carries no error object.
                IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "1000");
                return serviceResponse.getData();
            } else {
                String errorCode;
                if (serviceResponse.getError() != null) {
                    IMLogger.logError(logTag, ((BaseErrorMessage) serviceResponse.getError()).errorMsg);
                    errorCode = ((BaseErrorMessage) serviceResponse.getError()).getErrorCode();
                } else {
                    errorCode = "290";
                }
                IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, errorCode);
                return null;
            }
        }
        // Reached when either DiskService or sourceDentryId is null; no delivery point is recorded
        // on this path.
        IMLogger.logError(logTag, "sourceDentryId is null");
        return null;
    }
}
