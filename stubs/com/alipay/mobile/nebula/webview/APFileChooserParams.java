// Stand-in for the maker's Nebula APFileChooserParams: what a page's file input accepts
package com.alipay.mobile.nebula.webview;

public class APFileChooserParams {
    private final String[] acceptTypes;

    public APFileChooserParams(String[] acceptTypes) {
        this.acceptTypes = acceptTypes;
    }

    public String[] getAcceptTypes() {
        return acceptTypes;
    }
}
