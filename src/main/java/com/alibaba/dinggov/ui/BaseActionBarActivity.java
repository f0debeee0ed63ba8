/*
 * Base activity that wraps each subclass layout in a shared frame with an optional dynamic header.
 * onCreate installs the frame and inflates getLayoutId() into its content container. When
 * needActionBar() returns true, it also inflates the header from a ViewStub and attaches a click
 * dispatcher. Each setter builds a DynamicViewVO, holding a view type (text, localImage or
 * iconfont), a value and size hints, and hands it to one header slot: title, subtitle, left,
 * right, more or extend. mHeaderWidget is assigned only in onCreate, so the setters and
 * getHeaderActionBar need onCreate to have run with the header enabled.
 */
package com.alibaba.dinggov.ui;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.mvp.BaseMVPActivity;
import com.alibaba.dinggov.ui.mvp.IPresenter;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;

/**
 * 带动态Header的基类Activity.
 *
 */
public abstract class BaseActionBarActivity<P extends IPresenter> extends BaseMVPActivity<P> {

    protected ViewStub mHeaderViewStub;
    /**
     * Optional caller hook that HeaderItemClickListener consults before the default handling; it
     * is read at click time, so it may be set before or after onCreate.
     */
    private HeaderWidget.OnItemClickListener mOnHeaderItemClickListener;
    /**
     * Stays null when needActionBar() returns false, so the header setters below must only be used
     * when the header is enabled.
     */
    private HeaderWidget mHeaderWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper layout must be set first, because the lookups below search the activity's
        // content view.
        setContentView(R.layout.activity_with_actionbar_layout);
        FrameLayout contentLayout = findViewById(R.id.fl_bar_content);
        if(contentLayout != null) {
            // Clears whatever the wrapper layout placed in the container, so the subclass layout
            // becomes its only content.
            contentLayout.removeAllViews();
        }
        // Passing the container as root attaches the subclass layout to it; getLayoutId() runs
        // after super.onCreate and must return a valid layout id.
        LayoutInflater.from(this).inflate(getLayoutId(),contentLayout);
        if (needActionBar()) {
            ViewStub stub = findViewById(R.id.action_bar_view_stub);
            // ViewStub.inflate replaces the stub with its layout and returns that layout's root,
            // which the cast requires to be a HeaderWidget; a stub inflates only once, and this
            // runs once per onCreate.
            mHeaderWidget = (HeaderWidget) stub.inflate();
            mHeaderWidget.setOnItemClickListener(new HeaderItemClickListener());
        }
    }

    /**
     * 设置标题
     * @param resTitle
     */
    @Override
    public void setTitle(int resTitle) {
        // Overrides Activity.setTitle(int) so resource titles go to the header title slot at text
        // size 18 instead of the window title; a String argument resolves to the overload below.
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 18;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = getResources().getString(resTitle);
        mHeaderWidget.setTitle(dynamicViewInfo);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 18;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setTitle(dynamicViewInfo);
    }

    /**
     * 设置标题
     * @param title 标题文字
     * @param maxLength 标题最大长度
     */
    public void setTitle(String title, int maxLength) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 18;
        // maxLength travels only in the style; how it limits the title is up to HeaderWidget.
        dynamicViewInfo.style.maxLength = maxLength;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setTitle(dynamicViewInfo);
    }

    /**
     * 设置子标题
     * @param subTitle
     */
    public void setSubTitle(String subTitle) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        // The subtitle uses size 10, smaller than the title's 18.
        dynamicViewInfo.style.fontSize = 10;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = subTitle;
        mHeaderWidget.setSubTitle(dynamicViewInfo);
    }

    /**
     * 设置左边图标
     * @param resIcon
     */
    public void setLeftIcon(int resIcon) {
        // Turns the resource id into its entry name, because a localImage item carries the image
        // by name; for example, a drawable declared as ic_back yields "ic_back". An id unknown to
        // Resources makes this throw Resources.NotFoundException.
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        mHeaderWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左边标题
     * @param title
     */
    public void setLeftText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 16;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左侧iconfont
     * @param fontIcon
     */
    public void setLeftFontIcon(String fontIcon) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 24;
        dynamicViewInfo.attr.viewType = "iconfont";
        dynamicViewInfo.attr.viewValue = fontIcon;
        mHeaderWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左边自定义视图
     */
    public void setLeftCustomView(View view) {
        // Bypasses DynamicViewVO and hands the view straight to the header's left slot.
        mHeaderWidget.setLeftCustomView(view);
    }

    /**
     * 设置左边标题
     * @param title
     * @param fontSize
     */
    public void setLeftText(String title, int fontSize) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        // The caller's size replaces the default 16 used by setLeftText(String).
        dynamicViewInfo.style.fontSize = fontSize;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setLeftItem(dynamicViewInfo);
    }

    public void removeRightView() {
        mHeaderWidget.removeRightView();
    }

    /**
     * 设置右侧icon
     * @param resIcon
     */
    public void setRightIcon(int resIcon) {
        // Same name conversion as setLeftIcon, aimed at the right slot; setMoreIcon and
        // setExtendIcon repeat it for their slots.
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        mHeaderWidget.setRightItem(dynamicViewInfo);
    }

    /**
     * 设置右侧标题
     * @param title
     */
    public void setRightText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 16;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setRightItem(dynamicViewInfo);
    }

    /**
     * 设置右侧iconfont
     * @param fontIcon
     */
    public void setRightFontIcon(String fontIcon) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 24;
        dynamicViewInfo.attr.viewType = "iconfont";
        dynamicViewInfo.attr.viewValue = fontIcon;
        mHeaderWidget.setRightItem(dynamicViewInfo);
    }

    /**
     * 设置更多图标
     * @param resIcon
     */
    public void setMoreIcon(int resIcon) {
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        mHeaderWidget.setMoreItem(dynamicViewInfo);
    }

    /**
     * 设置更多按钮，显示iconfont
     * @param fontIcon
     */
    public void setMoreFontIcon(String fontIcon) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 24;
        dynamicViewInfo.attr.viewType = "iconfont";
        dynamicViewInfo.attr.viewValue = fontIcon;
        mHeaderWidget.setMoreItem(dynamicViewInfo);
    }

    /**
     * 设置更多文字
     * @param title
     */
    public void setMoreText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 16;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setMoreItem(dynamicViewInfo);
    }

    /**
     * 设置扩展图标
     * @param resIcon
     */
    public void setExtendIcon(int resIcon) {
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        mHeaderWidget.setExtendItem(dynamicViewInfo);
    }

    /**
     * 设置扩展文字
     * @param title
     */
    public void setExtendText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 16;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        mHeaderWidget.setExtendItem(dynamicViewInfo);
    }

    /**
     * 设置扩展iconfont
     * @param fontIcon
     */
    public void setExtendFontIcon(String fontIcon) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 24;
        dynamicViewInfo.attr.viewType = "iconfont";
        dynamicViewInfo.attr.viewValue = fontIcon;
        mHeaderWidget.setExtendItem(dynamicViewInfo);
    }

    /**
     * 设置菜单项目点击事件
     * @param headerItemClickListener
     */
    public void setHeaderMenuClickListener(HeaderWidget.OnItemClickListener headerItemClickListener) {
        // Replaces any earlier listener; null leaves only the default handling.
        this.mOnHeaderItemClickListener = headerItemClickListener;
    }

    /**
     * 获取HeaderActionBar
     * @return
     */
    public HeaderWidget getHeaderActionBar() {
        return mHeaderWidget;
    }

    /**
     * Click dispatcher installed on the header in onCreate. The caller's listener gets first
     * refusal, and the default handling runs only when that listener is absent or returns false.
     */
    class HeaderItemClickListener implements HeaderWidget.OnItemClickListener {

        @Override
        public boolean onItemClick(View v, String name) {
            if(mOnHeaderItemClickListener != null && mOnHeaderItemClickListener.onItemClick(v, name)) {
                return true;
            } else {
                // The default handling knows only the "left" item, which it treats as back; every
                // other name is reported as unhandled by returning false.
                switch (name) {
                    case "left":
                        onBackPressed();
                        return true;
                }
                return false;
            }
        }
    }

    /**
     * Layout inflated into the content container during onCreate.
     */
    public abstract int getLayoutId();

    /**
     * 是否需要显示HeaderActionBar,默认显示
     *
     * @return
     */
    public boolean needActionBar() {
        // Override to return false to skip inflating the header; mHeaderWidget then stays null.
        return true;
    }

}
