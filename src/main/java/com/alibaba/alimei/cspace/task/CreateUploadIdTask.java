/*
 * Requests an attachment upload id for a local dentry of a given size and reports the outcome
 * through the event center. It runs as a single execute call. One EventMessage is posted when
 * execution starts and is then filled in and posted again with the result. The RPC callback writes
 * uploadId and throwable, and the code after the call reads them to choose between success and
 * failure. On success the id is also stored against the dentry in the local datasource.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentUploadIdResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

public class CreateUploadIdTask extends AbsTask {

    private static final String TAG = "CreateUploadIdTask";
    private String mAccountName;
    private long size;
    private long id;
    private String uploadId;
    /**
     * Set only by the callback's exception handlers; null means no exception was reported.
     */
    private AlimeiSdkException throwable=null;

    public CreateUploadIdTask(String accountName, long id, long size) {
        mAccountName=accountName;
        this.id=id;
        this.size=size;
    }

    protected boolean execute() {
        // One message object is reused, posted first with status 0 and then changed and reposted
        // with the outcome.
        EventMessage eventMessage=new EventMessage("cspace_dentry_create_upload_id",mAccountName,0);
        EventCenter eventCenter=AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(eventMessage);
        // With no stored account, the message is reposted carrying the exception but with its
        // status unchanged. No request is made.
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName)==null){
            eventMessage.exception=AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(eventMessage);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }
        // A zero size fails without a server call, using status 2, DentrySourceNotFound and the
        // dentry id as data.
        if (size==0){
            eventMessage.status= 2;
            eventMessage.exception=AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
            eventMessage.data=id;
            eventCenter.postEventMessage(eventMessage);
            return true;
        }
        final IDentryDatasource dentryDatasource= DatasourceCenter.getDentryDatasouce();
        AlimeiResfulApi.getAttachmentService(mAccountName, false)
                .createUploadId(size, new RpcCallback<AttachmentUploadIdResult>() {
            @Override
            public void onPostExecute(AttachmentUploadIdResult attachmentUploadIdResult) {
            }

            @Override
            public void onSuccess(AttachmentUploadIdResult rs) {
                // Auth-related result codes are passed to the auth listener, and processing still
                // goes on to the upload id check below.
                if (rs != null) {
                    if (rs.getCode() == 18
                            || rs.getCode() == 3
                            ) {
                        AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                        if (listener != null) {
                            listener.onAccessTokenInvalid(4000, mAccountName);
                        }
                    } else if (rs.getCode() == 15) {
                        AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                        if (listener != null) {
                            listener.onAccessTokenExpired(4000, mAccountName);
                        }
                    }
                }
                // The upload id is stored against the local dentry id only when it is non-empty.
                if (rs != null && !TextUtils.isEmpty(rs.getUploadid())) {
                    uploadId=rs.getUploadid();
                    dentryDatasource.updateUploadId(id,uploadId);
                }
            }

            public void onServiceException(ServiceException e) {
                throwable = AlimeiSdkException.buildSdkException(e);
                SDKLogger.d("create upload size="+size+" id = "+id+" error--->>",e);
            }

            public void onNetworkException(NetworkException e) {
                throwable=AlimeiSdkException.buildSdkException(e);
                SDKLogger.d("create upload size="+size+" id = "+id+" error--->>",e);
            }
        });
        // This reads the fields the callback sets, so it sees them only if the callback has
        // already run by this point. A response without an upload id and without an exception ends
        // in status 2 with a null exception.
        if (throwable==null && !TextUtils.isEmpty(uploadId)){
            eventMessage.status= 1;
            // The success payload is a bare model that carries only the dentry id and the new
            // upload id.
            DentryModel model=new DentryModel();
            model.setId(id);
            model.setUploadId(uploadId);
            eventMessage.data=model;
            eventCenter.postEventMessage(eventMessage);
        }else {
            eventMessage.status= 2;
            eventMessage.exception=throwable;
            eventMessage.data=id;
            eventCenter.postEventMessage(eventMessage);
        }
        return true;
    }

    protected String getTaskName() {
        return TAG;
    }
}
