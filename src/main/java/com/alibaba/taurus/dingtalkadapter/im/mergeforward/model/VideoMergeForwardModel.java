package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

/**
 * 视频消息Model
 */
public class VideoMergeForwardModel extends MergeForwardModel {

    /**
     * 视频MediaId
     */
    public String video;

    /**
     * 视频封面图mediaId
     */
    public String coverPic;

    /**
     * 视频文件时长
     */
    public int duration;

    /**
     * 文件类型
     */
    public String fileType;

    /**
     * 宽度，单位是像素
     */
    public int width;

    /**
     * 高度，单位是像素
     */
    public int height;

    /**
     * 图片方向
     */
    public int orientation;

    /**
     * 文件大小
     */
    public long size;
}
