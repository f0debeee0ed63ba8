/*
 * Read-only view of a file or folder message: media id, encryption and deletion flags, source and
 * target chat ids, media type, size and name, all supplied by the implementation.
 */
package com.alibaba.taurus.im.base.model.message;

public interface SpaceFileMessageContent {

    /**
     * 获取本条消息的mediaId
     */
    String getMediaId();

    /**
     * 是否是加密的文件/文件夹
     */
    boolean isEncrypted();

    /**
     * 获取该文件所保存的私聊的cid
     */
    String getFromCid();

    /**
     * 获取该文件所保存的私聊的对方的cid
     */
    String getToCid();

    /**
     * 获取文件的MediaId所对应的类型
     */
    String getMsgType();

    /**
     * 文件的实际大小
     */
    long getFileSize();

    /**
     * 是否被删除了
     */
    boolean isDeleted();

    /**
     * 获取文件名
     */
    String getFileName();
}
