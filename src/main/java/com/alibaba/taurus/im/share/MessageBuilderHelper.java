package com.alibaba.taurus.im.share;

import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.FolderModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.base.model.share.ShareModel;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

/** Builds the chat message that carries a shared file, folder, image or link. */
public final class MessageBuilderHelper {
    /** Custom message type of a space folder; its attachment carries f_name, dentryId and spaceId. */
    private static final int FOLDER_MESSAGE_TYPE = 6002;

    private MessageBuilderHelper() {
    }

    /** The message for any share model, or null for a kind that has no message. */
    public static Message buildMessage(ShareModel model) {
        if (model instanceof FileModel) {
            return buildFileMessage((FileModel) model);
        } else if (model instanceof FolderModel) {
            return buildFolderMessage((FolderModel) model);
        } else if (model instanceof ImageModel) {
            ImageModel image = (ImageModel) model;
            return builder().buildImageMessage(image.path, image.fileName, image.picSize, image.picType, image.orientation);
        } else if (model instanceof LinkModel) {
            LinkModel link = (LinkModel) model;
            return builder().buildLinkedMessage(link.url, link.title, link.content, link.image, link.extension);
        }
        return null;
    }

    public static Message buildFileMessage(FileModel model) {
        return builder().buildFileMessage(model.path, model.size, model.fileName, fileType(model.fileName));
    }

    public static Message buildFolderMessage(FolderModel model) {
        Map<String, String> extension = new HashMap<>(4);
        extension.put("f_name", model.folderName);
        extension.put("dentryId", model.dentryId);
        extension.put("spaceId", model.spaceId);
        extension.put("f_size", String.valueOf(model.size));
        MessageContent.CustomMessageContent content = builder().buildCustomMessageContent(
                FOLDER_MESSAGE_TYPE, FOLDER_MESSAGE_TYPE, "", model.size, extension);
        return builder().buildMessage(content);
    }

    private static MessageBuilder builder() {
        return IMEngine.getIMService(MessageBuilder.class);
    }

    /** The extension of the file name, lower case, or "" when it has none. */
    private static String fileType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}
