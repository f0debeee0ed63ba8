/*
 * Line model whose parsing reads only data. The whole line object goes to FallbackData.parse, the
 * style slot is never set, and the environment info is ignored.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.fallback;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class FallbackLineInfo extends LineInfo<FallbackData, FallbackStyle> {
    public FallbackLineInfo(int lineType) {
        super(lineType);
    }

    @Override
    public void parseJson(JSONObject jsonObject, RichTextEnvInfo richTextEnvInfo) {
        setData(FallbackData.parse(jsonObject));
    }
}
