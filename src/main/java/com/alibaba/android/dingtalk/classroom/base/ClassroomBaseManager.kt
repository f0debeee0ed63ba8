/*
 * Process-wide singleton that keeps an app Context and lazily builds a single ClassroomInterface,
 * taking the one from ClassPathConfig first and otherwise creating the base class by reflection.
 */
package com.alibaba.android.dingtalk.classroom.base

import android.content.Context
import com.alibaba.android.dingtalk.classroom.base.core.ClassPathConfig

/**
 * Manager of the classroom SDK.
 */
class ClassroomBaseManager private constructor() {
    /**
     * Reading this before updateContext has been called throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    @Volatile
    private var classroomInterface: ClassroomInterface? = null

    fun updateContext(context: Context) {
        this.context = context
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    @Synchronized
    fun getOrCreateClassroomInterface(): ClassroomInterface {
        if (classroomInterface == null) {
            classroomInterface = ClassPathConfig.getClassroomInterface()
        }
        if (classroomInterface == null) {
            classroomInterface = ClassroomInterface::class.java.newInstance()
        }
        return classroomInterface as ClassroomInterface
    }

    companion object {
        val INSTANCE: ClassroomBaseManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClassroomBaseManager()
        }
    }
}
