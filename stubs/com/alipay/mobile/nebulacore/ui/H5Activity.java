// Stand-in for the maker's Nebula H5Activity: shows the page of the "url" extra (with the intent's other extras as its parameters)
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5Activity extends Activity {
    private H5PageImpl page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        page = new H5PageImpl(this, params);
        setContentView(page.getContentView());
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider provider = (com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider)
                com.alipay.mobile.nebula.util.H5Utils.getProvider(com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider.class.getName());
        if (provider != null && page != null && provider.needIntercept(page, keyCode, event)) {
            return provider.onKeyDown(page, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (page != null && page.getWebView().canGoBack()) {
            page.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.exitPage();
        }
        super.onDestroy();
    }
}
