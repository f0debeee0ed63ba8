/*
 * Represents a disk folder, which adds no fields to BaseDiskItem. Two folders are equal and hash
 * alike when their ids match.
 */
package com.alibaba.taurus.disk.interfaze.model

class DiskFolder: BaseDiskItem() {

    override fun equals(other: Any?): Boolean {
        if (other !is DiskFolder) {
            return false
        }
        return other.id == this.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
