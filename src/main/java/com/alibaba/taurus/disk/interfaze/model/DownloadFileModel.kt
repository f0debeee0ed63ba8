/*
 * Holds the parameters of a download: the space and dentry to fetch, an optional DiskFile, a path,
 * biz and bundle ids, and an enabled flag. The setters are private, so values are set only through
 * the nested Builder, which fills a single model instance in place.
 */
package com.alibaba.taurus.disk.interfaze.model

class DownloadFileModel private constructor() {
    var spaceId: String = ""
        private set
    var dentryId: String = ""
        private set
    var diskFile: DiskFile? = null
        private set
    var path: String = ""
        private set
    var biz: String = ""
        private set
    var bundleId: String = ""
        private set
    var enabled = true
        private set

    class Builder {
        val model = DownloadFileModel()

        /**
         * The space and dentry ids are copied from the DiskFile, and the DiskFile itself is also
         * kept on the model.
         */
        constructor(diskFile: DiskFile) {
            model.spaceId = diskFile.spaceId
            model.dentryId = diskFile.id
            model.diskFile = diskFile
        }

        /**
         * On this path, diskFile stays null.
         */
        constructor(spaceId: String, dentryId: String) {
            model.spaceId = spaceId
            model.dentryId = dentryId
        }

        fun withPath(path: String): Builder {
            model.path = path
            return this
        }

        fun withBiz(biz: String): Builder {
            model.biz = biz
            return this
        }

        fun withBundleId(bundleId: String): Builder {
            model.bundleId = bundleId
            return this
        }

        fun withEnabled(enabled: Boolean): Builder {
            model.enabled = enabled
            return this
        }

        /**
         * Each call returns the same instance, so a with call made after build still changes the
         * model that was already returned.
         */
        fun build(): DownloadFileModel {
            return model
        }
    }
}
