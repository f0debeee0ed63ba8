/*
 * ARouter provider whose init starts the core DiskActivator and then this module's
 * DiskBizActivator, each with a null parameter map.
 */
package com.alibaba.taurus.disk.kit

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.taurus.disk.core.DiskActivator

class DiskInitService : IProvider {
    override fun init(context: Context?) {
        DiskActivator().start(null)
        DiskBizActivator().start(null)
    }
}
