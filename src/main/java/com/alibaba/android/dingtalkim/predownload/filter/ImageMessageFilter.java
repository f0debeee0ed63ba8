/*
 * Filters out any message that is null or is not an image message to pre-download. isImageMessage
 * decides from the content type and from two switches read through getLemonBooleanValue, both
 * defaulting to false.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 *
 * 过滤非待预下载的图片消息
 *
 */
public class ImageMessageFilter implements IMessageFilter {

    @Override
    public boolean accept(Message message) {
        // accept inverts isImageMessage, so true here means the message is dropped; the null check
        // must come first because isImageMessage calls message.messageContent() without checking.
        return null == message || !isImageMessage(message);
    }

    public static boolean isImageMessage(Message message) {
        MessageContent messageContent = message.messageContent();
        if (null == messageContent) {
            LogUtil.log("[isImageMsg] messageContent = null");
            // A message without content does not count as an image, so this filter removes it.
            return false;
        }

        int type = messageContent.type();
        // Types 2 and 251 count as images whatever the switches say.
        if (type == 2 || type == 251) {
            return true;
        } else {
            boolean allImgPreDownload = MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("general", "other_img_msg_predownload", false);
            boolean encryptMessagePreDownloadEnable = MainModuleInterface.getInterfaceImpl()
                    .getLemonBooleanValue("general", "config_switch_encrypt_img_pre_download", false);
            // With the encrypt switch on, type 203 always counts and 205 or 206 count only with
            // the other-image switch; the longer list below is then not consulted.
            if (encryptMessagePreDownloadEnable) {
                return (type == 203) || (allImgPreDownload && (type == 205 || type == 206));
            } else {
                // With the encrypt switch off, these types count only when the other-image switch
                // is on. With both switches off only 2 and 251 pass, so a type 203 message is
                // filtered.
                return allImgPreDownload && (type == 300 ||
                        type == 301 ||
                        type == 1205 ||
                        type == 1200 ||
                        type == 1201 ||
                        type == 1202 ||
                        type == 1204 ||
                        type == 202 ||
                        type == 103 ||
                        type == 253 ||
                        type == 254);
            }
        }
    }

}
