/*
 * Receives link clicks with the Android Context, the rich-text context and the clicked URL.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.content.Context;

public interface ILinkCallback<D> {

    void onClickLink(Context context, RichTextContext<D> richTextContext, String url);

}
