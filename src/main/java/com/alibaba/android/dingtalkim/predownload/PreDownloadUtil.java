/*
 * Builds the URL, query parameters and headers used to pre-download the image of an IM image
 * message. It fills a ChatMsgImageCalculator.ImageProperty with orientation and auth parameters,
 * resolves the URL from it, and returns the result in ImageMessageParams.
 */
package com.alibaba.android.dingtalkim.predownload;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.AuthUrlUtil;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.base.IMUtils;

import java.util.Map;

public class PreDownloadUtil {

    private PreDownloadUtil() {
    }

    /**
     * 填充下载的一些必要参数
     */
    public static ImageMessageParams buildImageParams(Message message) {
        // Returns null for a null message or for content that is not ImageContent, so callers must
        // check the result.
        if (null == message) {
            return null;
        }
        MessageContent content = message.messageContent();
        if (!(content instanceof MessageContent.ImageContent)) {
            return null;
        }
        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) content;
        PhotoObject extra = MessageExtraPropertiesUtils.getPhotoObject(message);

        // build property
        ChatMsgImageCalculator.ImageProperty property = ChatMsgImageCalculator.ImageProperty.create();
        // Orientation comes from the message's PhotoObject. Background off, biz type 0 and TFS
        // crop on are fixed for every call.
        property.setExifOrientation(extra.orientation);
        property.setUseBackground(false);
        property.setBizType(0);
        property.setEnableTfsCrop(true);

        // add auth params
        MessageUtils.applyAuthParams(property, IMUtils.buildAuthParams("IM", IMUtils.buildMessageJson(message), imageContent.getAuthCode(), message.extension()));

        // The local id is preferred as the identifier passed to resolveImageUrl. The server
        // messageId is used only when localId is empty; for example, an empty localId with
        // messageId 42 gives "42".
        String messageIdOrLocalId = TextUtils.isEmpty(message.localId()) ? String.valueOf(message.messageId()) : message.localId();
        String url = ChatMsgImageCalculator.resolveImageUrl(ContextUtils.getAppContext(), messageIdOrLocalId, AuthUrlUtil.getAuthUrl(imageContent, message), property);

        // requestParams and requestHeaders are read from the property after the auth step and
        // resolveImageUrl have run. They become firstParams and secondParams.
        return new ImageMessageParams(url, property.requestParams, property.requestHeaders);
    }

    /**
     * Result holder with final fields: firstParams holds the property's request params and
     * secondParams its request headers.
     */
    public static class ImageMessageParams {

        public final String url;
        public final Map<String, String> firstParams;
        public final Map<String, String> secondParams;

        ImageMessageParams(String url, Map<String, String> firstParams, Map<String, String> secondParams) {
            this.url = url;
            this.firstParams = firstParams;
            this.secondParams = secondParams;
        }
    }
}
