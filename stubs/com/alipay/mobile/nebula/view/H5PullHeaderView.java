// Stand-in for the maker's Nebula H5PullHeaderView: the header shown when a page is pulled down
package com.alipay.mobile.nebula.view;

public interface H5PullHeaderView {
}
