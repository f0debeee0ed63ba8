package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

/**
 * 链接消息
 */
public class LinkMergeForwardModel extends MergeForwardModel {

    /**
     * 链接标题
     */
    public String title;
    /**
     * 描述
     */
    public String text;
    /**
     * 点击跳转链接
     */
    public String url;
    /**
     * mediaId
     */
    public String mediaId;
}
