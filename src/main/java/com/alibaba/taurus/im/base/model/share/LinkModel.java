package com.alibaba.taurus.im.base.model.share;

import java.util.Map;

/**
 * <p>
 * 这是一个标准的卡片消息模板
 * <p>
 *
 */
public class LinkModel extends ShareModel {

    public String title;//标题，可选
    /**
     * content and image default to "", while title, url and extension stay null unless set.
     */
    public String content = "";//内容
    public String url; //链接
    public String image = "";// 缩略图的链接
    public Map<String, String> extension;//扩展字段，可选
}
