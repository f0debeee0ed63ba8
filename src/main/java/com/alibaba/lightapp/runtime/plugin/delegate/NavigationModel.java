package com.alibaba.lightapp.runtime.plugin.delegate;

import com.alibaba.lightapp.runtime.plugin.biz.Navigation;

import java.util.List;

/**
 * The title bar of a page that hosts light-app plugins; the page's activity implements it to show
 * the menu that the page sets. Empty colours keep the bar's own.
 */
public interface NavigationModel {
    void setMenu(List<Navigation.ItemModel> items, String backgroundColor, String textColor);
}
