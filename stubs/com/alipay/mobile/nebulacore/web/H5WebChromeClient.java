// Stand-in for the maker's Nebula H5WebChromeClient: the system chrome client of a page
package com.alipay.mobile.nebulacore.web;

import android.webkit.WebChromeClient;

import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5WebChromeClient extends WebChromeClient {
    protected final H5PageImpl h5Page;

    public H5WebChromeClient() {
        this(null);
    }

    public H5WebChromeClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }
}
