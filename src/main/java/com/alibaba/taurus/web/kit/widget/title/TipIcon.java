/*
 * A compound view that inflates an icon-plus-text layout into itself. It exposes the icon and the
 * text view as public fields, which callers fill in directly.
 */
package com.alibaba.taurus.web.kit.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.web.core.R;

public class TipIcon extends ConstraintLayout {

    private static final int DEFAULT_SIZE = 100;
    private static final int STYLE_SMALL = 2;
    private static final int STYLE_LARGE = 3;
    public IconFontImageView mIcon;
    public TextView mTip;

    /**
     * Every constructor chains down to the three-argument one, so inflation and the view lookups
     * happen however the view is created.
     */
    public TipIcon(Context context) {
        this(context, null);
    }

    public TipIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this view.
        // That is why the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.item_tip_icon, this);
        mIcon = findViewById(R.id.icon_tip);
        mTip = findViewById(R.id.tv_tip);
    }

}
