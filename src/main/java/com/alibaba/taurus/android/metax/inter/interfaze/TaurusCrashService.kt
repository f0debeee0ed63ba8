/*
 * Crash service contract: report or read a crash by its path, and list crash files through
 * FileCallBack.
 */
package com.alibaba.taurus.android.metax.inter.interfaze

import com.alibaba.taurus.android.metax.inter.callback.FileCallBack

/**
 * 闪退日志相关的服务
 */
interface TaurusCrashService : TaurusService {

    fun reportCrash(path: String)

    fun getCrashLog(path: String): String

    fun fetchCrashFiles(callBack: FileCallBack)

}
