/*
 * A rich-text line whose data is a TextData, with a Spannable and a highlighted flag stored beside
 * it; parseJson does not read the env info it is passed.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.text;

import android.text.Spannable;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class TextLineInfo extends LineInfo<TextData, TextStyle> {

    private Spannable spannable;

    private boolean highlighted;

    public TextLineInfo(int type) {
        super(type);
    }

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo envInfo) {
        // Data is created only on the first call, so each later call appends one more node to the
        // same TextData.
        if (getData() == null) {
            setData(new TextData());
        }
        getData().addNode(json);
    }
}
