/*
 * Keeps one JSON field manifest cached on disk in a subdirectory of the application's files
 * directory, with the file named by the manifest's version. It loads the manifest from that file,
 * or fetches a newer one from the server, and applies it. Applying pushes extension bindings into
 * TaurusDynamicExtensionManager, H5 plugin keys into BundleMappingManager, and per-point settings
 * into an in-memory map. Single business fields can also be merged into or removed from the cached
 * file. A read-write lock guards the cache file contents. Cache-only loading (injectFromCache) is
 * typically paired with a later server refresh (injectByServer or injectByServerAsync) that
 * replaces the file when the version differs.
 */
package com.alibaba.taurus.extension.dynamic.core.field

import android.text.TextUtils
import com.alibaba.android.taurus.extension.open.auth.BundleMappingManager
import com.alibaba.android.taurus.extension.open.auth.model.PluginKeyModel
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.extension.dynamic.core.DynamicExtensionLogger
import com.alibaba.taurus.extension.dynamic.core.R
import com.alibaba.taurus.extension.dynamic.core.TaurusDynamicExtensionManager
import com.alibaba.taurus.extension.dynamic.core.model.BusinessField
import com.alibaba.taurus.extension.dynamic.core.model.FieldManifest
import com.alibaba.taurus.extension.dynamic.core.model.TzExtension
import com.alibaba.taurus.extension.dynamic.core.model.TzModule
import com.alibaba.taurus.extension.dynamic.core.model.TzPlugin
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPoint
import com.alibaba.taurus.extension.dynamic.field.FieldExtensionPointContainer
import com.alibaba.taurus.extension.dynamic.model.ExtensionSourceModel
import com.alibaba.taurus.extension.dynamic.model.TaurusExtensionBinding
import java.io.File
import java.net.URI
import java.nio.charset.Charset
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

object FieldCacheManager {
    private val TAG = "FieldCacheManager"
    private val CACHE_DIR_NAME = "field_extension"
    private val CONFIG_MAP_KEY_NAME = "TAURUS_FIELD_CONFIG_MAP_KEY"

    /**
     * Version sent to the server when the cache directory holds no file, so a first fetch always
     * reports "0".
     */
    private val defaultVersion: String = "0"

    /**
     * Built once when the object is first touched; the !! on filesDir throws during initialization
     * if the application returns no files directory.
     */
    private val cacheDirPath: String = StringBuilder().apply {
        append(DinggovAppContext.getApplication().filesDir!!.absolutePath)
        append(File.separator)
        append(CACHE_DIR_NAME)
    }.toString()

    /**
     * Taken for reading in injectFromCache and for writing in injectByServer, mergeIntoCache and
     * clearCache, whenever cache file contents are read or replaced.
     */
    private val cacheLock: ReentrantReadWriteLock = ReentrantReadWriteLock()

    /**
     * Read only by clearCache, to find the extension points it must reset.
     */
    private val pointContainer: FieldExtensionPointContainer = FieldExtensionPointContainer()

    /** 扩展点ID => 扩展点Conf(K->V) */
    private val extensionPointConfigs: HashMap<String, Map<String, String>> = HashMap()

    /**
     * Returns the live map rather than a copy, so callers see later replacements made by
     * applyManifest.
     */
    fun getExtensionPointConfigs(): Map<String, Map<String, String>> {
        return extensionPointConfigs
    }

    /**
     * applyManifest runs on the calling thread while the read lock is held, so a concurrent writer
     * waits until the whole manifest has been applied.
     */
    fun injectFromCache() {
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        cacheLock.readLock().withLock {
            // The directory is meant to hold a single version file; if several exist, whichever
            // listFiles returns first is used. A null listing means nothing is loaded.
            val cacheFile = cacheDir.listFiles()?.firstOrNull()

            if (cacheFile != null && cacheFile.exists()) {
                try {
                    val jsonContent = cacheFile.readText(Charset.forName("UTF-8"))
                    if (TextUtils.isEmpty(jsonContent)) {
                        DynamicExtensionLogger.logError(TAG, "${cacheFile.absolutePath} is empty!")
                        // This return leaves injectFromCache entirely; the inline withLock still
                        // releases the read lock.
                        return
                    }

                    val fieldManifest = JSON.parseObject(jsonContent, FieldManifest::class.java)
                    applyManifest(fieldManifest)
                } catch (e: Throwable) {
                    DynamicExtensionLogger.logErrorWithThrowable(TAG, "injectByCache failed, file is ${cacheFile.absolutePath}", e)
                }
            }
        }
    }

    fun injectByServerAsync() {
        // wait=false makes injectByServer hand applyManifest to the main thread instead of running
        // it on this IO thread.
        ThreadPool.getInstance().getIoPool().execute {
            injectByServer(wait = false)
        }
    }

    /**
     * fieldVersion: 客户端的版本
     * fieldManifest.businessFieldsVersion: 服务端的版本
     * businessFieldsVersion != fieldVersion: 服务端版本和客户端版本不一致
     * */
    fun injectByServer(wait: Boolean): Boolean {
        // Returns true only when a newer manifest was fetched, validated and written to disk. A
        // failed request, an invalid manifest, an unchanged version or any thrown error all return
        // false.
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        try {
            // The client version is the cache file's name; for example, a file named "12" sends
            // "12", and an empty directory sends "0".
            val fieldVersion: String = cacheDir.listFiles()?.firstOrNull()?.name ?: defaultVersion

            val queryResponse = FieldApi.queryBusinessFields(fieldVersion)
            if (!queryResponse.isSuccess || queryResponse.data == null) {
                DynamicExtensionLogger.logError(TAG, "injectByServer failed, ${queryResponse.errorMessage?.errorCode}, ${queryResponse.errorMessage?.errorMsg}")
                return false
            }

            val fieldManifest = queryResponse.data
            // One invalid business field rejects the whole manifest, and the existing cache file
            // stays untouched.
            if (!isManifestValid(fieldManifest)) {
                DynamicExtensionLogger.logError(TAG, "fieldManifest is invalid!")
                return false
            }

            // An unchanged version returns false without rewriting the file or re-applying the
            // manifest.
            if (fieldManifest.businessFieldsVersion == fieldVersion) {
                return false
            }

            val newCacheFile = File(cacheDirPath, fieldManifest.businessFieldsVersion ?: defaultVersion)
            // The new file is written before the other files are deleted. If writing throws, the
            // old version file survives and the catch below returns false. On success the
            // directory again holds exactly one file, named by the new version.
            cacheLock.write {
                if (newCacheFile.exists()) {
                    newCacheFile.delete()
                }

                val jsonContent = JSON.toJSONString(fieldManifest)
                newCacheFile.writeText(jsonContent, Charset.forName("UTF-8"))

                cacheDir.listFiles()
                    ?.filter {
                        it.name != newCacheFile.name
                    }
                    ?.forEach {
                        it.delete()
                    }
            }

            // With wait=true the manifest is applied before returning. Otherwise it runs on the
            // main thread and may be posted, so true can be returned before the manifest takes
            // effect.
            if (wait) {
                applyManifest(fieldManifest)
            } else {
                if (ThreadPool.isMainThread()) {
                    applyManifest(fieldManifest)
                } else {
                    ThreadPool.getInstance().runOnMainThread {
                        applyManifest(fieldManifest)
                    }
                }
            }
            return true
        } catch (e: Throwable) {
            DynamicExtensionLogger.logErrorWithThrowable(TAG, "injectByServer failed, ", e)
        }
        return false
    }

    /**
     * Replaces every cached entry that has this field's extensionPointId with the given field,
     * then applies the whole merged manifest on the main thread before reporting success. Each
     * failure path reports error code "-1" and leaves the file unchanged. The merge runs on the
     * caller's thread.
     */
    fun updateCache(businessField: BusinessField, callBack: BaseServiceCallBack<Boolean>) {
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val cacheFile = cacheDir.listFiles()?.firstOrNull()

        if (cacheFile == null) {
            DynamicExtensionLogger.logError(TAG, "${cacheDir.absolutePath} has no cache!")
            callBack.onError(BaseErrorMessage("-1", ""))
            return
        }

        if (!isBusinessFieldValid(businessField)) {
            DynamicExtensionLogger.logError(TAG, "updateCache businessField is invalid!")
            callBack.onError(BaseErrorMessage("-1", ""))
            return
        }

        val newManifest: FieldManifest
        try {
            newManifest = mergeIntoCache(false, businessField, cacheFile)
        } catch (e: Exception) {
            DynamicExtensionLogger.logErrorWithThrowable(TAG, "updateCache failed!", e)
            callBack.onError(BaseErrorMessage("-1", ""))
            return
        }

        ThreadPool.getInstance().runOnMainThread {
            applyManifest(newManifest)
            callBack.onSuccess(true)
        }
    }

    /**
     * Drops every cached entry for extensionPointId, then resets that point in
     * TaurusDynamicExtensionManager on the main thread. Nothing is re-applied, and the point's
     * entry in extensionPointConfigs is left as it was.
     */
    fun resetCache(extensionPointId: String, callBack: BaseServiceCallBack<Boolean>) {
        val cacheDir = File(cacheDirPath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val cacheFile = cacheDir.listFiles()?.firstOrNull()

        if (cacheFile == null) {
            DynamicExtensionLogger.logError(TAG, "${cacheDir.absolutePath} has no cache!")
            callBack.onError(BaseErrorMessage("-1", ""))
            return
        }

        try {
            // This blank field serves only as the id to match; with the first argument true it is
            // never written to the file.
            val businessField = BusinessField()
            businessField.extensionPointId = extensionPointId
            mergeIntoCache(true, businessField, cacheFile)
        } catch (e: Exception) {
            DynamicExtensionLogger.logErrorWithThrowable(TAG, "updateCache failed!", e)
            callBack.onError(BaseErrorMessage("-1", ""))
            return
        }

        ThreadPool.getInstance().runOnMainThread {
            TaurusDynamicExtensionManager.resetExtensionPoint(extensionPointId)
            callBack.onSuccess(true)
        }
    }

    /**
     * Deletes every cache file but keeps the directory, then resets each point held in
     * pointContainer. The next injectByServer therefore sends version "0". extensionPointConfigs
     * is not cleared.
     */
    fun clearCache() {
        cacheLock.write {
            val cacheDir = File(cacheDirPath)

            if (cacheDir.exists()) {
                val cacheFiles = cacheDir.listFiles()
                cacheFiles?.let {
                    for (cacheFile in it) {
                        cacheFile.delete()
                    }
                }
            }

            if (ThreadPool.isMainThread()) {
                pointContainer.getFieldExtensionPoints()?.let {
                    for (extensionPoint in it) {
                        TaurusDynamicExtensionManager.resetExtensionPoint((extensionPoint as FieldExtensionPoint).fullId)
                    }
                }
            } else {
                // Off the main thread the resets are only posted, so they run after the write lock
                // has been released.
                ThreadPool.getInstance().runOnMainThread {
                    pointContainer.getFieldExtensionPoints()?.let {
                        for (extensionPoint in it) {
                            // Every element must be a FieldExtensionPoint; any other type would
                            // throw ClassCastException here.
                            TaurusDynamicExtensionManager.resetExtensionPoint((extensionPoint as FieldExtensionPoint).fullId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 合并业务字段到manifest中，并持久化
     * 策略：文件里如果存在同一个业务字段的数据，那么听新来的；否则听文件里
     * */
    private fun mergeIntoCache(fuckAll: Boolean, businessField: BusinessField, cacheFile: File): FieldManifest {
        // Declared outside the lock so it can be returned after the lock is released; any read,
        // parse or write error propagates to the caller. Version, plugins and modules are copied
        // unchanged, so the file keeps its version name.
        var newFieldManifest: FieldManifest = FieldManifest()
        cacheLock.write {

            val jsonContent = cacheFile.readText(Charset.forName("UTF-8"))
            val fieldManifest = JSON.parseObject(jsonContent, FieldManifest::class.java)

            newFieldManifest.businessFieldsVersion = fieldManifest.businessFieldsVersion
            newFieldManifest.plugins = fieldManifest.plugins
            newFieldManifest.modules = fieldManifest.modules

            // The new field goes first, followed by the file's fields with other ids. For example,
            // a file holding [A(old), B] plus a new A gives [A(new), B]; with fuckAll true and id
            // A it gives [B]. Several old entries sharing A all disappear.
            newFieldManifest.businessFields = mutableListOf<BusinessField>()
            if (!fuckAll) {
                newFieldManifest.businessFields.add(businessField)
            }

            for (fileBusinessField in fieldManifest.businessFields) {
                if (fileBusinessField.extensionPointId != businessField.extensionPointId) {
                    newFieldManifest.businessFields.add(fileBusinessField)
                }
            }

            cacheFile.delete()
            cacheFile.createNewFile()

            val newJsonContent = JSON.toJSONString(newFieldManifest)
            cacheFile.writeText(newJsonContent, Charset.forName("UTF-8"))
        }
        return newFieldManifest
    }

    /**
     * 将一个[FieldManifest]插入内存和容器中
     * */
    private fun applyManifest(productManifest: FieldManifest) {
        // When the flavor flag is set, nothing is applied, although callers have already persisted
        // the manifest.
        if (FlavorConfigUtils.getBooleanConfig(R.string.taurus_disable_field, false)) {
            return
        }

        // Any throw aborts the remaining steps. For example, a bad host in the key mapping below
        // means neither updatePlugins, inject nor the config map is updated; the error is only
        // logged.
        try {
            // An empty list leaves bindings, plugin keys and configs as they were.
            if (productManifest.businessFields == null || productManifest.businessFields.isEmpty()) {
                return
            }

            val extensionSourceBuilder = ExtensionSourceModel.Builder()
            for (businessField in productManifest.businessFields) {
                val extensionPointId = businessField.extensionPointId

                // Bindings of other types are dropped, yet addBindingsForPoint still runs for the
                // point, even with an empty list. The extension code prefers moduleCode over
                // pluginCode: moduleCode "m1" with pluginCode "p1" gives "m1", and both empty
                // gives "".
                val virtualContainer = businessField.extensionBindings
                    .filter { extensionBinding ->
                        val extensionType: String? = extensionBinding.extension.type
                        // H5/Mobile_H5/JS/Android_Native/LightApp
                        listOf("H5", "Mobile_H5", "JS", "Android_Native", "LightApp")
                            .contains(extensionType)
                    }
                    .map { extensionBinding ->
                        TaurusExtensionBinding.Builder()
                            .withExtensionPointId(extensionBinding.extensionPointId)
                            .withExtensionCode(if (!TextUtils.isEmpty(extensionBinding.extension.moduleCode)) {
                                extensionBinding.extension.moduleCode
                            } else if (!TextUtils.isEmpty(extensionBinding.extension.pluginCode)) {
                                extensionBinding.extension.pluginCode
                            } else {
                                ""
                            })
                            .withExtensionType(extensionBinding.extension.type)
                            .withExtensionId(extensionBinding.extension.id)
                            .withPayloadsJson(extensionBinding.extension.payloads)
                            .withConstraintsJson(extensionBinding.extension.constraints)
                            .withLaunchParamsJson(extensionBinding.extension.settingMap)
                            .build()

                    }
                extensionSourceBuilder.addBindingsForPoint(extensionPointId, virtualContainer)
            }
            val extensionSource = extensionSourceBuilder
                    .build()

            // Builds one PluginKeyModel for each H5 or Mobile_H5 extension across all business
            // fields.
            val businessFieldVersion = productManifest.businessFields.map { it.extensionBindings }
                .flatten()
                .map { it.extension }
                .filter { tzExtension: TzExtension -> listOf("H5", "Mobile_H5").contains(tzExtension.type) } // 过滤H5插件
                .map { tzExtension: TzExtension ->
                    // 在插件列表里找appKey
                    val plugin: TzPlugin? = productManifest.plugins
                        ?.firstOrNull { it.id == tzExtension.pluginCode }
                    // A plugin whose id matches pluginCode takes precedence; the module lookup
                    // runs only when no such plugin exists.
                    val appKey: String = if (plugin != null) {
                        plugin.ak
                    } else {
                        // 在模块列表里找appKey
                        val module: TzModule? = productManifest.modules
                            ?.firstOrNull { it.id == tzExtension.moduleCode }
                        if (module != null) module.ak else ""
                    }
                    Pair(tzExtension, appKey)
                }
                .filter { it.first.type == "H5" || it.first.type == "Mobile_H5" }
                .map { pair ->
                    val tzExtension: TzExtension = pair.first
                    var appKey: String = pair.second
                    // This id prefers pluginCode, the reverse of the binding code above, so an
                    // extension with both codes is keyed by its pluginCode here. An empty but
                    // non-null pluginCode is still chosen, because ?: checks only for null.
                    val id: String = tzExtension.pluginCode ?: tzExtension.moduleCode ?: ""

                    if (TextUtils.isEmpty(appKey)) {
                        // Without an ak from the manifest, the key is looked up by this id in
                        // BundleMappingManager.
                        appKey = BundleMappingManager.getInstance().getKeyById(id)
                    }
                    return@map PluginKeyModel().apply {
                        this.id = id
                        this.key = appKey
                        // settingMap must be JSON with a "host" string. Only the host component of
                        // that URI is kept, and a missing value makes URI.create throw, which
                        // aborts the whole apply.
                        val uri = URI.create(JSON.parseObject(tzExtension.settingMap).getString("host"))
                        this.hosts = mutableListOf(uri.host)
                    }
                }

            // Plugin keys are updated before the bindings are injected, and configs are recorded
            // last.
            BundleMappingManager.getInstance().updatePlugins(businessFieldVersion)
            TaurusDynamicExtensionManager.inject(extensionSource)
            // Entries are replaced per point id; a null conf is stored as an empty map, and ids
            // absent from this manifest keep their older entries.
            for (businessField in productManifest.businessFields) {
                val extensionPointId: String = businessField.extensionPointId
                val conf: Map<String, String> = businessField.extensionPointConf ?: HashMap()
                extensionPointConfigs[extensionPointId] = conf
            }
        } catch (ignored: Throwable) {
            DynamicExtensionLogger.logError(TAG, "inject by productManifest failed!")
        }
    }

    /**
     * Requires a non-empty version, a non-empty business field list, and every field passing
     * isBusinessFieldValid.
     */
    private fun isManifestValid(productManifest: FieldManifest): Boolean {
        if (TextUtils.isEmpty(productManifest.businessFieldsVersion)) {
            return false
        }

        if (productManifest.businessFields == null || productManifest.businessFields.isEmpty()) {
            return false
        }

        val invalidBusinessField = productManifest.businessFields.firstOrNull {
            !isBusinessFieldValid(it)
        }

        if (invalidBusinessField != null) {
            return false
        }

        return true
    }

    /**
     * Requires the field's extensionPointId. A null bindings list passes. Each binding needs its
     * own extensionPointId, an extension with an id, and a moduleCode or a pluginCode. The
     * binding's point id is not compared with the field's.
     */
    private fun isBusinessFieldValid(businessField: BusinessField): Boolean {
        if (TextUtils.isEmpty(businessField.extensionPointId)) {
            return false
        }

        businessField.extensionBindings?.let {
            for (extensionBinding in it) {
                if (TextUtils.isEmpty(extensionBinding.extensionPointId)) {
                    return false
                }

                if (extensionBinding.extension == null) {
                    return false
                }

                if (TextUtils.isEmpty(extensionBinding.extension.id)) {
                    return false
                }

                if (TextUtils.isEmpty(extensionBinding.extension.moduleCode) && TextUtils.isEmpty(extensionBinding.extension.pluginCode)) {
                    return false
                }
            }
        }
        return true
    }
}
