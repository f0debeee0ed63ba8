package com.alibaba.lightapp.runtime.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * The common web page entry that other components start by name with a "url" extra (and an
 * optional "title"): it hands the page to the app's web container and closes at once.
 */
public class CommonWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent() == null ? null : getIntent().getExtras();
        if (args != null && args.getString("url") != null) {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(this, args);
        }
        finish();
    }
}
