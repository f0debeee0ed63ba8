/*
 * Carries a host value of type D, fixed at construction, to the callbacks.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

public class RichTextContext<D> {
    private D data;

    public RichTextContext(D data) {
        this.data = data;
    }


    public D getData() {
        return this.data;
    }

}
