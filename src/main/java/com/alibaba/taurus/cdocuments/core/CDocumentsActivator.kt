/*
 * Starts the cloud documents bundle. On start it registers CDocumentsServiceImpl as the
 * CDocumentsService and loads document extensions from remote config into MimeUtils. It also loads
 * the previewable and editable format lists into MimeUtils and, when cloud docs are enabled,
 * listens for account messages so it can clear WebView cookies on logout. It then asks
 * SpaceCacheManager to clear old preview files and adds SpaceFilePreviewRouter as an ARouter
 * degrade processor plugin. Config is read once per start; lazyInit and stop do nothing.
 */
package com.alibaba.taurus.cdocuments.core

import android.text.TextUtils
import android.webkit.CookieManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.BundleActivator
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.foundation.account.CommonAccountMessage
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.CDocumentsServiceImpl
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager
import com.alibaba.taurus.cdocuments.api.CDocumentsService
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.cache.SpaceCacheManager
import com.alibaba.taurus.cdocuments.model.RemoteDocExtensions
import com.alibaba.taurus.cdocuments.router.SpaceFilePreviewRouter
import com.alibaba.taurus.cdocuments.utils.Utils
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.framework.plugin.PluginService

class CDocumentsActivator : BundleActivator() {
    private val TAG = "CDocumentsActivator"

    override fun lazyInit() {
    }

    override fun start(paramMap: MutableMap<String, Any>?) {

        BundlePlatform.registerService(CDocumentsService::class.java, CDocumentsServiceImpl())
        getRemoteFileExtensions()
        getAllPreviewEditFormatConfig()
        // The flag is read once at start; if it turns true later, the logout listener is not
        // added.
        if (CDocumentsInterfaceManager.cloudDocsEnabled) {
           CDocumentLogger.warn(TAG, "CDocumentsActivator initLogoutListener")
            initLogoutListener()
        }

        // Hands clearing of the external download folder to SpaceCacheManager, which submits it to
        // the IO thread pool.
        SpaceCacheManager.deleteOldLocalPreviewFile()
        // 注册文件预览路由作为 ARouter 降级处理器
        BundlePlatform.getService(PluginService::class.java)?.addPlugin(
            ARouterDegradeProcessor::class.java,
            SpaceFilePreviewRouter()
        )
    }

    override fun stop() {
    }

    private fun getRemoteFileExtensions() {
        val remoteFilePermission = Utils.getStringRemoteConfig(
            "online_doc_extensions",
            ""
        )
        CDocumentLogger.warn(TAG, "docs = $remoteFilePermission")
        // An empty or missing config leaves MimeUtils exactly as it was.
        if (!TextUtils.isEmpty(remoteFilePermission)) {
            try {
                val docs = JSON.parseObject(
                    remoteFilePermission,
                    RemoteDocExtensions::class.java
                )
                // Only word, excel, ppt, pdf and txt are checked here, so a config holding only
                // ofd is ignored and nothing is reset.
                if (docs == null || docs.excel == null && docs.pdf == null && docs.word == null && docs.ppt == null && docs.txt == null
                ) {
                } else {
                    // 清空后按远端配置重新设置各类型的扩展名
                    MimeUtils.clearExtensionTypes()
                    // Everything is cleared first, so a type absent from the config gets no
                    // extensions from this call. Example: {"word":["doc","docx"]} gives word the
                    // extensions doc and docx and sets none of the other types.
                    MimeUtils.registerMediaTypes()

                    docs.word?.let {
                        MimeUtils.setExtensionsForType(
                            "word",
                            *it
                        )
                    }
                    docs.excel?.let {
                        MimeUtils.setExtensionsForType(
                            "excel",
                            *it
                        )
                    }
                    docs.ppt?.let {
                        MimeUtils.setExtensionsForType(
                            "ppt",
                            *it
                        )
                    }
                    docs.pdf?.let {
                        MimeUtils.setExtensionsForType(
                            "pdf",
                            *it
                        )
                    }
                    docs.txt?.let {
                        MimeUtils.setExtensionsForType(
                            "txt",
                            *it
                        )
                    }
                    docs.ofd?.let {
                        MimeUtils.setExtensionsForType(
                            "ofd",
                            *it
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                CDocumentLogger.logWithThrowable(
                    "CDocumentsActivator",
                    "getRemoteFileExtensions",
                    e
                )
                // Any parse or setter error falls back to the default types. This also covers a
                // failure after clearExtensionTypes has already emptied the table.
                MimeUtils.registerDefaultTypes()
            }
        }
    }

    private fun getAllPreviewEditFormatConfig() {
        // Both keys hold a JSON array of strings; for example, ["pdf","docx"] becomes a
        // two-element array passed to MimeUtils.
        val previewFormats = Utils.getStringRemoteConfig(
            "all_can_online_preview",
            ""
        )
        val editFormats = Utils.getStringRemoteConfig(
            "all_can_online_edit",
            ""
        )
        CDocumentLogger.warn(TAG, "previewFormats = $previewFormats")
        CDocumentLogger.warn(TAG, "editFormats = $editFormats")
        // The preview and edit lists are parsed in separate try blocks, so a bad preview list
        // still lets the edit list load. When a list fails to parse, MimeUtils is not updated for
        // that list and there is no fallback.
        if (!TextUtils.isEmpty(previewFormats)) {
            try {
                val formatArray =
                    JSON.parseArray(previewFormats, String::class.java)
                if (formatArray != null) {
                    MimeUtils.updatePreviewableFormats(formatArray.toTypedArray())
                }
            } catch (e: java.lang.Exception) {
                CDocumentLogger.logWithThrowable(
                    TAG,
                    "getAllPreviewEditFormatConfig previewFormats",
                    e
                )
            }
        }
        if (!TextUtils.isEmpty(editFormats)) {
            try {
                val formatArray = JSON.parseArray(editFormats, String::class.java)
                if (formatArray != null) {
                    MimeUtils.updateEditableFormats(formatArray.toTypedArray())
                }
            } catch (e: java.lang.Exception) {
                CDocumentLogger.logWithThrowable(TAG, "getAllPreviewEditFormatConfig editFormats", e)
            }
        }
    }

    private fun initLogoutListener() {

        // The receiver gets every CommonAccountMessage and acts only on type 3.
        BundlePlatform.registerReceiver(
            CommonAccountMessage::class.java,
            object : MessageReceiver<CommonAccountMessage> {
                override fun onMessage(message: CommonAccountMessage?) {
                    message?.let {
                        handleLogoutMessage(it)
                    }
                }

                fun handleLogoutMessage(commonAccountMessage: CommonAccountMessage?) {
                    if (commonAccountMessage != null) {
                        // 类型 3 为退出登录
                        if (commonAccountMessage.type == 3) {
                            CDocumentLogger.debug(
                                TAG,
                                "logout, clear cookie"
                            )
                            try {
                                // Passing null means no completion callback; flush then writes the
                                // cookie store to persistent storage. The whole WebView cookie
                                // store is cleared, not only document cookies.
                                CookieManager.getInstance().removeAllCookies(null)
                                CookieManager.getInstance().flush()
                            } catch (e: Exception) {
                                // Errors from CookieManager are logged, so they do not propagate
                                // out of the receiver.
                                CDocumentLogger.logWithThrowable(
                                    TAG,
                                    "logout crash",
                                    e
                                )
                            }
                        }

                    }


                }
            })
    }
}
