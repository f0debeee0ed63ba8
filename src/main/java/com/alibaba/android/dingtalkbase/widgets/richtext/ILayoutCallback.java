/*
 * Lets rich-text content ask its host to lay out again for a given context.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

/**
 * 富文本渲染控件回调
 **/
public interface ILayoutCallback<D> {
    void requestLayout(RichTextContext<D> richTextContext);
}
