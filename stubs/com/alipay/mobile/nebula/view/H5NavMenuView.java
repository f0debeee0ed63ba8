// Stand-in for the maker's Nebula H5NavMenuView: a page's navigation menu
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
