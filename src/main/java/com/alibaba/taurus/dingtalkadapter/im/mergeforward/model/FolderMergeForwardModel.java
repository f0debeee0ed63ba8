/*
 * Data holder for a forwarded cloud-space folder message: folder reference, name, total size and
 * encryption flag, on top of the shared message fields.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

public class FolderMergeForwardModel extends MergeForwardModel {

    public String folder;

    public String folderName;

    /**
     * cspace文件夹总大小
     */
    public long folderSize;

    /**
     * cspace文件夹加密状态，true 表示加密了
     */
    public boolean folderEncrypt;
}
