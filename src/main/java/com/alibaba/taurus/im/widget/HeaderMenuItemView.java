/*
 * Provides a menu entry that inflates header_menu_item into itself and exposes setters for its
 * icon, title, reminder mark and numbered red dot. The icon can come from an icon-font string or
 * an image resource. setType chooses between OUTSIDE, which hides the title, and INSIDE, which
 * shows it and adds 1 dp of icon padding.
 */
package com.alibaba.taurus.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.im.kit.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图标式的功能入口
 */
public class HeaderMenuItemView extends ConstraintLayout {

    private TextView titleView;
    private IconFontImageView iconView;
    private View remindView;
    private TextView redDotView; // 红色小圆点
    /**
     * Starts as OUTSIDE, but the constructor never calls setType, so the title's visibility comes
     * from the layout until setType is called.
     */
    private @Type
    int type = Type.OUTSIDE;

    public HeaderMenuItemView(Context context) {
        this(context, null);
    }

    public HeaderMenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly, so the lookups
        // below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.header_menu_item, this);

        iconView = (IconFontImageView) findViewById(R.id.icon);
        remindView = findViewById(R.id.remind);
        redDotView = (TextView) findViewById(R.id.tv_num);
        titleView = (TextView) findViewById(R.id.text);
    }

    /**
     * The OUTSIDE branch only hides the title and leaves any icon padding set by an earlier INSIDE
     * call unchanged.
     */
    public void setType(int type) {
        this.type = type;
        if (type == Type.INSIDE) {
            titleView.setVisibility(View.VISIBLE);
            int padding = AndTools.dip2px(DinggovAppContext.getApplication(), 1.0F);
            iconView.setPadding(padding, padding, padding, padding);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏提醒标记
     *
     * @param isShow true、false
     */
    public void showRemind(boolean isShow) {
        remindView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置图标下的文案
     *
     * @param title 文案内容
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 显示或隐藏带数量的红点
     */
    public void showHaveNumRedDot(boolean show) {
        // INVISIBLE keeps the badge's space in the layout, unlike the reminder mark, which is set
        // to GONE.
        redDotView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setRedDotNum(String num) {
        redDotView.setText(num);
    }

    /**
     * 设置图标
     *
     * @param fontTypeStr 文字
     */
    public void setIconfont(String fontTypeStr) {
        iconView.setIconFont(fontTypeStr);
    }

    /**
     * 设置图标
     *
     * @param resId 图片资源id
     */
    public void setImageView(int resId) {
        iconView.setImageResource(resId);
    }


    /**
     * Retained only in source, so the constants behave as plain ints at runtime and nothing checks
     * the value passed to setType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int OUTSIDE = 0;
        int INSIDE = 1;
    }


}
