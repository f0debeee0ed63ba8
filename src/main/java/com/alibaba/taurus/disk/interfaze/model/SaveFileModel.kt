/*
 * Wraps the source dentry of a save-file operation, which is created only through create().
 */
package com.alibaba.taurus.disk.interfaze.model

class SaveFileModel private constructor(
    val source: TaurusSpaceDentry,
) {
    companion object {
        @JvmStatic
        fun create(source: TaurusSpaceDentry): SaveFileModel {
            return SaveFileModel(source)
        }
    }
}
