/*
 * Gives a static facade for cloud-document capability checks. Most checks look up
 * CDocumentsService from BundlePlatform on each call and return false when it is absent. init()
 * starts the core module by reflection and sets moduleLoaded, and the editable and previewable
 * file checks depend on that flag. When the service says no, those checks fall back to the
 * extension containers, matching their file types against the extension resolved by MimeUtils.
 * Download and web-view choices come from PreviewConfigs, ConfigService and WebService instead.
 */
package com.alibaba.taurus.cdocuments.api

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.cdocuments.api.model.PreviewModel
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.utils.PreviewConfigs
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.web.service.WebService

object CDocumentsInterfaceManager{

    /**
     * true 云文档模块被加载，false 云文档模块没被加载
     */
    var moduleLoaded: Boolean = false

    @JvmStatic
    fun isModuleLoaded(): Boolean {
        return moduleLoaded
    }

    /**
     * Defaults to true. No code in this object reads or writes it.
     */
    @JvmStatic
    var cloudDocsEnabled = true

    @JvmStatic
    @Deprecated("3.X及之后版本使用supportPreview()判断是否支持预览")
    fun isOfflinePreviewable(spaceFileDo: SpaceFileDo): Boolean {
        //不用moduleLoaded的判断

        var isOfflinePreviewable = false
        // This check does not look at moduleLoaded, so it asks the service even when init
        // failed.
        val service = BundlePlatform.getService(CDocumentsService::class.java)
        // Without a registered service the result stays false, and only the extension fallback
        // below can decide.
        if (service != null) {
            isOfflinePreviewable = service.supportOfflinePreview(spaceFileDo)
        }
        if (!isOfflinePreviewable) {
            val fileExtensionContainer = PreviewExtensionContainer()
            // The loop does not break, so the last extra service that can preview the extension
            // decides. If service A reports OFFLINE and a later service B reports ONLINE, the
            // result is false.
            if (fileExtensionContainer.previewExtraServices != null && !fileExtensionContainer.previewExtraServices.isEmpty()) {
                for (service1 in fileExtensionContainer.previewExtraServices) {
                    val realExtension = MimeUtils.resolveExtension(spaceFileDo.fileName, spaceFileDo.extension)
                    if (service1.canPreview(realExtension)) {
                        isOfflinePreviewable = service1.getPreviewMode(realExtension) == "OFFLINE"
                    }
                }
            }
        }
        return isOfflinePreviewable
    }

    /**
     * Delegates to the service and returns false when it is not registered. moduleLoaded is not
     * checked.
     */
    @JvmStatic
    fun supportOnlinePreview(spaceFileDo: SpaceFileDo): Boolean {
        var isOnlinePreviewable = false
        val service = BundlePlatform.getService(CDocumentsService::class.java)
        if (service != null) {
            isOnlinePreviewable = service.supportOnlinePreview(spaceFileDo)
        }
        return isOnlinePreviewable
    }

    /**
     * Returns false when no CDocumentsService is registered.
     */
    @JvmStatic
    fun supportPreview(): Boolean {
        var isSupportPreview = false
        val service = BundlePlatform.getService(CDocumentsService::class.java)
        if (service != null) {
            isSupportPreview = service.supportPreview()
        }

        return isSupportPreview
    }

    /**
     * Returns false when no CDocumentsService is registered.
     */
    @JvmStatic
    fun supportEdit(): Boolean {
        var isSupportEdit = false
        val service = BundlePlatform.getService(CDocumentsService::class.java)
        if (service != null) {
            isSupportEdit = service.supportEdit()
        }

        return isSupportEdit
    }

    /**
     * 启动模块时使用到了反射，需要注意混淆
     */
    fun init() {
        // Any failure, such as the class not being present or a missing constructor or start
        // method, is caught. moduleLoaded then stays false.
        try {
            val clazz = Class.forName("com.alibaba.taurus.cdocuments.core.CDocumentsActivator")
            val constructor = clazz.getDeclaredConstructor()
            // start is looked up with a Map parameter and invoked with a single null argument.
            val method = clazz.getDeclaredMethod("start", Map::class.java)
            method.invoke(constructor.newInstance(), *arrayOf<java.util.Map<*, *>?>(null))
            // Set only after start returns without throwing. This flag gates isEditableFile,
            // isOnlinePreviewable and isPreviewableFile.
            moduleLoaded = true
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable("CDocumentsInterfaceManager", "not include cloud document module", e)
        }

    }

    /**
     * 文档预览
     */
    @JvmStatic
    fun preview(previewModel: PreviewModel) {
        //不用moduleLoaded的判断
        BundlePlatform.getService(CDocumentsService::class.java)?.preview(previewModel)
    }

    /**
     * The Elvis operator turns a missing service into false.
     */
    @JvmStatic
    fun isPreviewEnabled(): Boolean {
        return BundlePlatform.getService(CDocumentsService::class.java)?.isPreviewEnabled()
                ?: false
    }

    /** Pictures may be saved to the phone only when the service allows it. */
    @JvmStatic
    fun isSaveToPhoneEnabled(): Boolean {
        return BundlePlatform.getService(CDocumentsService::class.java)?.isPdfPreviewEnabled() ?: false
    }

    /** Videos may be saved to the phone only when the service allows it. */
    @JvmStatic
    fun isSaveEnabled(): Boolean {
        return BundlePlatform.getService(CDocumentsService::class.java)?.isOfficePreviewEnabled() ?: false
    }

    @JvmStatic
    fun isEditEnabled(): Boolean {
        return BundlePlatform.getService(CDocumentsService::class.java)?.isEditEnabled() ?: false
    }

    /**
     * 判断文件是否能被编辑（支持预览且支持编辑，或者有对应的编辑扩展支持该文件类型）
     */
    @JvmStatic
    fun isEditableFile(spaceFileDo: SpaceFileDo): Boolean {
        return isEditableFile(spaceFileDo.fileName, spaceFileDo.extension)
    }

    /**
     * 判断文件是否能被编辑（支持预览且支持编辑，或者有对应的编辑扩展支持该文件类型）
     */
    @JvmStatic
    fun isEditableFile(fileName: String?, fileExtension: String?): Boolean {
        // Returns false whenever init() has not succeeded, even if the edit extensions could
        // handle the file.
        if (!moduleLoaded) {
            //如果云文档模块都没加入进来，返回false
            return false
        }
        var isEditableFile = false
        // The built-in check runs only when both preview and edit are enabled. Otherwise only the
        // edit extensions can make the file editable.
        if (isPreviewEnabled() && isEditEnabled()) {
            isEditableFile = MimeUtils.isEditable(fileName, fileExtension)
        }

        if (!isEditableFile) {
            //如果不能编辑，在判断下面的编辑扩展
            val fileEditExtensionContainer = FileEditExtensionContainer()
            if (fileEditExtensionContainer.editServices != null) {
                for (editService in fileEditExtensionContainer.editServices) {
                    val realExtension = MimeUtils.resolveExtension(fileName, fileExtension)
                    // The first edit service whose supported types contain the resolved extension
                    // ends the search with true. Services that return null types are skipped.
                    if (editService.supportFileTypes() != null && editService.supportFileTypes().contains(realExtension)) {
                        isEditableFile = true
                        break
                    }
                }
            }
        }
        return isEditableFile
    }

    @JvmStatic
    @Deprecated("3.X及之后版本使用supportPreview()判断是否支持预览")
    fun isOnlinePreviewable(spaceFileDo: SpaceFileDo): Boolean {
        if (!moduleLoaded) {
            //如果云文档模块都没加入进来，返回false
            return false
        }
        var isOnlinePreviewable = false
        // 先判断下是否可以预览，再判断具体是在线预览还是离线预览
        if (isPreviewEnabled()) {
            isOnlinePreviewable = MimeUtils.isPreviewable(spaceFileDo.fileName, spaceFileDo.extension)
        }
        // 如果不能预览,判断下扩展点是否可以预览
        if (!isOnlinePreviewable) {
            val fileExtensionContainer = PreviewExtensionContainer()
            // As in isOfflinePreviewable, the last extra service that can preview the extension
            // decides. The mode must equal "ONLINE" for the result to be true.
            if (fileExtensionContainer.previewExtraServices != null && !fileExtensionContainer.previewExtraServices.isEmpty()) {
                for (service in fileExtensionContainer.previewExtraServices) {
                    val realExtension = MimeUtils.resolveExtension(spaceFileDo.fileName, spaceFileDo.extension)
                    if (service.canPreview(realExtension)) {
                        isOnlinePreviewable = service.getPreviewMode(realExtension) == "ONLINE"
                    }
                }
            }
        }
        return isOnlinePreviewable
    }

    /**
     * The default that Utils.isUseSystemWebView starts from: the system WebView when no WebService
     * is registered to provide the preview's web view.
     */
    @JvmStatic
    fun getConfig(): Boolean {
        return BundlePlatform.getService(WebService::class.java) == null
    }

    /**
     * Whether the large-file tip is switched off, read from the "fileSizeLimitDisabled" config
     * switch; off when unset or when no ConfigService is registered.
     */
    @JvmStatic
    fun isFileSizeLimitDisabled(): Boolean {
        return BundlePlatform.getService(ConfigService::class.java)
            ?.getBooleanConfig("fileSizeLimitDisabled", false) ?: false
    }

    /**
     * Download is offered by the file's kind: images and videos each by their own switch, any
     * other file by the document switch.
     */
    @JvmStatic
    fun isDownloadSupported(spaceFileDo: SpaceFileDo): Boolean {
        return when (MimeUtils.getFileType(spaceFileDo.fileName, spaceFileDo.extension)) {
            MimeUtils.IMAGE_TYPE -> PreviewConfigs.isPicDownloadEnabled()
            MimeUtils.VIDEO_TYPE -> PreviewConfigs.isVideoDownloadEnabled()
            else -> PreviewConfigs.isDocDownloadEnabled()
        }
    }

    /**
     * 判断文件是否可以预览
     */
    @JvmStatic
    fun isPreviewableFile(fileName: String, fileExtension: String): Boolean {
        if (!moduleLoaded) {
            //如果云文档模块都没加入进来，返回false
            return false
        }
        // A file is rejected only when both the name and the extension are empty. One of them is
        // enough to go on.
        if (TextUtils.isEmpty(fileName) && TextUtils.isEmpty(fileExtension)) {
            return false
        }
        val spaceFileDo = SpaceFileDo()
        spaceFileDo.fileName = fileName
        spaceFileDo.extension = fileExtension
        // The checks run in order: online, then offline (which also asks the service), then the
        // preview extensions. The first true ends the chain.
        var isPreviewable = isOnlinePreviewable(spaceFileDo)
        if (!isPreviewable) {
            isPreviewable = isOfflinePreviewable(spaceFileDo)
        }
        if (!isPreviewable) {
            isPreviewable = isPreviewableByExtension(fileName, fileExtension)
        }
        return isPreviewable
    }

    /**
     * 判断预览扩展是否支持该文件类型
     */
    @JvmStatic
    fun isPreviewableByExtension(fileName: String, fileExtension: String): Boolean {
        //预览
        val fileExtensionContainer = PreviewExtensionContainer()
        // Uses previewServices, a different list from the previewExtraServices used by the online
        // and offline checks.
        if (fileExtensionContainer.previewServices != null) {
            for (previewService in fileExtensionContainer.previewServices) {
                val realExtension = MimeUtils.resolveExtension(fileName, fileExtension)
                // A service whose supportFileTypes() is null is skipped rather than treated as a
                // match.
                if (previewService.supportFileTypes() != null && previewService.supportFileTypes().contains(realExtension)) {
                    return true
                }
            }
        }
        return false
    }

    @JvmStatic
    fun placeholder(){

    }
}
