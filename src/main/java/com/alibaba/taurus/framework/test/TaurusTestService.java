/*
 * Abstract routing provider for manual tests at TEST_SERVICE_PATH; subclasses implement run(), and
 * init() does nothing.
 */
package com.alibaba.taurus.framework.test;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public abstract class TaurusTestService implements IProvider {
    //use for manual test
    public static String TEST_SERVICE_PATH = "/framework/taurus_test";
    abstract void run();
    @Override
    public void init(Context context) {

    }

}
