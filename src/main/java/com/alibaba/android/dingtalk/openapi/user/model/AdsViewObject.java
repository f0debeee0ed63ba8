package com.alibaba.android.dingtalk.openapi.user.model;

/**
 * 我的设置 广告条目
 */
public class AdsViewObject {
    /**
     * 位置
     */
    public int position;

    /**
     * 样式
     */
    public int style;

    /**
     * 标题
     */
    public String title;

    /**
     * 按钮文案
     */
    public String actionText;

    /**
     * 图片地址URL
     */
    public String imageUrl;

    /**
     * 跳转链接
     */
    public String linkUrl;

    /**
     * 是否可以展示
     */
    public boolean visible = true;

    /**
     * 是否可点击
     */
    public boolean clickable = true;

    /**
     * 展示类型
     */
    public int displayType;
}
