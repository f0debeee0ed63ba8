/*
 * Holds the parameters of an upload: the local source path, the target dentry, the encryption
 * choice, how name conflicts are handled, a task id and a resume flag. Instances come only from
 * the Builder, which starts with encryption on and ConflictHandlerType.AUTO. The deprecated create
 * helpers delegate to the Builder.
 */
package com.alibaba.taurus.disk.interfaze.model

class UploadFileModel private constructor(
    val sourcePath: String,
    val target: TaurusSpaceDentry,
    val encrypt: Boolean,
    val conflictHandlerType: ConflictHandlerType,
    val taskId: String,
    val enableResumeUpload: Boolean,
) {
    class Builder(
        private val sourcePath: String,
        private val target: TaurusSpaceDentry,
    ) {
        private var encrypt = true
        private var conflictHandlerType = ConflictHandlerType.AUTO
        private var taskId: String = ""
        /**
         * Records whether withTaskId was called, regardless of the id's content, and build passes
         * it on as enableResumeUpload.
         */
        private var taskIdSet: Boolean = false

        fun withEncrypt(encrypt: Boolean): Builder {
            this.encrypt = encrypt
            return this
        }

        fun withConflictHandlerType(conflictHandlerType: ConflictHandlerType): Builder {
            this.conflictHandlerType = conflictHandlerType
            return this
        }

        /**
         * Calling this with any id, including an empty one, turns on enableResumeUpload.
         */
        fun withTaskId(taskId: String): Builder {
            this.taskId = taskId
            this.taskIdSet = true
            return this
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models.
         */
        fun build(): UploadFileModel {
            return UploadFileModel(sourcePath, target, encrypt, conflictHandlerType, taskId, taskIdSet)
        }
    }

    /**
     * Prints only the path, target, encrypt flag and conflict handling, leaving out taskId and
     * enableResumeUpload.
     */
    override fun toString(): String {
        return "{" +
                "sourcePath: " + sourcePath +
                ", target: " + target +
                ", encrypt: " + encrypt +
                ", conflictHandlerType: " + conflictHandlerType +
                "}"
    }

    companion object {
        /**
         * @param sourcePath       本地文件路径
         * @param target           云端空间文件夹
         */
        @Deprecated(
            message = "this function is deprecated! Use Builder instead!",
            replaceWith = ReplaceWith(
                expression = "Builder(sourcePath, target)",
                imports = ["com.alibaba.taurus.disk.interfaze.model.UploadFileModel"]
            )
        )
        @JvmStatic
        fun create(sourcePath: String, target: TaurusSpaceDentry): UploadFileModel {
            // Encryption is forced on, which matches the builder default.
            return createWithEncrypt(sourcePath, target, true)
        }

        /**
         * @param sourcePath       本地文件路径
         * @param target           云端空间文件夹
         * @param encrypt          是否加密
         */
        @Deprecated(
            message = "this function is deprecated! Use Builder instead!",
            replaceWith = ReplaceWith(
                expression = "Builder(sourcePath, target)",
                imports = ["com.alibaba.taurus.disk.interfaze.model.UploadFileModel"]
            )
        )
        @JvmStatic
        fun createWithEncrypt(sourcePath: String, target: TaurusSpaceDentry, encrypt: Boolean): UploadFileModel {
            // Leaves conflict handling at AUTO and sets no task id, so resumable upload stays off.
            return Builder(sourcePath, target)
                .withEncrypt(encrypt)
                .build()
        }
    }

}
