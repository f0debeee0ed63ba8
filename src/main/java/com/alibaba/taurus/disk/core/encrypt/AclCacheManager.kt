/*
 * Caches ACL bytes as files in an ACL_CACHE directory under the app's files storage. Each file is
 * named by the MD5 of a user id concatenated with an app id. loadAcl returns the cached bytes when
 * the file exists. Otherwise it requests a new ACL from AclSecretService.createAcl, stores it
 * through saveAcl and returns it. clearCache deletes the cached files, so the next loadAcl
 * requests a fresh ACL.
 */
package com.alibaba.taurus.disk.core.encrypt

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.dingsecret.api.AclSecretService
import com.alibaba.taurus.disk.core.DiskLogger
import java.io.File
import java.io.IOException

object AclCacheManager {

    private const val logTag = "AclCacheManager"

    private const val aclCacheDirName = "ACL_CACHE"

    /**
     * 缓存路径
     */
    private val cacheDir = DinggovAppContext.getApplication().filesDir.absolutePath + File.separator + aclCacheDirName

    /**
     * 从缓存中读取acl，缓存不存在时请求创建acl并缓存，不保证acl合法
     *
     * @param userId 用户ID
     * @param appId 使用ACL的应用ID
     * @return NULL - acl 获取失败，ByteArray - acl
     */
    @Throws(IOException::class)
    fun loadAcl(userId: String, appId: String): ByteArray? {
        // The lookup name is built from the arguments, for example the MD5 of "u1dingdisk" for
        // user "u1" and app "dingdisk".
        val aclFile = File(cacheDir + File.separator + cacheFileName(userId, appId))
        if (aclFile.exists()) {
            DiskLogger.logWarning(logTag, "acl cached, so we won't request createAcl")
            // If reading fails, the file is deleted and null is returned, so the following call
            // requests a new ACL.
            return try {
                aclFile.readBytes()
            } catch (e: Exception) {
                DiskLogger.logInfo(logTag, "acl cache is broken, so delete it", e)
                aclFile.delete()
                null
            }
        } else {
            DiskLogger.logWarning(logTag, "acl not cached, so we will request createAcl")
            val aclService = BundlePlatform.getService(AclSecretService::class.java)
            // The request and the save use DING_DISK_APP_ID and the logged-in user id rather than
            // the arguments. The stored file therefore matches this lookup name only when the
            // caller passed those same ids. A missing service throws NullPointerException here.
            val aclResponse = aclService!!.createAcl(DiskSecretManager.DING_DISK_APP_ID, false, ArrayList(), null)
            // Any nonzero response code returns null and caches nothing.
            if (aclResponse.code == 0) {
                saveAcl(LoginManager.getInstance().userId, DiskSecretManager.DING_DISK_APP_ID, aclResponse.result)
                return aclResponse.result
            }
            return null
        }
    }

    @Throws(IOException::class)
    fun saveAcl(userId: String, appId: String, acl: ByteArray) {

        if (!File(cacheDir).exists()) {
            File(cacheDir).mkdirs()
        }

        val aclFile = File(cacheDir + File.separator + cacheFileName(userId, appId))
        // An existing file is removed and recreated before writing. IOException from createNewFile
        // or writeBytes propagates to the caller.
        if (aclFile.exists()) {
            aclFile.delete()
            DiskLogger.logError(logTag, "acl is cached already, so we delete it first")
        }
        aclFile.createNewFile()
        aclFile.writeBytes(acl)
    }

    fun clearCache(): Boolean {

        var result = true

        val cacheFile = File(cacheDir)
        if (cacheFile.exists()) {
            cacheFile.listFiles()?.forEach {
                // result is false if any delete fails. A missing or empty directory yields true.
                if (!it.delete()) result = false
            }
        }

        return result
    }

    private fun cacheFileName(uid: String, appId: String) : String {
        return MD5Util.getStringMD5(uid + appId)
    }
}
