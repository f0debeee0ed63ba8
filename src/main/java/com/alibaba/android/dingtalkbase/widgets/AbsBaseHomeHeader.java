/*
 * Base class for home-page header views that draw the app's custom theme. Subclasses build their
 * child views in initViews and apply a theme in renderTheme. An inner CustomThemeWidget passes
 * each theme object it receives to renderTheme. The theme is refreshed once during construction,
 * and the widget's listener is registered only while the view is attached to a window.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.themes.CustomThemeWidget;

/**
 * 主页头部基类，继承LinearLayout，通过{@link #renderTheme(CustomThemeObject)}渲染皮肤。
 */
public abstract class AbsBaseHomeHeader extends LinearLayout {

    public AbsBaseHomeHeader(Context context) {
        this(context, null);
    }

    public AbsBaseHomeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBaseHomeHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs before themeWidget is created, so subclass views exist before
        // refreshTheme may reach renderTheme; initViews itself must not use themeWidget.
        initViews(context);
        themeWidget = new MyThemeWidget();
        themeWidget.refreshTheme();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (themeWidget != null) {
            themeWidget.registerListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (themeWidget != null) {
            // Unregistering on detach pairs with the registration in onAttachedToWindow, so a
            // detached header stops receiving theme changes.
            themeWidget.unregisterListener();
        }
    }

    protected abstract boolean renderTheme(CustomThemeObject customThemeObject);

    protected abstract void initViews(Context context);


    class MyThemeWidget extends CustomThemeWidget {

        private MyThemeWidget() {
        }

        @Override
        public boolean acceptTheme(CustomThemeObject customThemeObject) {
            // The boolean returned by the subclass's renderTheme becomes the widget's acceptTheme
            // answer.
            return renderTheme(customThemeObject);
        }
    }

    private MyThemeWidget themeWidget;
}
