/*
 * Builds a text-style button whose label can be swapped for a loading indicator through the
 * progress calls. initFromAttributes first looks up the loading view and content container, then
 * reads theme, size, label and variable color from XML, applies the style, and seeds the skin
 * color. Each setStyle call also restyles the loading view with the style's loading color. For
 * skinning, the view registers with DtSkin on attach, renders the stored skin color into the
 * theme, and unregisters on detach.
 */
package com.alibaba.android.dingtalkui.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.skin.DtSkin;
import com.alibaba.android.dingtalkui.skin.DtSkinAttributes;
import com.alibaba.android.dingtalkui.skin.IDtSkinView;
import com.alibaba.android.dingtalkui.skin.attribute.DtSkinColorAttr;
import com.alibaba.android.dingtalkui.widget.button.size.TextBtnMediumSize;
import com.alibaba.android.dingtalkui.widget.button.theme.TextTheme;
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewIft;
import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewThemeInterface;
import com.alibaba.android.dingtalkui.widget.loading.theme.TextBtnBlueTheme;

public class DtTextButton extends AbstractButton implements IDtSkinView, DtProgressFunctionInterface {

    /**
     * Assigned at the start of initFromAttributes, before setStyle runs, because setStyle goes
     * through setLoadingStyle, which writes color and size to this view.
     */
    private DtLoadingViewIft loadingView;
    private View contentContainer;

    public DtTextButton(@NonNull Context context) {
        super(context);
        initFromAttributes(null);
    }

    public DtTextButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public DtTextButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    private DtSkinAttributes skinAttributes;

    /**
     * Init from attributes
     * @param attrs attribute set
     */
    private void initFromAttributes(AttributeSet attrs) {
        loadingView = getLoadingViewInParent();
        contentContainer = getContentContainerInParent();

        // Used as the variable color when the XML gives no variable_color.
        int variableColor = ContextCompat.getColor(getContext(), R.color.ui_common_blue1_color);
        int typeInt = 0;
        int sizeInt = 0;
        String text = "";
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DtButton);

            // Both integers default to 0 when the attribute is absent and are handed to
            // createTheme and createSize below.
            typeInt = typedArray.getInt(R.styleable.DtButton_ui_buttonTheme, 0);
            sizeInt = typedArray.getInt(R.styleable.DtButton_ui_buttonSize, 0);
            text = typedArray.getString(R.styleable.DtButton_android_text);
            variableColor = typedArray.getColor(R.styleable.DtButton_variable_color, variableColor);
            typedArray.recycle();
        }

        mTextView.setText(text);

        DtButtonThemeInterface theme = createTheme(typeInt);
        theme.setVariableColor(variableColor);
        DtButtonSizeInterface size = createSize(sizeInt);
        DtButtonStyle style = new DtButtonStyle(theme, size);
        setStyle(style);

        /*
         * ------------------------ Support skin ------------------------
         */
        this.skinAttributes = new DtSkinAttributes(getContext(), attrs);

        // Add support skin for color, only for apply to color attr which describe variable color.
        skinAttributes.setColor("skin_color", ColorStateList.valueOf(theme.getVariableColor()));
    }

    @Override
    public void setStyle(DtButtonStyle style) {
        super.setStyle(style);
        setLoadingStyle(createLoadingTheme(style));
    }

    private DtButtonThemeInterface createTheme(int type) {
        return new TextTheme();
    }

    private DtButtonSizeInterface createSize(int type) {
        return new TextBtnMediumSize();
    }

    private DtLoadingViewThemeInterface createLoadingTheme(DtButtonStyle style) {
        // A new TextBtnBlueTheme is built on each call, and its color is overridden with the
        // style's loading color, while its size stays the theme's own.
        return new TextBtnBlueTheme().setColor(style.getLoadingColor());
    }

    private void setLoadingStyle(DtLoadingViewThemeInterface loadingStyle) {
        int size = loadingStyle.getSize();
        int color = loadingStyle.getColor();
        // Copies only the color and size; visibility is left to showProgress and dismissProgress.
        loadingView.setColor(color);
        loadingView.setSize(size);
    }

    @Override
    protected int getLayoutId() {
        return R.layout._ui_private_text_button_layout;
    }

    @Override
    protected TextView getTextViewInParent() {
        return findViewById(R.id.ui_text_btn_tv);
    }

    @Override
    public boolean isSupportSkin() {
        // Skinning needs both the DtSkin singleton to be ready and the attributes parsed from XML
        // to enable it; skinAttributes must already be set.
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
                // The default color of the stored skin list becomes the theme's variable color,
                // and setTheme reapplies the theme.
                theme.setVariableColor(primaryColor.getColorStateList().getDefaultColor());
                setTheme(theme);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DtSkin.getInstance().registerView(this);
        renderSkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        DtSkin.getInstance().unregisterView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public DtLoadingViewIft getLoadingViewInParent() {
        return findViewById(R.id.ui_text_btn_loading);
    }

    @Override
    public View getContentContainerInParent() {
        // Returns the view with the same id as the label, so showing progress hides exactly the
        // label.
        return findViewById(R.id.ui_text_btn_tv);
    }

    @Override
    public void showProgress() {
        loadingView.setVisibility(VISIBLE);
        // INVISIBLE keeps the label's space in the layout, so the button keeps its size while the
        // loading view is showing.
        contentContainer.setVisibility(INVISIBLE);
    }

    @Override
    public void dismissProgress() {
        // GONE removes the loading view from the layout once the label is visible again, so it
        // takes no space in the normal state.
        loadingView.setVisibility(GONE);
        contentContainer.setVisibility(VISIBLE);
    }
}
