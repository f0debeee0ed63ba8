// Stand-in for the maker's Nebula H5Session: the stack of pages of one web app session
package com.alipay.mobile.h5container.api;

import java.util.Stack;

public class H5Session implements H5CoreNode {
    private final Stack<H5Page> pages = new Stack<>();

    public Stack<H5Page> getPages() {
        return pages;
    }
}
