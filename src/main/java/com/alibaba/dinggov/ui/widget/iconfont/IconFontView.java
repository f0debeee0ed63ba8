package com.alibaba.dinggov.ui.widget.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows one glyph of the app's icon font (assets/taurus_iconfont.ttf): the icon
 * code is its text. Without the font asset it shows the code in the default typeface.
 */
public class IconFontView extends AppCompatTextView {

    /** Loaded once and shared; a failed load is tried again by the next view. */
    private static Typeface iconTypeface;

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = loadTypeface(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static Typeface loadTypeface(Context context) {
        if (iconTypeface == null) {
            try {
                iconTypeface = Typeface.createFromAsset(context.getAssets(), "taurus_iconfont.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iconTypeface;
    }

    /** Shows the glyph with this code. */
    public void setIconFontCode(String code) {
        setText(code);
    }
}
