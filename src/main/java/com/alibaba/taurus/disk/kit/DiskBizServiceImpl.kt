/*
 * Implements isAvailable by negating the disable_disk flavor flag, which is read through
 * FlavorConfigUtils with true as the second argument.
 */
package com.alibaba.taurus.disk.kit

import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.disk.interfaze.DiskBizService

class DiskBizServiceImpl : DiskBizService {
    override fun isAvailable(): Boolean {
        return !FlavorConfigUtils.getBooleanConfig(R.string.disable_disk, true)
    }
}
