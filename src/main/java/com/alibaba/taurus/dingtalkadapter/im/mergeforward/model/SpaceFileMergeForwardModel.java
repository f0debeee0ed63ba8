/*
 * Data holder for a forwarded cloud-space file: id, name, type, size, encryption state, space id
 * and thumbnail media id. The converter parses it for type 6003.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

public class SpaceFileMergeForwardModel extends MergeForwardModel {

    /**
     * 文件id，文件的唯一标识。
     */
    public String file;
    /**
     * 文件名。
     */
    public String fileName;
    /**
     * 文件类型。
     */
    public String fileType;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 加密状态
     */
    public String fileEncrypt;
    /**
     * cspace 空间id
     */
    public String spaceId;
    /**
     * 缩略图Id
     */
    public String thumbnailMediaId;
}
