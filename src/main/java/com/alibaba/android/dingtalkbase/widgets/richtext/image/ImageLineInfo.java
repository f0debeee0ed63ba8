/*
 * Line model for an image. Parsing builds both data and style from the same line object and takes
 * the default top and bottom margins from the environment's image callback, so richTextEnvInfo and
 * its image callback must be non-null.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext.image;

import com.alibaba.android.dingtalkbase.widgets.richtext.LineInfo;
import com.alibaba.android.dingtalkbase.widgets.richtext.RichTextEnvInfo;
import com.alibaba.fastjson.JSONObject;

public class ImageLineInfo extends LineInfo<ImageData, ImageStyle> {
    public ImageLineInfo(int lineType) {
        super(lineType);
    }

    @Override
    public void parseJson(JSONObject jsonObject, RichTextEnvInfo richTextEnvInfo) {
        setData(ImageData.parse(jsonObject));
        setStyle(ImageStyle.parse(jsonObject,
                richTextEnvInfo.getImageCallback().getRichTextImageDefaultTopMargin(),
                richTextEnvInfo.getImageCallback().getRichTextImageDefaultBottomMargin()));
    }
}
