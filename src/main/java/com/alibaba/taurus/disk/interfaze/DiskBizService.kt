/*
 * Declares one availability check for disk business implementations.
 */
package com.alibaba.taurus.disk.interfaze

interface DiskBizService {

    fun isAvailable(): Boolean
}
