// Stand-in for the maker's Nebula H5WebContentView: a custom holder of a page's web view
package com.alipay.mobile.nebula.view;

public interface H5WebContentView {
}
