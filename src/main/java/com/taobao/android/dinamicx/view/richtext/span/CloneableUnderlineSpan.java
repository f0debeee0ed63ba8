package com.taobao.android.dinamicx.view.richtext.span;

import android.os.Build;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * An underline whose thickness, in pixels, is given; 0 or less keeps the paint's own thickness.
 */
public class CloneableUnderlineSpan extends UnderlineSpan implements PublicCloneable {

    private final int underlineThickness;

    public CloneableUnderlineSpan(int underlineThickness) {
        this.underlineThickness = underlineThickness;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (underlineThickness > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ds.underlineThickness = underlineThickness;
        }
    }

    @Override
    public Object clone() {
        return new CloneableUnderlineSpan(underlineThickness);
    }
}
