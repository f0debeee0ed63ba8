// Stand-in for the maker's Mriver MenuItemDataSource: supplies the items of a mini app's menu
package com.mpaas.mriver.base.view.proxy;

public interface MenuItemDataSource {
}
