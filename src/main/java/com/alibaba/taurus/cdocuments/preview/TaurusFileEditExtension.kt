/*
 * Plugs a configurable file-edit service into the EpFileEdit extension point, driven by payloads
 * that a PrototypeParser reads through this instance. The accepted file extensions come from the
 * fileTypes payload, which is parsed once as a JSON string array and then cached. canEdit checks a
 * file's resolved extension against that list. edit packs the file's identifiers and the caller's
 * extras into a ContextParam whose methodName is "edit" and hands it to the parser's
 * fetchPayloads.
 */
package com.alibaba.taurus.cdocuments.preview

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.dingtalk.openapi.preview.extensionpoint.EpFileEdit
import com.alibaba.android.dingtalk.openapi.preview.model.PreviewFileItem
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import java.util.ArrayList
import java.util.HashMap

@RegisterPlugin(value = "prototype_edit_services")
abstract class TaurusFileEditExtension : EpFileEdit(), ExtensionPrototype {

    private val prototypeParser = PrototypeParser(this)
    /**
     * Filled lazily by supportFileTypes. The list returned is this same mutable instance, so
     * callers share it.
     */
    private val supportedFileTypes = ArrayList<String>()

    companion object {

        private val LOG_TAG = "TaurusFileEditExtension"

        private val FILE_TYPES_KEY = "fileTypes"

    }

    override fun supportFileTypes(): MutableList<String> {
        // An empty list triggers a parse. After a failed parse or an empty JSON array, the payload
        // is therefore parsed again on the next call.
        if (supportedFileTypes.isEmpty()) {
            val previewTypes = prototypeParser.getPayload(FILE_TYPES_KEY)
            try {
                // Parse errors are logged rather than thrown, which leaves the list empty and
                // makes canEdit false for every file.
                supportedFileTypes.addAll(JSON.parseArray(previewTypes, String::class.java))
            } catch (e: Exception) {
                CDocumentLogger.error(LOG_TAG, "parse types failed! type json = $previewTypes")
            }
        }
        return supportedFileTypes
    }

    override fun canEdit(model: PreviewFileItem): Boolean {
        // Exact string match: report.docx is editable only if the resolved extension string
        // appears in fileTypes exactly as written.
        return supportFileTypes()
                .contains(MimeUtils
                        .resolveExtension(model.fileName, null))
    }

    override fun edit(context: Context, model: PreviewFileItem, extraParams: MutableMap<String, String>) {
        try {
            val contextParam = ContextParam().apply {
                methodName = "edit"
                params.putAll(buildParams(model, extraParams))
            }
            val callback = null
            prototypeParser.fetchPayloads(context, contextParam, callback)
        } catch (e: Exception) {
            CDocumentLogger.logWithThrowable(LOG_TAG, "start url failed", e)
        }
    }

    private fun buildParams(item: PreviewFileItem, extraParams: MutableMap<String, String>)
            : MutableMap<out String, out String> {
        val resultMap: MutableMap<String, String> = HashMap<String, String>()
        if (!TextUtils.isEmpty(item.spaceId)) {
            resultMap["spaceId"] = item.spaceId
        }
        if (!TextUtils.isEmpty(item.dentryId)) {
            resultMap["dentryId"] = item.dentryId
        }
        if (!TextUtils.isEmpty(item.fileName)) {
            resultMap["fileName"] = item.fileName
        }
        // A size of 0 is kept as "0", while a negative size such as -1 is left out.
        if (item.fileSize >= 0) {
            resultMap["fileSize"] = item.fileSize.toString()
        }
        // Extras are added last, so an extra key such as fileName overrides the value taken from
        // the item.
        if (!extraParams.isEmpty()) {
            resultMap.putAll(extraParams)
        }
        return resultMap
    }

}
