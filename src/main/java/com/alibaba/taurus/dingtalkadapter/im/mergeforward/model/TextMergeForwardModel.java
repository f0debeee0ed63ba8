package com.alibaba.taurus.dingtalkadapter.im.mergeforward.model;

/**
 * 文本消息
 */
public class TextMergeForwardModel extends MergeForwardModel {

    /**
     * 文本内容
     */
    public String text;
}
