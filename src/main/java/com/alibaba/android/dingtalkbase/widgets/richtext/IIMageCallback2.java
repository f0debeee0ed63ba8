/*
 * Extends IImageCallback with an image click that also passes the clicked View.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

import android.view.View;

public interface IIMageCallback2<D> extends IImageCallback<D> {

    void onClickImageView(View view, RichTextContext<D> richTextContext, String url, String alt);

}
