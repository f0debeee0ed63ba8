/*
 * Builds a round button from a layout with a label view and a separate background view, and styles
 * both from one DtButtonStyle made of a theme and a size. Each constructor calls
 * initFromAttributes, which reads the label and a variable color from XML, applies the style, and
 * then seeds the skin attributes with that color. On attach the view registers with the DtSkin
 * singleton and calls renderSkin; on detach it unregisters.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.skin.DtSkin;
import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.dingtalkui.skin.attribute.DtSkinColorAttr;
import com.alibaba.android.dingtalkui.widget.button.size.RoundBtnMediumSize;
import com.alibaba.android.dingtalkui.widget.button.theme.BlueMainTheme;

public class DtRoundButton extends AbstractButton implements IDtSkinView{
    /**
     * The background view's text color, not its background, carries the pressed, disabled and
     * normal colors set in setBgStyle.
     */
    private TextView bgIconView;

    public DtRoundButton(@NonNull Context context) {
        super(context);
        initFromAttributes(null);
    }

    public DtRoundButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public DtRoundButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    /**
     * Created only after setStyle in initFromAttributes; isSupportSkin dereferences it, so skin
     * calls rely on construction having finished.
     */
    private DtSkinAttributes skinAttributes;

    /**
     * Init from attributes
     * @param attrs attribute set
     */
    private void initFromAttributes(AttributeSet attrs) {
        // findViewById returns null unless the round button layout is already inflated, and
        // setBgStyle dereferences this view.
        bgIconView = getBgIconViewInParent();

        int variableColor = getResources().getColor(R.color.ui_common_blue1_color);
        String text = "";
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DtButton);
            // getString returns null when android:text is absent, so in that case the empty
            // default above is replaced by null.
            text = typedArray.getString(R.styleable.DtButton_android_text);
            variableColor = typedArray.getColor(R.styleable.DtButton_variable_color, variableColor);
            typedArray.recycle();
        }
        mTextView.setText(text);

        DtButtonThemeInterface theme = createTheme(0);
        theme.setVariableColor(variableColor);
        DtButtonSizeInterface size = createSize(0);
        DtButtonStyle style = new DtButtonStyle(theme, size);
        setStyle(style);

        /*
         * ------------------------ Support skin ------------------------
         */
        this.skinAttributes = new DtSkinAttributes(getContext(), attrs);

        // Add support skin for color, only for apply to color attr which describe variable color.
        skinAttributes.setColor("skin_color", ColorStateList.valueOf(theme.getVariableColor()));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setStyle(DtButtonStyle style) {
        // Stores the style directly instead of calling the superclass setStyle, so the text color
        // and size go to the label here and the background colors go through setBgStyle.
        this.mStyle = style;
        mTextView.setTextColor(style.getTextColor());
        mTextView.setTextSize(style.getTextSize());
        setBgStyle(style);

        invalidate();
    }

    private void setBgStyle(DtButtonStyle style) {
        // ColorStateList picks the first state set that matches, so the order is pressed, then not
        // enabled, then the empty set that matches everything; a button that is pressed and
        // disabled therefore gets the pressed color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        int[] colors = new int[]{
                style.getBgPressedColor(),
                style.getBgDisabledColor(),
                style.getBgNormalColor()
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        bgIconView.setTextColor(colorList);

        DtButtonSizeInterface size = style.getSize();
        if (size instanceof DtRoundBtnSizeInterface) {
            int bgIcSize = ((DtRoundBtnSizeInterface) size).getBgIconSize();
            // A plain number given to TextView.setTextSize is in sp, so a background icon size of
            // 40 becomes 40sp; sizes that are not DtRoundBtnSizeInterface leave the text size
            // unchanged.
            bgIconView.setTextSize(bgIcSize);
        }

        invalidate();
    }


    private DtButtonThemeInterface createTheme(int type) {
        return new BlueMainTheme();
    }

    private DtButtonSizeInterface createSize(int type) {
        return new RoundBtnMediumSize();
    }

    @Override
    protected int getLayoutId() {
        return R.layout._ui_private_round_button_layout;
    }

    @Override
    protected TextView getTextViewInParent() {
        return findViewById(R.id.round_btn_tv_icon);
    }

    @Override
    public boolean isSupportSkin() {
        return DtSkin.getInstance().isReady() && this.skinAttributes.isEnabled();
    }

    @Override
    public void setSupportSkin(boolean supportSkin) {

    }

    @Override
    public void renderSkin() {
        if (isSupportSkin()) {
            DtSkinColorAttr primaryColor = skinAttributes.getColorAttr("skin_color");
            if (primaryColor != null) {
                DtButtonThemeInterface theme = getTheme();
                // Only the default color of the stored list is used; it becomes the theme's
                // variable color, and setTheme reapplies the theme.
                theme.setVariableColor(primaryColor.getColorStateList().getDefaultColor());
                setTheme(theme);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DtSkin.getInstance().registerView(this);
        // Renders right after registering so that the current skin state applies as soon as the
        // button is attached.
        renderSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        DtSkin.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    private TextView getBgIconViewInParent() {
        return findViewById(R.id.round_btn_tv_bg);
    }
}
