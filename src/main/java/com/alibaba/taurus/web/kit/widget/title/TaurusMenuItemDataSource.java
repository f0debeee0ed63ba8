package com.alibaba.taurus.web.kit.widget.title;

import com.mpaas.mriver.base.view.proxy.MenuItemDataSource;

/**
 * The app's source of mini-app menu items, set as Mriver's MenuItemDataSource proxy
 * (MriverInitImpl). It adds no items of its own to the container's menu.
 */
public class TaurusMenuItemDataSource implements MenuItemDataSource {
}
