/*
 * Holds the fields shared by disk files and folders, each defaulting to an empty string or zero.
 */
package com.alibaba.taurus.disk.interfaze.model

abstract class BaseDiskItem {

    var id: String = ""

    var spaceId: String = ""

    var parentId: String = ""

    var name: String = ""

    var dentryType: Int = 0

    /**
     * Computed once on first read, with dentryType 0 meaning a file; later changes to dentryType
     * do not change the cached value.
     */
    val isFile: Boolean by lazy { 0 == dentryType }

    var status: Int = 0

    var path: String = ""

    var createTime: Long = 0

    var modifiedTime: Long = 0

    var size: Long = 0

    var extra: String = ""

    companion object {
        const val NOT_ENCRYPT_KEY: String = "NOT_ENCRYPT"
    }
}
