/*
 * Parses a quote line from JSON: the nested lines under data.content go through
 * RichTextUtils.parseLineItems into QuoteData, and the "style" object becomes a QuoteStyle.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.quote;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class QuoteLineInfo extends LineInfo<QuoteData, QuoteStyle> {

    public QuoteLineInfo(int type) {
        super(type);
    }

    @Override
    public void parseJson(JSONObject json, RichTextEnvInfo richTextEnvInfo) {
        JSONObject data = json.getJSONObject("data");
        // Data is set only when both "data" and its "content" array exist; otherwise it stays
        // unset, while the style below is still set.
        if (null != data) {
            JSONArray content = data.getJSONArray("content");
            if (null != content) {
                QuoteData quoteData = new QuoteData();
                quoteData.setLines(RichTextUtils.parseLineItems(content, richTextEnvInfo));
                setData(quoteData);
            }
        }
        setStyle(QuoteStyle.fromJson(json.getJSONObject("style")));
    }
}
