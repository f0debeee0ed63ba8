package com.alibaba.taurus.android.metax.core.db

interface UploadFileInfoDao {

    fun insert(info: UploadFileInfo): Long

    fun insertAll(infos: List<UploadFileInfo>)

    fun update(info: UploadFileInfo)

    fun delete(info: UploadFileInfo)

    fun deleteAll(info: List<UploadFileInfo>)

    /**
     * fileTypes holds targetPath values, which are matched with targetPath IN (...).
     */
    fun queryByPaths(fileTypes: MutableList<String>): List<UploadFileInfo>

    /**
     * fileType is bound as its decimal string; fileTypes again holds target paths.
     */
    fun queryByTypeAndPaths(fileType: Int, fileTypes: MutableList<String>): List<UploadFileInfo>

    /**
     * Rows at the given stage whose targetPath is one of paths (any path when paths is empty).
     */
    fun queryByStage(stage: Int, paths: List<String>?): List<UploadFileInfo>
}
