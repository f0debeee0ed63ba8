/*
 * Describes a disk-space dentry that serves as the source or target of a file operation. The
 * constructor is private, so instances come only from the factory methods, and spaceType is always
 * SpaceType.DISK.
 */
package com.alibaba.taurus.disk.interfaze.model

/**
 * taurus disk space dentry
 */
class DiskSpaceDentry private constructor(
    val spaceId: String,
    val dentryId: String,
) : TaurusSpaceDentry(SpaceType.DISK) {
    companion object {
        /**
         * source dentry
         * @param dentryId dentry id
         */
        @JvmStatic
        fun asSource(dentryId: String): DiskSpaceDentry {
            // A source needs only the dentry id, so spaceId is left empty.
            return DiskSpaceDentry("", dentryId)
        }

        /**
         * target dentry with dentry id "0"
         */
        @JvmStatic
        fun asTarget(spaceId: String): DiskSpaceDentry {
            return DiskSpaceDentry(spaceId, "0")
        }

        /**
         * target dentry
         */
        @JvmStatic
        fun asTarget(spaceId: String, dentryId: String): DiskSpaceDentry {
            return DiskSpaceDentry(spaceId, dentryId)
        }
    }

    /**
     * This string appears wherever a dentry is concatenated into text, such as in
     * UploadFileModel.toString.
     */
    override fun toString(): String {
        return "{spaceType: $spaceType, spaceId: $spaceId, dentryId: $dentryId}"
    }
}
