/*
 * Gets the ClassroomInterface implementation by asking the shared InterfaceFactory instance for it
 * on every call.
 */
package com.alibaba.android.dingtalk.classroom.base.core

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory

object ClassPathConfig {

    fun getClassroomInterface(): ClassroomInterface {
        return InterfaceFactory.getInstance().getInterface(ClassroomInterface::class.java)
    }
}
