/*
 * Adds to AmapImpl a RawConfig slot for RawConfigHolder: setRawConfig stores the value and
 * getRawConfig returns it.
 */
package cn.solvebex.amap

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `AmapImpl$$Impl` : AmapImpl(),RawConfigHolder {
    /**
     * Null until setRawConfig runs, so earlier getRawConfig calls return null.
     */
    private var mRawConfig : RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return mRawConfig
    }

}
