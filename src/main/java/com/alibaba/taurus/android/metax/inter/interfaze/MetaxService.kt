/*
 * Contract that LogServiceProvider implements to queue a log upload on demand.
 */
package com.alibaba.taurus.android.metax.inter.interfaze

/**
 * Metax提供的统一上传日志文件的接口。
 */
interface MetaxService {
    fun uploadLogFile()
}
