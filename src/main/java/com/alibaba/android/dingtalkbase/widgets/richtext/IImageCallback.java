/*
 * Host hooks for rich-text images: click handling, default top and bottom margins, and the string
 * parameters given by getAuthImageParams.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.content.Context;

import java.util.Map;

public interface IImageCallback<D> {

    void onClickRichTextImage(Context context, RichTextContext<D> richTextContext, String url, String alt);

    int getRichTextImageDefaultTopMargin();

    int getRichTextImageDefaultBottomMargin();

    Map<String, String> getAuthImageParams();
}
