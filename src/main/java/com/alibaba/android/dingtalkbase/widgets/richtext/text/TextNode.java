/*
 * One rich-text node: a type string plus data and style wrappers around JSON. parse reads the
 * "type", "data" and "style" keys of one object.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.text;

import com.alibaba.fastjson.JSONObject;

public class TextNode {

    private TextNodeData data;

    private TextNodeStyle style;

    private String type;

    public TextNodeData getData() {
        return data;
    }

    public TextNodeStyle getStyle() {
        return style;
    }

    public void setData(TextNodeData data) {
        this.data = data;
    }

    public void setStyle(TextNodeStyle style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * A missing "data" or "style" key still gives a wrapper around an empty JSONObject, so getData
     * and getStyle are non-null after parse; a null node throws.
     */
    public static TextNode parse(JSONObject node) {
        TextNode textNode = new TextNode();
        textNode.setType(node.getString("type"));
        textNode.setData(TextNodeData.fromJson(node.getJSONObject("data")));
        textNode.setStyle(TextNodeStyle.fromJson(node.getJSONObject("style")));
        return textNode;
    }

}
