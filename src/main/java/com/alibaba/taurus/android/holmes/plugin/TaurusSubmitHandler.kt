/*
 * Submits collected Holmes logs to LogHub, with the path chosen by storage type. File-backed logs
 * are copied to a temporary sibling file and uploaded through UploadService, and the returned URL
 * is then registered with LogHubApi.uploadLogMedia. In-memory logs are split into lines and sent
 * with LogHubApi.commitLogs. Conference records must first pass the shared PolicyManager and are
 * then relabelled as traces. Results go to the caller's Callback, and file results also go to the
 * context's submit listener; once the copy exists, every outcome deletes it.
 */
package com.alibaba.taurus.android.holmes.plugin

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.utils.BaseCoreFileUtil
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dingtalk.holmesinterface.Callback
import com.alibaba.dingtalk.holmesinterface.HolmesContext
import com.alibaba.dingtalk.holmesinterface.HolmesStorageType
import com.alibaba.dingtalk.holmesinterface.ISubmitHandler
import com.alibaba.taurus.android.holmes.plugin.filter.PolicyManager
import com.alibaba.taurus.android.holmes.plugin.net.LogHubApi
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesServiceHelper
import com.alibaba.taurus.android.metax.api.bean.LogCommitResponse
import com.alibaba.taurus.android.metax.api.bean.LogUploadResponse
import com.alibaba.wukong.upload.UploadListener
import com.alibaba.wukong.upload.UploadParams
import com.alibaba.wukong.upload.UploadResponse
import com.alibaba.wukong.upload.UploadService
import java.io.File

class TaurusSubmitHandler : ISubmitHandler {
    /**
     * This instance comes from HolmesServiceHelper, so the Conference gate follows whatever policy
     * and VIP tag it has loaded; if its registerListeners has not run, its tree is empty and every
     * match is false.
     */
    private val policyManager: PolicyManager = HolmesServiceHelper.policyManager

    override fun onSubmit(
        type: Int,
        content: String?,
        contentSize: Long,
        finish: Boolean,
        holmesContext: HolmesContext?,
        forceSubmit: Boolean,
        callback: Callback?
    ) {
        // With no context there is no bizType to read, so the record is dropped and the callback
        // is never invoked.
        if (holmesContext == null) return
        
        // Conference records are only submitted when the policy allows them, and then as plain traces
        val bizType = holmesContext.holmesTraceParams?.bizType
        if (bizType == "mcs" || bizType == "mcs_metric") {
            if (!policyManager.matchesPolicy("trace", "Conference")) {
                return
            }
            // The rename is written into the shared trace params, so the upload tag and the LogHub
            // bizType used below both become "trace".
            holmesContext.holmesTraceParams?.bizType = "trace"
        }

        // type is a HolmesStorageType ordinal; other values are ignored without a callback.
        if (type == HolmesStorageType.HolmesStorageFile.ordinal) {
            // A null content becomes an empty path, which processFile rejects silently.
            processFile(content ?: "", holmesContext, callback)
        } else if (type == HolmesStorageType.HolmesStorageMemory.ordinal) {
            processMemory(content ?: "", holmesContext, callback)
        }
    }

    private fun processFile(filePath: String, holmesContext: HolmesContext?, callback: Callback?) {
        // A missing or empty path ends the submit without calling the callback.
        if (TextUtils.isEmpty(filePath) || !BaseCoreFileUtil.isFileExists(filePath)) return
        
        val srcFile = File(filePath)
        // The copy sits next to the source as tmp_<name>, e.g. /logs/a.log becomes
        // /logs/tmp_a.log, and the upload reads this copy.
        val tmpFile = File(srcFile.parent, "tmp_${srcFile.name}")
        if (!BaseCoreFileUtil.copyFile(srcFile, tmpFile)) return
        
        // The work runs in two asynchronous stages: UploadService returns a fileUrl, then LogHub
        // is told about that URL. The callback fires only at the end of this chain or on an upload
        // exception.
        UploadService.getInstance().doUploadFile(
            buildUploadParams(tmpFile.absolutePath, holmesContext?.holmesTraceParams?.bizType),
            object : UploadListener<UploadResponse> {
                override fun onSuccess(response: UploadResponse?) {
                    handleUploadResponse(response)
                }

                private fun handleUploadResponse(response: UploadResponse?) {
                    // Without a URL there is nothing to register, so the copy is removed and
                    // neither the callback nor the submit listener is told.
                    if (TextUtils.isEmpty(response?.fileUrl)) {
                        tmpFile.delete()
                        return
                    }
                    LogHubApi.uploadLogMedia(
                        holmesContext?.holmesTraceParams?.bizType ?: "",
                        response?.fileUrl ?: "",
                        object : BaseServiceCallBack<LogUploadResponse> {
                            override fun onSuccess(result: LogUploadResponse?) {
                                // The submit listener receives the uploaded file URL, not LogHub's
                                // result.
                                holmesContext?.onSubmitListener?.onSubmitted(response?.fileUrl ?: "")
                                callback?.onSuccess("LogHubUploadIService uploadLogs commit success mediaId:" + result?.success)
                                // Once LogHub has answered, the copy is deleted on either
                                // outcome.
                                tmpFile.delete()
                            }

                            override fun onError(error: BaseErrorMessage?) {
                                // The listener gets LogHub's error code, or an empty string when
                                // none is given.
                                holmesContext?.onSubmitListener?.onSubmitFailed(error?.errorCode ?: "")
                                callback?.onFailure("LogHubUploadIService uploadLogs commit fail, code=" + error?.errorCode + ", reason=" + error?.errorMsg)
                                tmpFile.delete()
                            }
                        }
                    )
                }

                override fun onException(errCode: Int, errReason: String?) {
                    callback?.onFailure("UploadService doUploadFile fail, code=$errCode, reason=$errReason")
                    tmpFile.delete()
                }

                // Progress is not reported.
                override fun onProgress(written: Long, total: Long, progress: Int) {}
            }
        )
    }

    private fun processMemory(content: String, holmesContext: HolmesContext?, callback: Callback?) {
        // Empty content is dropped with no callback.
        if (TextUtils.isEmpty(content)) return
        
        val lines = ArrayList<String>()
        // Splitting on newline and skipping empty strings turns "a\n\nb\n" into ["a", "b"].
        for (line in content.split("\n")) {
            if (!TextUtils.isEmpty(line)) lines.add(line)
        }

        LogHubApi.commitLogs(
            holmesContext?.holmesTraceParams?.bizType ?: "",
            lines,
            object : BaseServiceCallBack<LogCommitResponse> {
                override fun onSuccess(result: LogCommitResponse?) {
                    result?.success
                    // The caller learns only success or failure here, because both messages are
                    // empty.
                    callback?.onSuccess("")
                }

                override fun onError(error: BaseErrorMessage?) {
                    callback?.onFailure("")
                }
            }
        )
    }

    /**
     * bizType doubles as the upload tag, so a null bizType leaves the tag null.
     */
    private fun buildUploadParams(filePath: String, bizType: String?): UploadParams {
        return UploadParams().apply {
            this.filePath = filePath
            this.tag = bizType
            this.authType = UploadParams.AuthType.CDN_ONLY
            this.mediaIdVersion = UploadParams.MediaIdVersion.V2
        }
    }
}
