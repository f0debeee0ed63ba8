/*
 * Groups a content search hit's title, body text, author or source, and whether it is shown
 * highlighted.
 */
package com.alibaba.android.dingtalk.search.base.model;

public class ContentSearchModel {
    // 是否高亮显示
    private boolean highlighted;

    // 标题
    private String title;

    // 内容
    private String content;

    // 作者或者来源
    private String author;
}
