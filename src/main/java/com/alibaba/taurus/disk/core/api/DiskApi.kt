/*
 * DiskApi is a singleton of blocking remote calls for the disk service. Each method builds a
 * NetworkRequest from a path and query parameters, gets NetworkService from BundlePlatform, and
 * returns the result of sendSync parsed into the given response class. The gateway base URL is
 * read from ConfigService once, when the object is first used, and every request that calls
 * setBaseUrl shares it. Some methods set no base URL and pass only a path. Two steps go beyond
 * building a request: the saveAs methods map source and target dentries by space type, and
 * deleteDentries rewrites one error code before returning.
 */
package com.alibaba.taurus.disk.core.api

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.disk.core.model.DiskSpace
import com.alibaba.taurus.disk.core.model.HistoryVersionResponse
import com.alibaba.taurus.disk.core.model.MySpaceResponse
import com.alibaba.taurus.disk.core.model.PermissionGroupResponse
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.ConflictHandlerType
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DiskFolder
import com.alibaba.taurus.disk.interfaze.model.DiskSpaceDentry
import com.alibaba.taurus.disk.interfaze.model.SpaceType
import com.alibaba.taurus.network.NetworkService

/**
 * 网盘API类
 * 静态类, 里面的方法是BLOCK的
 */
object DiskApi {


    /**
     * 二方库域名
     */
    // 2: 网关地址类型 (UrlType.GATEWAY)
    private val gatewayUrl = BundlePlatform.getService(ConfigService::class.java)!!.envConfig.getUrlByType(2)


    /**
     * Error code that deleteDentries looks for in a failed response. It is compared as a string
     * with error.errorCode.
     */
    private const val sourceErrorCode = "13023000"

    /**
     * Code written into a failed delete response whose code equals sourceErrorCode, so callers of
     * deleteDentries see this value in its place.
     */
    private const val targetErrorCode = "13023003"

    /**
     * 查询某个人的空间信息
     *
     * @param accountId 钉钉accountId
     */
    fun getMySpace(accountId: String): BaseServiceResponse<MySpaceResponse> {
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/myspace/get")
                .addParam("accountId", accountId)
                .build()
        // The !! throws NullPointerException if no NetworkService is registered with
        // BundlePlatform. Every method in this object follows the same pattern.
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, MySpaceResponse::class.java)
    }

    /**
     * 获取指定类型的空间id
     *
     */
    fun getSpaceByType(type: String, belongId: String): BaseServiceResponse<String> {
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/space/" + type + "/get")
                .addParam("belongId", belongId)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, String::class.java)
    }

    /**
     *  作为新文夹保存
     */
    fun saveDentryAsFolder(model: CopyDentryModel): BaseServiceResponse<DiskFolder> {

        val builder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/api/dingdisk/v1/dentry/saveAs")

        // BIZ and DISK sources both send only their dentryId under sourceDentryId. Each cast
        // relies on spaceType matching the concrete class of model.source; a mismatch throws
        // ClassCastException before any request is sent.
        when (model.source.spaceType) {
            SpaceType.BIZ -> {
                val source = model.source as BizSpaceDentry
                builder.addParam("sourceDentryId", source.dentryId)
            }

            SpaceType.DISK -> {
                val source = model.source as DiskSpaceDentry
                builder.addParam("sourceDentryId", source.dentryId)
            }

            else -> {
                // An unsupported source type stops the call here, so no request reaches the
                // network.
                throw IllegalArgumentException("not support source SpaceType ${model.source.spaceType}")
            }
        }
        // A BIZ target is addressed by type, belongId and folder id, and a DISK target by spaceId
        // and folder id. Both use the key targetFolderId for the folder.
        when (model.target.spaceType) {
            SpaceType.BIZ -> {
                val target = model.target as BizSpaceDentry
                builder.addParam("targetType", target.type)
                builder.addParam("targetBelongId", target.belongId)
                builder.addParam("targetFolderId", target.dentryId)
            }

            SpaceType.DISK -> {
                val target = model.target as DiskSpaceDentry
                builder.addParam("targetSpaceId", target.spaceId)
                builder.addParam("targetFolderId", target.dentryId)
            }

            else -> {
                // As with the source, an unsupported target type throws before the request is
                // built.
                throw IllegalArgumentException("not support target SpaceType ${model.target.spaceType}")
            }
        }

        val request = builder.build()
        // The endpoint is the same as in saveDentryAsFile. The only difference is that the
        // response is parsed as DiskFolder.
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFolder::class.java)
    }
    /**
     *  作为新文件保存
     */
    fun saveDentryAsFile(model: CopyDentryModel): BaseServiceResponse<DiskFile> {

        val builder = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/api/dingdisk/v1/dentry/saveAs")

        // Here, unlike saveDentryAsFolder, any other space type falls into an empty else branch.
        // The request is then built without sourceDentryId and is still sent.
        when (model.source.spaceType) {
            SpaceType.BIZ -> {
                val source = model.source as BizSpaceDentry
                builder.addParam("sourceDentryId", source.dentryId)
            }

            SpaceType.DISK -> {
                val source = model.source as DiskSpaceDentry
                builder.addParam("sourceDentryId", source.dentryId)
            }

            else -> {
            }
        }
        // Other target types likewise add no target parameters, and the call goes ahead without
        // them.
        when (model.target.spaceType) {
            SpaceType.BIZ -> {
                val target = model.target as BizSpaceDentry
                builder.addParam("targetType", target.type)
                builder.addParam("targetBelongId", target.belongId)
                builder.addParam("targetFolderId", target.dentryId)
            }

            SpaceType.DISK -> {
                val target = model.target as DiskSpaceDentry
                builder.addParam("targetSpaceId", target.spaceId)
                builder.addParam("targetFolderId", target.dentryId)
            }

            else -> {
            }
        }

        val request = builder.build()
        // The same saveAs endpoint as the folder variant, with the response parsed as DiskFile.
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFile::class.java)
    }

    /**
     * 获取文件信息
     *
     * @param spaceId 空间Id
     * @param dentryId 文件Id
     */
    fun getDentryFile(spaceId: String, dentryId: String, bundleId: String? = null): BaseServiceResponse<DiskFile> {
        // bundleId defaults to null and is passed to addHeader unchanged. Callers that don't need
        // the header can leave it out.
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/dentry/info")
                .addParam("spaceId", spaceId)
                .addParam("id", dentryId)
                .addHeader("bundleId", bundleId)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFile::class.java)
    }

    /**
     * 获取文件夹信息
     *
     * @param spaceId 空间Id
     * @param dentryId 文件Id
     */
    fun getDentryFolder(spaceId: String, dentryId: String): BaseServiceResponse<DiskFolder> {
        // This is the same info endpoint as getDentryFile, but it sends no bundleId header and
        // parses the response as DiskFolder.
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/dentry/info")
                .addParam("spaceId", spaceId)
                .addParam("id", dentryId)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFolder::class.java)
    }

    /**
     * 删除文件
     *
     * @param spaceId 空间Id
     * @param ids 文件Id列表
     */
    fun deleteDentries(spaceId: String, ids: List<String>): BaseServiceResponse<Boolean> {
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/dentry/delete")
                .addParam("spaceId", spaceId)
                .addParamValues("ids", ids)
                .build()
        // The explicit type argument pins sendSync to Boolean, matching the declared return type.
        val response = BundlePlatform.getService(NetworkService::class.java)!!.sendSync<Boolean>(request, Boolean::class.java)
        // 失败时将错误码13023000替换为13023003
        if (!response.isSuccess) {
            // The rewrite happens only when the response failed and its code is exactly
            // sourceErrorCode. It changes the response object in place, and all other codes are
            // returned untouched. For example, a failure carrying 13023000 leaves this method
            // carrying 13023003.
            if (sourceErrorCode == response.error.errorCode) {
                response.error.errorCode = targetErrorCode
            }
        }
        return response
    }

    fun addBizDentry(type: String, belongId: String, name: String, mediaId: String, encryptExt: String, size: Long): BaseServiceResponse<DiskFile> {
        // This path has no /dingdisk segment, unlike most others here. The file is always added at
        // path "/" with overwrite false, and encryptExt is sent as externalAcl.
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/v1/dentry/addWithBiz")
                .addParam("type", type)
                .addParam("belongId", belongId)
                .addParam("name", name)
                .addParam("path", "/")
                .addBooleanParam("overwrite", false)
                .addParam("mediaId", mediaId)
                .addParam("externalAcl", encryptExt)
                .addLongParam("size", size)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFile::class.java)
    }

    /**
     * 新建应用空间
     *
     * @param tenantId 租户id
     */
    fun createAppSpace(tenantId: String, appName: String): BaseServiceResponse<String> {
        // The response body is parsed as a plain String rather than a model object.
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/v1/space/app/create")
                .addParam("tenantId", tenantId)
                .addParam("appName", appName)
                .build()

        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, String::class.java)
    }

    /**
     * 保存文件消息
     *
     * @param dentryId 文件Id
     * @param msgId 消息Id
     */
    fun saveDentryMessage(dentryId: String, msgId: String): BaseServiceResponse<Boolean> {
        val request = NetworkRequest.Builder()
                .setBaseUrl(gatewayUrl)
                .setPath("/api/dingdisk/v1/dentry/saveMsg")
                .addParam("dentryId", dentryId)
                .addParam("msgId", msgId)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, Boolean::class.java)
    }

    /**
     * 获取历史版本列表
     *
     * @param dentryId 文件Id
     */
    fun listHistoryVersions(spaceId: String, dentryId: String, nextId: String): BaseServiceResponse<HistoryVersionResponse> {
        // nextId is passed through unchanged. The page size is fixed at 50, so callers cannot
        // change it here.
        val request = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/api/dingdisk/v1/dentry/history/list")
            .addParam("dentryId", dentryId)
            .addParam("spaceId", spaceId)
            .addParam("nextId", nextId)
            .addIntParam("pageSize", 50)
            .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, HistoryVersionResponse::class.java)
    }

    fun listDocHistoryVersions(dentryId: String): BaseServiceResponse<HistoryVersionResponse> {
        // No base URL is set here, unlike the gateway calls. bizApp is fixed to "dingdisk", and
        // dentryId is sent as bizId.
        val request = NetworkRequest.Builder()
            .setPath("/doc/listHistoryVersion")
            .addParam("bizApp", "dingdisk")
            .addParam("bizId", dentryId)
            .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, HistoryVersionResponse::class.java)
    }

    fun getPermissionGroup(spaceId: String, dentryId: String, bundleId: String? = null): BaseServiceResponse<PermissionGroupResponse> {
        // No base URL is set. bundleId defaults to null and goes to addHeader as it is, the same
        // as in getDentryFile.
        val request = NetworkRequest.Builder()
            .setPath("/api/dingdisk/v1/dentry/permissionGroup")
            .addParam("spaceId", spaceId)
            .addParam("dentryId", dentryId)
            .addHeader("bundleId", bundleId)
            .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, PermissionGroupResponse::class.java)
    }

    fun getSpaceDetail(spaceId: String, bundleId: String? = null): BaseServiceResponse<DiskSpace> {
        // Like getPermissionGroup, this request has only a path, plus an optional bundleId header
        // that defaults to null.
        val request = NetworkRequest.Builder()
                .setPath("/api/dingdisk/v1/space/detail")
                .addParam("spaceId", spaceId)
                .addHeader("bundleId", bundleId)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskSpace::class.java)
    }

    /**
     * 重命名文件 or 文件夹
     */
    fun renameDentry(spaceId: String, dentryId: String, newName: String): BaseServiceResponse<DiskFile> {
        // No base URL is set. The result is parsed as DiskFile whatever kind of dentry dentryId
        // names.
        val request = NetworkRequest.Builder()
                .setPath("/api/dingdisk/v1/dentry/rename")
                .addParam("spaceId", spaceId)
                .addParam("dentryId", dentryId)
                .addParam("newName", newName)
                .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFile::class.java)
    }

    /**
     * 添加Dentry
     */
    fun addDentry(
        spaceId: String,
        folderId: String,
        name: String,
        mediaId: String,
        ext: String,
        size: Long,
        conflictHandlerType: ConflictHandlerType = ConflictHandlerType.AUTO
    ): BaseServiceResponse<DiskFile> {
        // conflictHandlerType defaults to AUTO, and only its type value is sent. ext goes out as
        // externalAcl, as encryptExt does in addBizDentry, and size is sent as a long parameter.
        val request = NetworkRequest.Builder()
            .setBaseUrl(gatewayUrl)
            .setPath("/api/dingdisk/v1/dentry/add")
            .addParam("spaceId", spaceId)
            .addParam("folderId", folderId)
            .addParam("name", name)
            .addParam("mediaId", mediaId)
            .addParam("externalAcl", ext)
            .addLongParam("size", size)
            .addParam("conflictHandlerType", conflictHandlerType.type)
            .build()
        return BundlePlatform.getService(NetworkService::class.java)!!.sendSync(request, DiskFile::class.java)
    }
}
