/*
 * Declares the disk operations offered to other modules: space usage and enablement queries, cache
 * clearing per space type, file lookup, download and upload, saving, renaming, deleting, copying,
 * moving and creating dentries, and permission and URL queries. Most operations return a
 * BaseServiceResponse directly. Downloads and uploads report through listener callbacks, and
 * copyDentryAsync reports through a BaseServiceCallBack. The companion holds the root dentry id
 * that BizSpaceDentry uses for targets given without a dentry.
 */
package com.alibaba.taurus.disk.interfaze

import android.content.Context
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel
import com.alibaba.taurus.disk.interfaze.model.DentryPermission
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import com.alibaba.taurus.disk.interfaze.model.SaveFileModel
import com.alibaba.taurus.disk.interfaze.model.SaveFolderModel
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel

interface DiskService {

    /**
     * Every callback has an empty default body, so a listener overrides only the events it needs.
     */
    interface DownloadListener{

        fun onStart(identifier: String){

        }

        fun onProgress(current: Long, total: Long) {

        }

        fun onSuccess(diskFile: DiskFile, path: String){

        }

        fun onError(errorCode: String, errorMsg: String){

        }
    }

    /**
     * Like DownloadListener, every callback is optional; success hands back the resulting DiskFile
     * instead of a path.
     */
    interface UploadListener{

        fun onStart(identifier: String){

        }

        fun onProgress(current: Long, total: Long) {

        }

        fun onSuccess(file: DiskFile) {

        }

        fun onError(errorCode: String, errorMsg: String){

        }
    }

    fun getUsedSpace(): Long

    fun getTotalSpace(): Long

    fun isEnabled(): Boolean

    fun getSpaceIdTypes(): List<String>

    fun clearCache(spaceIdType: String)

    /**
     * The response itself may be null, in addition to any error it carries.
     */
    fun getFile(spaceIdType: String, dentryId: String): BaseServiceResponse<DiskFile>?

    fun openSpace(context: Context, spaceIdType: String, dentryId: String)

    fun downloadFile(model: DownloadFileModel, listener: DownloadListener)

    fun uploadFile(model: UploadFileModel, listener: UploadListener)

    fun saveFolder(model: SaveFolderModel)

    fun saveFile(model: SaveFileModel)

    fun renameDentry(dentryId: String, newName: String): BaseServiceResponse<Boolean>

    fun deleteDentries(spaceIdType: String, dentryIds: List<String>) : BaseServiceResponse<Boolean>

    fun copyDentry(copyDentryModel: CopyDentryModel): BaseServiceResponse<DiskFile>

    fun copyFolder(copyDentryModel: CopyDentryModel): BaseServiceResponse<DiskFolder>

    fun moveDentry(dentryId: String, targetDentryId: String): BaseServiceResponse<Boolean>

    /**
     * Asynchronous counterpart of copyDentry, delivering the copied file through the callback
     * instead of a returned response.
     */
    fun copyDentryAsync(copyDentryModel: CopyDentryModel, callback: BaseServiceCallBack<DiskFile>)

    fun createFile(spaceIdType: String, dentryId: String, fileName: String): BaseServiceResponse<DiskFile>

    fun checkPermission(spaceIdType: String, dentryId: String, permission: String): BaseServiceResponse<Boolean>

    /**
     * extra defaults to null and may be omitted.
     */
    fun getDentryPermissions(spaceIdType: String, dentryId: String, extra: String? = null): BaseServiceResponse<List<DentryPermission>>

    fun getSpacePermissions(spaceIdType: String, spaceId: String): BaseServiceResponse<List<DentryPermission>>

    fun getDentryUrl(spaceIdType: String, dentryId: String): BaseServiceResponse<String>

    fun cancelTask(taskUid: String)

    companion object {
        // Dentry id of a space's root; BizSpaceDentry.asTarget uses it when no dentry id is given.
        const val ROOT_DENTRY_ID: String = "0"

        const val DISK_ID: String = "13023003"

    }
}
