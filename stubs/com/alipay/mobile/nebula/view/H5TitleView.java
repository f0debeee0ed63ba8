// Stand-in for the maker's Nebula H5TitleView: a page's title bar
package com.alipay.mobile.nebula.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface H5TitleView {
    View getContentView();

    int getBackgroundColor();

    /**
     * The part of the bar that holds the page's option menu.
     */
    View getOptionMenuContainer();

    /**
     * Sets the option menu from param's "menus" items.
     */
    void setOptionMenu(String action, JSONObject param);
}
