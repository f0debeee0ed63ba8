// Stand-in for the DinamicX rendering engine (maker SDK, not served): a text node, shown in a TextView with its text and pixel size
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {
    private CharSequence text;
    private int textSize;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXTextViewWidgetNode();
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    /** In pixels. */
    public int getTextSize() {
        return textSize;
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }
}
