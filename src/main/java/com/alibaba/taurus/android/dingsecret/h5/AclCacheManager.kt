/*
 * Caches an ACL byte blob per user and app as a file under the app's filesDir in ACL_CACHE. The
 * file is named by the MD5 of userId concatenated with appId. getAcl serves the cached file when
 * one exists. Otherwise it asks AclSecretService.createAcl for a new ACL and stores it only when
 * the returned code is 0. clearCache wipes every cached entry for all users and apps, and the H5K
 * handler uses it when retrying.
 */
package com.alibaba.taurus.android.dingsecret.h5

import android.app.Application
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.MD5Util
import com.alibaba.taurus.dingsecret.api.AclSecretService
import java.io.File
import java.io.IOException

object AclCacheManager {
  private const val TAG = "AclCacheManager"
  private const val CACHE_DIR_NAME = "ACL_CACHE"

  /**
   * Resolved once, when the object is first initialised, from the application context's files
   * directory.
   */
  private val cacheDir: String

  init {
    val app: Application = DinggovAppContext.getApplication()
    cacheDir = app.filesDir.absolutePath + File.separator + CACHE_DIR_NAME
  }

  @Throws(IOException::class)
  fun getAcl(userId: String, appId: String): ByteArray? {
    val cacheFileName = cacheFileName(userId, appId)
    val cacheFile: File = File(cacheDir + File.separator + cacheFileName)
    if (cacheFile.exists()) {
      GDLogUtil.info("DingSecret", TAG, "acl cached, so we won't request createAcl")
      // A cache file that cannot be read is deleted and null is returned, so the next call
      // requests a fresh ACL.
      return try {
        // 读取缓存
        cacheFile.readBytes()
      } catch (e: Exception) {
        GDLogUtil.errorWithThrowable("DingSecret", TAG, "acl cache is broken, so delete it", e)
        cacheFile.delete()
        null
      }
    } else {
      GDLogUtil.info("DingSecret", TAG, "acl not cached, so we will request createAcl")
      // 查询本地缓存, 不存在, 从后台获取
      val aclService = BundlePlatform.getService(AclSecretService::class.java)
      // Throws if AclSecretService is not registered with BundlePlatform.
      val aclResponse = aclService!!.createAcl(
          appId, true, null, null
      )
      // A non-zero code returns null and writes nothing, so a failed request is retried on the
      // next call.
      if (aclResponse.code == 0) {
        // 写入缓存
        saveAcl(LoginManager.getInstance().userId, appId, aclResponse.result)
        return aclResponse.result
      } else {
        return null
      }
    }
  }

  @Throws(IOException::class)
  fun saveAcl(userId: String, appId: String, acl: ByteArray) {
    if (!File(cacheDir).exists()) {
      File(cacheDir).mkdirs()
    }
    val cacheFileName = cacheFileName(userId, appId)
    val cacheFile = File(cacheDir + File.separator + cacheFileName)
    // An existing entry is removed and recreated, so the file holds only the new bytes.
    if (cacheFile.exists()) {
      cacheFile.delete()
      GDLogUtil.warn("DingSecret", TAG, "acl is cached already, so we delete it first")
    }
    cacheFile.createNewFile()
    cacheFile.writeBytes(acl)
  }

  /**
   * Returns false if any file fails to delete. A missing directory counts as success.
   */
  fun clearCache(): Boolean {
    val cacheDirFile = File(cacheDir)
    var result = true
    if (cacheDirFile.exists()) {
      val files = cacheDirFile.listFiles()
      files?.forEach { if (!it.delete()) result = false }
    }
    return result
  }

  private fun cacheFileName(userId: String, appId: String): String =
      MD5Util.getStringMD5(userId + appId)
}
