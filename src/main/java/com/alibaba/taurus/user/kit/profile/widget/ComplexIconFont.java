/*
 * A LinearLayout that inflates one icon-font image view and sets it up from XML attributes: glyph
 * symbol, color list, background and uniform padding. The attribute-taking constructor reads the
 * styled attributes once. After that, the public setters push a background, a glyph state list, or
 * a single glyph and color straight to the inner view. The setters act only when the inner view
 * exists, which happens only after that constructor has run.
 */
package com.alibaba.taurus.user.kit.profile.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.dinggov.ui.widget.IconFontStateList;
import com.alibaba.taurus.user.kit.R;

public class ComplexIconFont extends LinearLayout {

    /**
     * Inner icon view found after inflation. It stays null when the context-only constructor is
     * used, so every setter then does nothing.
     */
    private IconFontImageView iconView;

    public ComplexIconFont(Context context) {
        super(context);
    }

    public ComplexIconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attaches the inflated layout to this view as root, so the icon id is then found among
        // this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_complex_icon_font, this, true);
        iconView = findViewById(R.id.icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaurusComplexIconFont);
        ColorStateList iconFontColor = typedArray.getColorStateList(R.styleable.TaurusComplexIconFont_taurus_icon_font_color);
        String singleValue = typedArray.getString(R.styleable.CommonSettingItem_taurus_SettingItem_indicate_icon_font_symbol);
        IconFontStateList iconFontStateList = null;
        // An empty or missing symbol leaves the state list null, which skips the icon and
        // background setup below.
        if (!TextUtils.isEmpty(singleValue)) {
            iconFontStateList = IconFontStateList.ofSingleValue(singleValue);
        }

        // Both a color and a symbol are needed. If either is absent, the background attribute is
        // never read and the icon keeps its layout defaults.
        if (iconFontColor != null && iconFontStateList != null) {
            Drawable background = typedArray.getDrawable(R.styleable.TaurusComplexIconFont_taurus_icon_font_background);
            iconView.setBackground(background);

            iconView.setIcon(iconFontStateList, iconFontColor);
        }

        // Padding is 0 when the attribute is unset and is applied to all four sides. For example,
        // 8.5px becomes 8 after the int cast.
        int padding = (int) typedArray.getDimension(R.styleable.TaurusComplexIconFont_taurus_icon_font_padding, 0);
        //icon padding
        iconView.setPadding(padding, padding, padding, padding);
        // Recycled only after every attribute read, since the TypedArray must not be used once
        // recycled.
        typedArray.recycle();
    }


    public void setBg(int resId) {
        if (iconView != null) {
            iconView.setBackgroundResource(resId);
        }
    }

    public void setIconFont(IconFontStateList fontStateList, ColorStateList color) {
        if (iconView != null) {
            iconView.setIcon(fontStateList, color);
        }
    }

    /**
     * Sets the glyph and one plain color int instead of per-state lists.
     */
    public void setIconFont(String singleValue, int color) {
        if (iconView != null) {
            iconView.setIconFont(singleValue);
            iconView.setIconFontColor(color);
        }
    }
}
