/*
 * Interface for sending a list of image paths to a conversation and for getting a local File from
 * a path or a URL.
 */
package com.alibaba.laiwang.photokit;

import com.alibaba.wukong.im.Conversation;

import java.io.File;
import java.util.List;

public interface MessageSender {
    String SENDER_NAME = "SENDER";
    void sendMessage(Conversation conversation, List<String> imagePathList, boolean fromAdmin);
    File prepareFile(String filePathOrURL, boolean fromUrl);
}
