/*
 * Contract for one run of rich text: its plain text, the span objects laid over it, and the
 * callback types used for taps and long presses.
 */
package com.taobao.android.dinamicx.view.richtext.node;

import java.util.List;

public interface RichTextNode {

    List<Object> getSpans();
    List<Object> getSpans(boolean rebuild);
    String getText();

    interface OnTapListener {
        void onTap();
    }

    interface OnLongTapListener {
        void onLongTap();
    }

    interface OnLinkTapListener {
        void onLinkTap(String linkUrl);
    }

    interface OnLongPressListener {
        boolean onLongPress(String data);
    }
}
