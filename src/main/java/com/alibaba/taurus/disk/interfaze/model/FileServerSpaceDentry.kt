/*
 * Describes a file held on the file server by its media ID, name, size and encryption info, for
 * use as the source of a transfer. The constructor is private, so instances come only from the
 * asSource overloads, and spaceType is always SpaceType.FILE_SERVER.
 */
package com.alibaba.taurus.disk.interfaze.model

import com.alibaba.taurus.dingsecret.api.model.EncryptMeta

/**
 * taurus fileServer space dentry
 */
@Suppress("Unused")
class FileServerSpaceDentry private constructor(
    /**
     * 文件的Media ID
     */
    val mediaID: String,

    /**
     * 文件的文件名称
     */
    val fileName: String,

    /**
     * 文件的大小
     */
    val size: Long,

    /**
     * 文件加密信息
     */
    val encryptMeta: EncryptMeta,
) : TaurusSpaceDentry(SpaceType.FILE_SERVER) {
    companion object {
        /**
         * source dentry without encryption
         * @param mediaID 文件/照片的media ID
         */
        @JvmStatic
        fun asSource(mediaID: String, fileName: String, size: Long): FileServerSpaceDentry {
            // EncryptMeta.buildNoEncryptMeta() fills in the encryption info, so callers with
            // unencrypted files do not have to build one.
            return FileServerSpaceDentry(
                mediaID = mediaID,
                fileName = fileName,
                size = size,
                encryptMeta = EncryptMeta.buildNoEncryptMeta(),
            )
        }


        /**
         * Builds a source dentry whose encryption info is supplied by the caller and stored as
         * given.
         */
        @JvmStatic
        fun asSource(
            mediaID: String,
            fileName: String,
            size: Long,
            encryptMeta: EncryptMeta
        ): FileServerSpaceDentry {
            return FileServerSpaceDentry(
                mediaID = mediaID,
                fileName = fileName,
                size = size,
                encryptMeta = encryptMeta,
            )
        }
    }

    /**
     * Prints every field, with the encryption info rendered by its own toString.
     */
    override fun toString(): String {
        return "{spaceType: $spaceType, mediaID: $mediaID, fileName: $fileName, size: $size, encryptMeta: $encryptMeta}"
    }
}
