// Stand-in for the maker's mPaaS IInitCallback: told when the framework has been set up
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
