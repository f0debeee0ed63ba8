/*
 * ARouter provider whose init starts a new MPLogBundleActivator, which registers the three
 * services when the provider is initialized.
 */
package com.alibaba.taurus.mpaas

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

class MpaasServiceProvider : IProvider{

    override fun init(context: Context?) {
        MPLogBundleActivator().start(null)
    }
}
