/*
 * Maps one upload-tracking row to the UploadFileInfo table: each @DBColumn field becomes a column
 * in its sort order, and getAllColumns supplies the projection UploadFileDataSource queries with.
 * The stage field holds one of the four Stage values, 0 through 3. targetPath is the key the data
 * source deletes and filters by.
 */
package com.alibaba.taurus.android.metax.core.db

import com.alibaba.bee.impl.table.BaseTableEntry
import com.alibaba.bee.impl.table.DBColumn
import com.alibaba.bee.impl.table.DBTable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 注意：所有参与upload的文件都保存在这里，比如log,crash
 * */
@DBTable(name = UploadFileInfo.TABLE_NAME)
class UploadFileInfo : BaseTableEntry() {
    /**
     * Source-only marker for Int fields that hold one of the values below; the compiler drops it,
     * so it adds no runtime check.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Stage {
        companion object {
            /** 刚进入数据库 */
            const val UPLOAD_START = 0

            /** zip压缩完成 */
            const val ZIP_FINISHED = 1

            /** 申请到mediaId */
            const val RECEIVE_MEDIAID = 2

            /** 上传成功 */
            const val UPLOAD_OVER = 3
        }

    }

    /**
     * Same kind of source-only marker, for the fileType strings; fileType defaults to CRASH_OTHER.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FileType {
        companion object {
            const val CRASH_JAVA: String = "java"
            const val CRASH_NATIVE: String = "native"
            const val CRASH_ANR: String = "anr"
            const val CRASH_OTHER: String = "unknow"
            const val LOG: String = "log"
        }
    }

    companion object {
        const val TABLE_NAME: String = "UploadFileInfo"

        const val COLUMN_ID: String = "id"
        const val COLUMN_TARGET_PATH: String = "targetPath"
        const val COLUMN_ZIP_PATH: String = "zipPath"
        const val COLUMN_FILE_CREATE_TIME: String = "fileCreateTime"
        const val COLUMN_FILE_TYPE: String = "fileType"
        const val COLUMN_MEDIA_ID: String = "mediaId"
        const val COLUMN_STAGE: String = "stage"
        const val COLUMN_MSG: String = "msg"

        /**
         * Column names are read from the class once, on the first getAllColumns call, and the same
         * array is returned afterwards.
         */
        private val ALL_COLUMN = lazy { getColumnNames(UploadFileInfo::class.java) }

        fun getAllColumns(): Array<String> {
            return ALL_COLUMN.value
        }
    }

    @DBColumn(name = COLUMN_ID, sort = 1)
    var id: Long = 0

    @DBColumn(name = COLUMN_TARGET_PATH, sort = 2)
    var targetPath: String = ""

    @DBColumn(name = COLUMN_ZIP_PATH, sort = 3)
    var zipPath: String = ""

    @DBColumn(name = COLUMN_FILE_CREATE_TIME, sort = 4)
    var fileCreateTime: Long = 0

    @FileType
    @DBColumn(name = COLUMN_FILE_TYPE, sort = 5)
    var fileType: String = FileType.CRASH_OTHER

    @DBColumn(name = COLUMN_MEDIA_ID, sort = 6)
    var mediaId: String? = null

    @Stage
    @DBColumn(name = COLUMN_STAGE, sort = 7)
    var stage: Int = Stage.UPLOAD_START

    @DBColumn(name = COLUMN_MSG, sort = 8)
    var msg: String = ""

    var extra: String? = null
}
