/*
 * Base fragment that builds its view from a shared wrapper layout, an optional dynamic header and
 * the subclass content. onCreateView inflates the wrapper and places getLayoutId() into its
 * content container. When needActionBar() returns true, it inflates the header from a ViewStub,
 * then calls initContentView with the wrapper view. The setters send text, local images or custom
 * views to the header's title, subtitle, left, right, more and extend slots, and clicks come back
 * through HeaderItemClickListener. headerWidget is set only inside onCreateView, so the setters
 * need the view to have been created with the header enabled.
 */
package com.alibaba.dinggov.ui;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.mvp.BaseMVPFragment;
import com.alibaba.dinggov.ui.mvp.IPresenter;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;

/**
 * 带动态Header的基类Fragment
 *
 */
public abstract class BaseActionBarFragment<P extends IPresenter> extends BaseMVPFragment {

    /**
     * Null until onCreateView runs, and stays null when needActionBar() returns false.
     */
    private HeaderWidget headerWidget;
    /**
     * Optional hook read at click time, so setting it after onCreateView still takes effect.
     */
    private HeaderWidget.OnItemClickListener headerItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned from this method, which lets the fragment
        // framework attach it to the container.
        View view = inflater.inflate(R.layout.fragment_with_actionbar_layout,null);
        if (needFitsSystemWindows()) {
            // Applied only when a subclass opts in through needFitsSystemWindows(), which defaults
            // to false.
            view.setFitsSystemWindows(true);
        }

        FrameLayout contentLayout = view.findViewById(R.id.fragment_content_container);
        // The subclass content goes into the wrapper's container before the header is inflated,
        // and both exist before initContentView runs.
        inflater.inflate(getLayoutId(),contentLayout);
        if (needActionBar()) {
            ViewStub stub = view.findViewById(R.id.action_bar_view_stub);
            // The stub's layout root must be a HeaderWidget for this cast to succeed.
            headerWidget = (HeaderWidget) stub.inflate();
            headerWidget.setOnItemClickListener(new HeaderItemClickListener());
        }
        // Runs last, so subclasses can find their own views in the wrapper view and call the
        // header setters here, since headerWidget is already assigned.
        initContentView(view,savedInstanceState);
        return view;
    }

    /**
     * Returns the same field as getHeaderActionBar; either returns null when the header is
     * disabled or the view has not been created yet.
     */
    public HeaderWidget getHeaderWidget() {
        return headerWidget;
    }

    /**
     * 设置标题
     * @param resTitle
     */
    public void setTitleRes(int resTitle) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        // Fragment titles use text size 17, one less than BaseActionBarActivity's 18.
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = getResources().getString(resTitle);
        headerWidget.setTitle(dynamicViewInfo);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitleText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setTitle(dynamicViewInfo);
    }

    /**
     * 设置子标题
     * @param subTitle
     */
    public void setSubTitle(String subTitle) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 10;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = subTitle;
        headerWidget.setSubTitle(dynamicViewInfo);
    }

    /**
     * 设置左边图标
     * @param resIcon
     */
    public void setLeftIcon(int resIcon) {
        // Converts the id to its resource entry name, because localImage items are resolved by
        // name; an unknown id throws Resources.NotFoundException.
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        headerWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左边标题
     * @param title
     */
    public void setLeftText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左边标题
     * @param title
     * @param fontSize
     */
    public void setLeftText(String title, int fontSize) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        // The caller's size replaces the default 17.
        dynamicViewInfo.style.fontSize = fontSize;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setLeftItem(dynamicViewInfo);
    }

    /**
     * 设置左侧视图
     * @param customView
     */
    public void setLeftCustomView(View customView) {
        // Passes the view straight to the header without a DynamicViewVO.
        headerWidget.setLeftCustomView(customView);
    }

    public void removeRightView() {
        headerWidget.removeRightView();
    }

    /**
     * 设置右侧icon
     * @param resIcon
     */
    public void setRightIcon(int resIcon) {
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        headerWidget.setRightItem(dynamicViewInfo);
    }

    /**
     * 设置右侧标题
     * @param title
     */
    public void setRightText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setRightItem(dynamicViewInfo);
    }

    /**
     * 设置右侧更多图标
     * @param resIcon
     */
    public void setMoreIcon(int resIcon) {
        String icon = getResources().getResourceEntryName(resIcon);
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.width = 24;
        dynamicViewInfo.style.height = 24;
        dynamicViewInfo.attr.viewType = "localImage";
        dynamicViewInfo.attr.viewValue = icon;
        headerWidget.setMoreItem(dynamicViewInfo);
    }

    /**
     * 设置右侧更多文字
     * @param title
     */
    public void setMoreText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setMoreItem(dynamicViewInfo);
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
        headerWidget.setExtendItem(dynamicViewInfo);
    }

    /**
     * 设置扩展文字
     * @param title
     */
    public void setExtendText(String title) {
        DynamicViewVO dynamicViewInfo = DynamicViewVO.obtain();
        dynamicViewInfo.style.fontSize = 17;
        dynamicViewInfo.attr.viewType = "text";
        dynamicViewInfo.attr.viewValue = title;
        headerWidget.setExtendItem(dynamicViewInfo);
    }

    /**
     * 设置菜单项目点击事件
     * @param headerItemClickListener
     */
    public void setOnHeaderItemClickListener(HeaderWidget.OnItemClickListener headerItemClickListener) {
        // Replaces any previous listener; null leaves only the default back handling.
        this.headerItemClickListener = headerItemClickListener;
    }

    /**
     * 获取HeaderActionBar
     * @return
     */
    public HeaderWidget getHeaderActionBar() {
        return headerWidget;
    }

    class HeaderItemClickListener implements HeaderWidget.OnItemClickListener {

        @Override
        public boolean onItemClick(View v, String name) {
            // Stays false when no listener is set, so the default handling below runs.
            boolean ret = false;
            if(headerItemClickListener != null) {
                ret = headerItemClickListener.onItemClick(v,name);
            }

            if(ret) {
                return ret;
            } else {
                // Only "left" has a default: it calls this fragment's onBackPressed and reports
                // the click as handled; other names return false.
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
     * Return true to have the wrapper view set fitsSystemWindows in onCreateView.
     */
    protected boolean needFitsSystemWindows() {
        return false;
    }

    /**
     * Called at the end of onCreateView with the whole wrapper view; savedInstanceState is null on
     * a first creation.
     */
    protected abstract void initContentView(View view, Bundle savedInstanceState);

    /**
     * Return false to skip the header; the header setters must then not be called.
     */
    protected boolean needActionBar() {
        return true;
    }

    /**
     * Layout inflated into the wrapper's content container.
     */
    protected abstract int getLayoutId();
}
