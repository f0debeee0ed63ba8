/*
 * Calls initBiz() on the LightAppRuntimeReverseInterface implementation, or does nothing when
 * getInterfaceImpl() returns null.
 */
package com.alibaba.taurus.lightapp

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface

object LightAppInterfaceManager {

    @JvmStatic
    fun initLightAppInterface() {
        // 触发已注册的 LightAppRuntimeReverseInterface 实现中的 initBiz()
        LightAppRuntimeReverseInterface.getInterfaceImpl()?.initBiz()
    }

}
