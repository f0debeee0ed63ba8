// Stand-in for the maker's Nebula MPH5OpenFileChooserProvider: opens the chooser of a page's file input
package com.alipay.mobile.nebulacore.web;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APFileChooserParams;

public interface MPH5OpenFileChooserProvider {
    void openFileChooser(Activity activity, ValueCallback filePathCallback, boolean takePhotoEnable, APFileChooserParams params);

    boolean needIntercept(Activity activity, ValueCallback filePathCallback, boolean takePhotoEnable, APFileChooserParams params);
}
