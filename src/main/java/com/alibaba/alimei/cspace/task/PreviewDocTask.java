/*
 * Asks the server for a document preview URL for one dentry and reports the outcome through the
 * event center under one message. execute first posts the message with status 0, checks that the
 * account is logged in, calls previewDoc, then posts the message again with status 1 and the URL
 * or status 2 and an exception. The callbacks share mPreviewUrl and throwable with execute, which
 * reads them right after previewDoc returns.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.PreviewDocUrlResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

public class PreviewDocTask extends AbsTask {

    private static final String TAG = "PreviewDocTask";

    /**
     * Business type sent with each preview request.
     */
    private static final String BIZ_TYPE = "file";

    /**
     * Set only by onPreviewDocExecute when the server reports success.
     */
    private String mPreviewUrl;

    private String mAccountName;
    private DentryModel dentryModel;

    private AlimeiSdkException throwable = null;

    public PreviewDocTask(String accountName, DentryModel dentryModel) {
        mAccountName = accountName;
        this.dentryModel = dentryModel;
    }

    @Override
    protected boolean execute() {
        EventMessage message = new EventMessage("cspace_dentry_preview_doc", mAccountName, 0);
        EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(message);
        // With no stored account the message is posted again, still with status 0, carrying
        // AccountNotLogin, and the task returns true.
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            message.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(message);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }
        // The server id identifies the file when present, otherwise the path does.
        AlimeiResfulApi.getDentryService(mAccountName, false).previewDoc(dentryModel.getSpaceId(),
                TextUtils.isEmpty(dentryModel.getServerId()) ? dentryModel.getPath() : dentryModel.getServerId(), BIZ_TYPE,
                new RpcCallback<PreviewDocUrlResult>() {
                    @Override
                    public void onSuccess(PreviewDocUrlResult result) {
                        onPreviewDocExecute(result);
                    }

                    public void onServiceException(ServiceException e) {
                        throwable = AlimeiSdkException.buildSdkException(e);
                        SDKLogger.e(TAG + " onServiceException: " + e);
                    }

                    public void onNetworkException(NetworkException e) {
                        throwable = AlimeiSdkException.buildSdkException(e);
                        SDKLogger.e(TAG + " onNetworkException: " + e);
                    }

                    @Override
                    public void onPostExecute(PreviewDocUrlResult result) {
                    }
                });

        // An empty URL counts as failure even without an exception, so a null result gives status
        // 2 with a null exception.
        if (throwable != null || TextUtils.isEmpty(mPreviewUrl)) {
            message.status = 2;
            message.exception = throwable;
            eventCenter.postEventMessage(message);
        } else {
            message.status = 1;
            message.data = mPreviewUrl;
            eventCenter.postEventMessage(message);
        }
        return true;
    }

    /**
     * Status 000000 with content yields the URL, 200001 maps to the file-too-large error and any
     * other status to the preview error; a null result sets neither field.
     */
    protected void onPreviewDocExecute(PreviewDocUrlResult result) {
        if (result != null) {
            String statusCode = result.getStatus();
            if ("000000".equals(statusCode) && result.getContent() != null) {
                mPreviewUrl = result.getContent().getSrc();
            } else if ("200001".equals(statusCode)) {
                //文件过大，不能预览
                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPreviewFileTooLarge);
            } else {
                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPreviewDocError);
            }
        }
    }

}
