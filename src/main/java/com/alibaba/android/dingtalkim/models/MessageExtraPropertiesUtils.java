package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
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

    /**
     * A work notice (content types 300 and 301) forwarded without the OA forward permission: a new
     * message with the same content, so it goes out as the sender's own message.
     */
    public static Message transformForwardMessage(Message message) {
        return IMEngine.getIMService(MessageBuilder.class).buildMessage(message.messageContent());
    }

    /**
     * The key under which a space file's media (a voice message's audio, a file's thumbnail) is cached:
     * "spaceId_fileId" with ".fileType" when the type is known; null without ids.
     */
    public static String getMediaId(String spaceId, String fileId, String fileType) {
        if (spaceId == null || spaceId.isEmpty() || fileId == null || fileId.isEmpty()) {
            return null;
        }
        String key = spaceId + "_" + fileId;
        return fileType == null || fileType.isEmpty() ? key : key + "." + fileType;
    }

    /** The cache key of a space file saved under its name: getMediaId's key and "_" + name. */
    public static String getMediaIdWithName(String spaceId, String fileId, String fileType, String fileName) {
        String key = getMediaId(spaceId, fileId, fileType);
        return key == null || fileName == null || fileName.isEmpty() ? key : key + "_" + fileName;
    }

    /** A file path on this device (an absolute path or a file:// uri) rather than a remote id. */
    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file://"));
    }

    /**
     * The emotion an emotion message (content type 203) shows, from its image content: the media
     * id and name. Null when the message carries no image with a url, so it can't be quoted.
     */
    public static EmotionDetailObject getEmotionInfo(Message message) {
        if (message == null || !(message.messageContent() instanceof MessageContent.ImageContent)) {
            return null;
        }
        MessageContent.ImageContent image = (MessageContent.ImageContent) message.messageContent();
        if (image.url() == null || image.url().isEmpty()) {
            return null;
        }
        EmotionDetailObject emotion = new EmotionDetailObject();
        emotion.emotionMediaId = image.url();
        emotion.name = image.filename();
        return emotion;
    }

    /**
     * Fetches a space file whose thumbnail is not cached yet, so that the next bind finds it; the
     * listener (may be null) gets the local path or the error.
     */
    public static void updateSpaceDo(SpaceDo spaceDo, ApiEventListener<String> listener) {
        if (spaceDo != null) {
            SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo, listener);
        }
    }
}
