/*
 * Data holder for a forwarded file message: reference, display name and byte size, on top of the
 * shared message fields.
 */
package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

public class FileMergeForwardModel extends MergeForwardModel {

    /**
     * 文件，complex type
     */
    public String file;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件大小
     */
    public long fileSize;
}
