/*
 * ARouter provider that DGuardManager finds by path: its init calls setup and its start calls
 * start.
 */
package com.alibaba.taurus.dingguard.api;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface SecurityProvider extends IProvider {
    void setup(Application application);

    void start();
}
