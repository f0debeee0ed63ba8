// Stand-in for DinamicX's DXNativeFastText (maker SDK, not served): the engine's native text view,
// here a plain View that its subclasses extend.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DXNativeFastText extends View {

    public DXNativeFastText(Context context) {
        super(context);
    }

    public DXNativeFastText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeFastText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
