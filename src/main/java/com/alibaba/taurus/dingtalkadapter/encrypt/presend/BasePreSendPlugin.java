/*
 * Base for the pre-send plugins that gives them a size gate. checkSendable reloads the limits,
 * then finds a local file path in the content according to its type. It rejects the send through
 * the listener when that file is larger than the upload limit. The limits are static fields, so
 * every plugin instance shares the values read by the most recent call.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.EncryptUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.taurus.im.utils.UploadUtils;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl;
import com.alibaba.wukong.plugin.PreSendMessageListener;

import java.io.File;

public abstract class BasePreSendPlugin implements MsgPreSendPlugin{
    private static final String logTag = "BasePreSendPlugin";
    protected boolean largeFile = false;
    protected static long encryptSizeLimit;
    protected static long uploadSizeLimit;

    protected boolean checkSendable(MessageContent content, PreSendMessageListener listener) {
        largeFile = false;
        // Both limits are read again on every call, so a changed limit takes effect on the next
        // send.
        encryptSizeLimit = EncryptUtil.getMaxUnencryptedSize();
        uploadSizeLimit = UploadUtils.getMaxUploadSize();
        return checkFileSize(content, listener);
    }

    /**
     * Content types other than the listed ones, or content of an unexpected class, leave the path
     * empty and pass the check.
     */
    private boolean checkFileSize(MessageContent content, PreSendMessageListener listener) {
        String path = "";
        if (content.type() == 2) {
            if (content instanceof MessageContent.ImageContent) {
                MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
                path = imageContent.url();
            }
        } else if (content.type() == 103 || content.type() == 202) {
            if (content instanceof MessageContent.CommonVideoContent) {
                MessageContent.CommonVideoContent videoContent = (MessageContent.CommonVideoContent) content;
                path = videoContent.url();
            }
        } else if (content.type() == 6003 || content.type() == 6008) {
            if (content instanceof MessageContent.CustomMessageContent) {
                MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) content;
                // For these custom types the extension's dentryId value is used as the local file
                // path checked below; a value that is not a String throws ClassCastException.
                path = (String) customMessageContent.extension().get("dentryId");
            }
        } else if (content.type() == 6002 && content instanceof CustomContentImpl) {
            CustomContentImpl customContent = (CustomContentImpl) content;
            path = (String) customContent.extension().get("f_mediaId");
        }
        // A path that names no existing file passes. Only an existing file longer than
        // uploadSizeLimit bytes fails: a 30000000-byte file against a 20000000-byte limit reports
        // onFailure with code 0 and returns false.
        if (StringUtil.isNotEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                setLargeFile(file.length());
            }
            if (file.exists() && file.length() > uploadSizeLimit) {
                listener.onFailure(0,
                        String.format(DinggovAppContext.getApplication().getString(R.string.im_send_file_limit_tip),
                                IMUtils.formatFileSize(uploadSizeLimit)));
                IMLogger.logError(logTag,String.format(DinggovAppContext.getApplication().getString(R.string.im_send_file_limit_tip),
                        IMUtils.formatFileSize(uploadSizeLimit)));
                return false;
            }
        }
        return true;
    }

    private void setLargeFile(long fileLength) {
        // Strictly greater, so a file of exactly encryptSizeLimit bytes is not marked large.
        largeFile = fileLength > encryptSizeLimit;
    }
}
