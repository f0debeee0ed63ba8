/*
 * Base for one rich-text line. Its type is fixed in the constructor, while data, style, label and
 * the start and end offsets are set later. Each subclass fills its own data and style in parseJson
 * from a fastjson JSONObject and the shared RichTextEnvInfo. Offsets are OptSize wrappers and stay
 * null until set, so a null from getStartSize or getEndSize means no offset was given.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import com.alibaba.fastjson.JSONObject;

public abstract class LineInfo<Data, Style> {

    private Data data;
    private Style style;
    private int type;
    private String label;

    private OptSize startSize;
    private OptSize endSize;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public LineInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public OptSize getStartSize() {
        return startSize;
    }

    public OptSize getEndSize() {
        return endSize;
    }

    /**
     * 设置顶部偏移量
     */
    public void setStartSize(OptSize startSize) {
        this.startSize = startSize;
    }

    /**
     * 设置底部偏移量
     */
    public void setEndSize(OptSize endSize) {
        this.endSize = endSize;
    }

    public abstract void parseJson(JSONObject jsonObject, RichTextEnvInfo richTextEnvInfo);

    public static class OptSize {

        int value;

        public OptSize(int size) {
            this.value = size;
        }

    }

}
