package com.alibaba.android.dingtalkim.models;

import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the display properties that a message carries, in the forms the viewers take.
 */
public class MessageExtraPropertiesUtils {

    /**
     * The photo of an image message: its url, file name, size, orientation and picture type, with
     * the message's extension (emotion ids and the like) as the photo's extension. For any other
     * message only the id and extension are set.
     */
    public static PhotoObject getPhotoObject(Message message) {
        PhotoObject photo = new PhotoObject();
        if (message == null) {
            photo.extension = new HashMap<>();
            return photo;
        }
        photo.id = message.messageId();
        Map<String, String> extension = message.extension();
        photo.extension = extension == null ? new HashMap<String, String>() : new HashMap<>(extension);
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.ImageContent) {
            MessageContent.ImageContent image = (MessageContent.ImageContent) content;
            photo.url = image.url();
            photo.filename = image.filename();
            photo.picSize = image.size();
            photo.orientation = image.getOrientation();
            photo.type = image.picType();
        }
        return photo;
    }

    /**
     * The text an OA message (content types 300 and 301) shows in summaries and tips: the title
     * its custom content carries, or defaultText when it carries none.
     */
    public static String getOAMessageTextContent(String defaultText, Message message) {
        if (message == null || !(message.messageContent() instanceof MessageContent.CustomMessageContent)) {
            return defaultText;
        }
        Map<String, String> extension = ((MessageContent.CustomMessageContent) message.messageContent()).extension();
        String title = extension == null ? null : extension.get("title");
        return title == null || title.isEmpty() ? defaultText : title;
    }
}
