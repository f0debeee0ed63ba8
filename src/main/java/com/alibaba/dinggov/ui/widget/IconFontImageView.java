/*
 * Image view whose drawable is an IconFontDrawable built from XML attributes. The color comes from
 * the taurus_icon_color attribute, or else from taurus_icon_font_src. The glyph comes from a
 * taurus_icon_font string, or else from taurus_icon_font_src parsed as an icon state-list XML
 * resource. The public setters pass glyph, color and size changes straight to that one drawable,
 * and the size setters subtract padding so the glyph fits inside the view's content area.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.dinggov.uikit.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class IconFontImageView extends AppCompatImageView {

    /**
     * Created once in the constructor and never replaced, so every setter changes this same
     * drawable.
     */
    private IconFontDrawable iconDrawable;

    public IconFontImageView(Context context) {
        this(context, null);
    }

    public IconFontImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IconFontImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontImageView, defStyleAttr, defStyleRes);

        ColorStateList iconFontColor = ta.getColorStateList(R.styleable.IconFontImageView_taurus_icon_color);
        // When the color attribute is missing, the same value is read from taurus_icon_font_src,
        // kept as an accepted name for the color.
        if (iconFontColor == null) { // 兼容颜色字段名称
            iconFontColor = ta.getColorStateList(R.styleable.IconFontImageView_taurus_icon_font_src);
        }
        IconFontStateList iconFontStateList = null;
        String iconFont = ta.getString(R.styleable.IconFontImageView_taurus_icon_font);
        // A plain icon string takes priority; the XML state list is only tried when the string is
        // missing or empty.
        if(!TextUtils.isEmpty(iconFont)){
            iconFontStateList = IconFontStateList.ofSingleValue(iconFont);
        }
        if(iconFontStateList == null){
            iconFontStateList = getIconFontStateList(context, ta, R.styleable.IconFontImageView_taurus_icon_font_src);
        }

        iconDrawable = new IconFontDrawable(context, iconFontStateList, iconFontColor);
        setImageDrawable(iconDrawable);

        // The view has not been laid out yet, so getWidth() and getHeight() are 0 and the bounds
        // come out as minus the padding.
        updateIconBounds();

        ta.recycle();
    }

    public void setIconFont(String iconFont){
        iconDrawable.setIconFont(iconFont);
    }

    public void setIconFont(IconFontStateList iconStateList){
        iconDrawable.setIconStateList(iconStateList);
    }

    public void setIconFontColor(ColorStateList iconColorList){
        iconDrawable.setIconColorList(iconColorList);
    }

    public void setIconFontColor(int color) {
        iconDrawable.setIconColor(color);
    }

    public void setIcon(String iconFont, ColorStateList iconColorList) {
        // setIconFont also stores the text as the drawable's fallback glyph, which the state-list
        // overload does not do.
        iconDrawable.setIconFont(iconFont);
        iconDrawable.setIconColorList(iconColorList);
    }

    public void setIcon(IconFontStateList iconStateList, ColorStateList iconColorList) {
        iconDrawable.setIconStateList(iconStateList);
        iconDrawable.setIconColorList(iconColorList);
    }

    public void setWidth(int valueInPX) {
        if(getLayoutParams() != null) {
            // Only the stored value changes when layout params exist; without them only the
            // drawable width changes.
            getLayoutParams().width = valueInPX;
        }
        // Example: 40 px with 4 px start and end padding gives a 32 px icon width.
        iconDrawable.setIconWidth(valueInPX - getPaddingStart() - getPaddingEnd());
    }

    public void setHeight(int valueInPX){
        if(getLayoutParams() != null) {
            getLayoutParams().height = valueInPX;
        }
        iconDrawable.setIconHeight(valueInPX - getPaddingTop() - getPaddingBottom());
    }

    public void setIconFontSize(int sizeInPX) {
        // Width and height are set separately, each minus its own padding, so uneven padding gives
        // a non-square box and the glyph takes the smaller side.
        setWidth(sizeInPX);
        setHeight(sizeInPX);
    }

    /**
     * 调整图标的尺寸
     */
    private void updateIconBounds() {
        if(iconDrawable == null){
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // Bounds span the content area, with padding removed on each axis.
        width -= getPaddingStart() + getPaddingEnd();
        height -= getPaddingTop() + getPaddingBottom();
        iconDrawable.setBounds(0, 0, width, height);
    }

    public static IconFontStateList getIconFontStateList(Context context, TypedArray typedArray, int index){
        IconFontStateList iconFontStateList = null;
        try {
            int resId = typedArray.getResourceId(index, 0);
            // 0 means the attribute is unset or is not a resource reference, so there is no XML to
            // parse.
            if(resId == 0){
                return null;
            }
            XmlResourceParser parser = typedArray.getResources().getXml(resId);
            if(parser != null){
                try {
                    iconFontStateList = IconFontStateList.createFromXmlWithTheme(typedArray.getResources(), parser, context.getTheme());
                } finally {
                    // The parser is closed even when parsing throws.
                    parser.close();
                }
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are printed and null is returned, so the drawable then has no
            // glyph list.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return iconFontStateList;
    }
}
