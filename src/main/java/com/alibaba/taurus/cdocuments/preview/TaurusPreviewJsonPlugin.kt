/*
 * Preview extension that decides which files it handles and launches their preview from payloads
 * read by a PrototypeParser built on this instance. supportFileTypes fills a cached list from the
 * "fileTypes" payload, and canPreview matches a file name's extension against that list. iconImage
 * maps a file type to an int payload used as a drawable id. preview packs the file's fields and
 * extra parameters into a ContextParam named "preview" and hands it to fetchPayloads.
 */
package com.alibaba.taurus.cdocuments.preview

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.dingtalk.openapi.preview.extensionpoint.EpPreview
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.extension.dynamic.model.ContextParam

@RegisterPlugin("prototype_preview_services")
abstract class TaurusPreviewJsonPlugin : EpPreview(), ExtensionPrototype {

    private val prototypeParser: PrototypeParser = PrototypeParser(this)
    /**
     * Filled on the first successful parse; while it is empty, each supportFileTypes call parses
     * the payload again.
     */
    private val supportedFileTypes: MutableList<String> = mutableListOf()

    companion object {
        private const val TAG = "TaurusPreviewJsonPlugin"
        private const val FILE_TYPES_KEY = "fileTypes"
    }

    override fun supportFileTypes(): MutableList<String> {
        if (supportedFileTypes.isEmpty()) {
            val fileTypesJson = prototypeParser.getPayload(FILE_TYPES_KEY)
            try {
                val types = JSON.parseArray(
                    fileTypesJson,
                    String::class.java
                )
                supportedFileTypes.addAll(types)
            } catch (ex: Exception) {
                CDocumentLogger.error(TAG, "parse types failed! type json = $fileTypesJson")
            }
        }
        return supportedFileTypes
    }

    override fun iconImage(fileType: String): Int {
        var idResId = prototypeParser.getIntPayload(fileType)
        // A missing or non-positive id, e.g. 0, falls back to the unknown-file icon.
        if (idResId <= 0) {
            idResId = R.drawable.space_icon_file_unknown
        }
        return idResId
    }

    override fun canPreview(model: PreviewFileItem): Boolean {
        val fileTypes = supportFileTypes()
        val ext = MimeUtils.resolveExtension(model.fileName, null)
        return fileTypes.contains(ext)
    }

    override fun preview(context: Context, model: PreviewFileItem, extraParams: MutableMap<String, String>) {
        try {
            val contextParam = ContextParam()
            contextParam.methodName = "preview"
            contextParam.params.putAll(buildParams(model, extraParams))
            prototypeParser.fetchPayloads(context, contextParam, null)
        } catch (ex: java.lang.Exception) {
            CDocumentLogger.logWithThrowable(TAG, "start url failed", ex)
        }
    }

    private fun buildParams(item: PreviewFileItem, extraParams: Map<String, String>): MutableMap<String, String> {
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(item.spaceId)) {
            params["spaceId"] = item.spaceId
        }
        if (!TextUtils.isEmpty(item.dentryId)) {
            params["dentryId"] = item.dentryId
        }
        if (!TextUtils.isEmpty(item.fileName)) {
            params["fileName"] = item.fileName
        }
        // A size of 0 is kept and sent as "0"; only negative sizes are left out.
        if (item.fileSize >= 0) {
            params["fileSize"] = "${item.fileSize}"
        }
        if (extraParams.isNotEmpty()) {
            // Extra parameters go in last, so a key such as "fileName" there replaces the value
            // taken from the item.
            params.putAll(extraParams)
        }
        return params
    }
}
