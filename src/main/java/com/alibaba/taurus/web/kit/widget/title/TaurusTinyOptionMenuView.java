/*
 * Builds the small "more" and close capsule shown in a web page's title bar, and recolors it so it
 * contrasts with the title bar's background. The constructor chooses one of two layouts from a
 * boolean config, inflates it, and caches the background, divider and two button views. The
 * container then wires click listeners through the overridden setters. setH5Page and onTitleChange
 * both pass the title bar's background color to updateThemeByColor. That method picks one of four
 * apply methods, each of which swaps drawables on the cached views.
 */
package com.alibaba.taurus.web.kit.widget.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.mpaas.core.R;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.tiny.menu.TinyAppActionState;
import com.alipay.mobile.nebula.view.AbsTinyOptionMenuView;
import com.alipay.mobile.nebula.view.H5TitleView;

public class TaurusTinyOptionMenuView extends AbsTinyOptionMenuView {
    private View bgView;
    private View rootView;
    private ImageButton optionMoreButton;
    private ImageButton closeButton;
    private View lineView;
    /**
     * Kept so the theme methods can resolve drawables and colors long after construction.
     */
    private Context context;

    public TaurusTinyOptionMenuView(Context context){
        this.context=context;

        // The content view is only used as the parent for layout params during inflation. When the
        // context is not an Activity it stays null, and the root is inflated without parent
        // params.
        ViewGroup contentView=null;
        if (context instanceof Activity) {
            contentView = ((Activity) context).findViewById(android.R.id.content);
        }

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        int layout = R.layout.layout_taurus_tiny_option_menu_view; // 默认展示全功能

        // The full layout is used when there is no ConfigService, or when the flag is true. The
        // flag defaults to true when the key is absent. Only an explicit false selects the
        // close-only layout.
        if(configService==null){
            layout = R.layout.layout_taurus_tiny_option_menu_view;
        }
        else if (configService != null && configService.getBooleanConfigOrDefault("app_config", "taurus_web_option_menu_enable", true)) {
            layout = R.layout.layout_taurus_tiny_option_menu_view; // 展示全功能
        } else {
            layout = R.layout.layout_taurus_tiny_close_menu_view; // 仅展示关闭
        }

        // 加载布局
        rootView = LayoutInflater.from(context).inflate(layout, contentView,false);

        // 背景view
        bgView=rootView.findViewById(R.id.tiny_option_bg);
        // 分割线
        lineView=rootView.findViewById(R.id.tiny_option_line);
        // 选项按钮
        optionMoreButton=rootView.findViewById(R.id.tiny_option_more);
        // 关闭按钮
        closeButton=rootView.findViewById(R.id.tiny_option_close);
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        // Theming happens here only if a title bar is already available. Otherwise the first
        // recolor comes from onTitleChange.
        super.setH5Page(h5Page);
        if(getTitleBar()!=null){
            // 设置背景颜色
            WebLogger.debug("TinyOptionMenuView","更新主题颜色");
            updateThemeByColor(getTitleBar().getBackgroundColor());
        }
    }

    @Override
    public View getView() {
        // Returns the same root inflated in the constructor on every call, never a fresh view.
        return rootView;
    }

    @Override
    public void setOptionMenuOnClickListener(View.OnClickListener listener) {
        optionMoreButton.setOnClickListener(listener);
    }

    @Override
    public void setCloseButtonOnClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setCloseButtonOnLongClickListener(View.OnLongClickListener listener) {
        closeButton.setOnLongClickListener(listener);
    }

    @Override
    public void onTitleChange(H5TitleView titleView) {
        // Runs the base handling first, then recolors from the new title view's background, so the
        // capsule follows every title bar color change.
        super.onTitleChange(titleView);

        // 更新主题颜色
        updateThemeByColor(titleView.getBackgroundColor());
    }

    /**
     * Exact black and exact white are matched first, and these constants are opaque, so alpha
     * counts. A half-transparent black fails both checks and goes to the luminance test. For
     * example, 0xFF000000 gets applyWhiteTheme, 0xFFFFFFFF gets applyBlackTheme, and 0xFF333333 is
     * dark, so it gets applyWhiteFillTheme.
     */
    private void updateThemeByColor(int color){
        if(color==Color.BLACK){
            WebLogger.debug("TinyOptionMenuView","背景是黑色的");
            applyWhiteTheme();
            return;
        }
        if(color==Color.WHITE){
            WebLogger.debug("TinyOptionMenuView","背景是白色的");
            applyBlackTheme();
            return;
        }
        if(isDarkColor(color)){
            WebLogger.debug("TinyOptionMenuView","背景是深色的");
            applyWhiteFillTheme();
            return;
        }
        WebLogger.debug("TinyOptionMenuView","背景是浅色的");
        applyBlackFillTheme();
    }

    /**
     * Uses weighted luma and ignores alpha, and the cast truncates. Anything under 192 counts as
     * dark. Gray 0xFF808080 gives 128×(0.299+0.587+0.114)=128, which is dark. 0xFFE0E0E0 gives
     * 224, which is light.
     */
    private boolean isDarkColor(int color){
        // 计算颜色灰度值 (0.299 * R + 0.587 * G + 0.114 * B)
        int r=Color.red(color);
        int g=Color.green(color);
        int b=Color.blue(color);
        int gray=(int)(((double)r)*0.299+((double)g)*0.587+((double)b)*0.114);

        WebLogger.debug("TinyOptionMenuView","结果:"+gray);

        if(gray<192){
            WebLogger.debug("TinyOptionMenuView","结果是深色");
            return true;
        }
        else {
            WebLogger.debug("TinyOptionMenuView","结果是浅色");
            return false;
        }
    }

    /**
     * White icons, white divider and white selectors for a pure black bar. It differs from
     * applyWhiteFillTheme only in the background drawable.
     */
    private void applyWhiteTheme(){
        bgView.setBackground(context.getDrawable(R.drawable.tiny_option_bg_white));
        lineView.setBackground(context.getDrawable(R.color.web_tiny_option_white_line));

        closeButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_close_white));
        closeButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_right_white));

        optionMoreButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_more_white));
        optionMoreButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_left_white));
    }

    /**
     * Same white icons and selectors as applyWhiteTheme, but with the fill background, for dark
     * colors other than pure black.
     */
    private void applyWhiteFillTheme(){
        bgView.setBackground(context.getDrawable(R.drawable.tiny_option_bg_white_fill));
        lineView.setBackground(context.getDrawable(R.color.web_tiny_option_white_line));

        closeButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_close_white));
        closeButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_right_white));

        optionMoreButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_more_white));
        optionMoreButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_left_white));
    }

    /**
     * Black icons, divider and selectors for a pure white bar. Only the background differs from
     * applyBlackFillTheme.
     */
    private void applyBlackTheme(){
        bgView.setBackground(context.getDrawable(R.drawable.tiny_option_bg_black));
        lineView.setBackground(context.getDrawable(R.color.web_tiny_option_black_line));

        closeButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_close_black));
        closeButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_right_black));

        optionMoreButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_more_black));
        optionMoreButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_left_black));
    }

    /**
     * Black icons with the fill background, for every light color that is not pure white.
     */
    private void applyBlackFillTheme(){
        bgView.setBackground(context.getDrawable(R.drawable.tiny_option_bg_black_fill));
        lineView.setBackground(context.getDrawable(R.color.web_tiny_option_black_line));

        closeButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_close_black));
        closeButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_right_black));

        optionMoreButton.setImageDrawable(context.getDrawable(R.drawable.taurus_icon_tiny_more_black));
        optionMoreButton.setBackground(context.getDrawable(R.drawable.tiny_option_selector_left_black));
    }

    /**
     * Intentionally a no-op, so a hide request leaves the capsule as it is.
     */
    @Override
    public void hideOptionMenu(){
    }

    /**
     * Action state changes are ignored, so the buttons keep their current look.
     */
    @Override
    public void onStateChanged(TinyAppActionState tinyAppActionState) {
    }
}
