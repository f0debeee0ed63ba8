/*
 * Declares the classroom operations as open no-op methods, so the base class acts as a disabled
 * default: create, join and fetch do nothing, and both status checks return false. Subclasses
 * override them, and getInstance returns whichever implementation the manager singleton resolved.
 */
package com.alibaba.android.dingtalk.classroom.base

import android.app.Application
import android.content.Context
import com.alibaba.android.dingtalk.classroom.base.bean.CreateClassroomParams
import com.alibaba.android.dingtalk.classroom.base.bean.JoinClassroomParams
import com.alibaba.android.dingtalk.classroom.base.model.GetClassRoomInfoReqObject
import com.alibaba.android.dingtalk.classroom.base.model.GetClassRoomInfoRspObject
import com.alibaba.android.dingtalkbase.interfaces.BaseInterface
import com.alibaba.android.dingtalkbase.rpc.RequestCallback

open class ClassroomInterface : BaseInterface() {

    open fun initialize(application: Application) {}

    open fun prepare(context: Context?) {}

    open fun createClassroom(context: Context?, params: CreateClassroomParams?) {}

    open fun joinClassroom(context: Context?, params: JoinClassroomParams?) {}

    /**
     * The callback is not called here, so a caller waiting on it gets no answer unless a subclass
     * overrides this method.
     */
    open fun fetchClassroomInfo(request: GetClassRoomInfoReqObject?, callback: RequestCallback<GetClassRoomInfoRspObject>?) {}

    open fun isEnabled(): Boolean = false

    open fun isClassroomActive(): Boolean = false

    companion object {
        /**
         * JvmStatic lets Java call ClassroomInterface.getInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(): ClassroomInterface {
            return ClassroomBaseManager.INSTANCE.getOrCreateClassroomInterface()
        }
    }
}
