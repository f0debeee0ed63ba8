/*
 * Uploads one local file in byte-range chunks, recording progress on the dentry model, in the
 * dentry datasource and through one reused EventMessage. execute checks the account and the local
 * file, then callRpc sends the range from the stored uploaded size to getEndIndex. It then blocks
 * on a one-shot latch until a callback releases it through handleCountDown. The callbacks update
 * the model, the datasource and throwable, and notifyDataChange reports the result. A network
 * failure sets mRedo, and callRpc sends the request again, up to MAX_REDO times over the whole
 * task.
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
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentChunkedUploadResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.service.RpcServiceTicket;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadDentryTask extends AbsTask {

    private static final String TAG = "UploadDentryTask";
    //上传文件的大小阈值，超过后放大chunk的大小
    private static final long UPLOAD_MAX_FILE_SIZE = 4096000000L;
    //已经上传chunk的最大个数
    private static final long UPLOAD_MAX_CHUNKED_COUNT = 4000 * 2;
    //分片上传chunk 大小
    private static final long UPLOAD_CHUNKED_SIZE = 512000L;
    /**
     * Set to the stored uploaded size plus one full mChunkedSize after each result with code 0; a
     * result carrying a file path then sets the model to the size the server reports.
     */
    private long uploadedSize;
    //保存上传的状态信息
    private EventMessage eventMessage;
    //分片上传 是否判断文件大小自动调整chunk的大小   True 开启调节
    private static final String UPLOAD_AUTO_CHUNKED_SIZE_KEY = "upload_auto_chunk_size";
    //当前需要上传的文件
    private DentryModel dentryModel;
    //存放异常信息
    private AlimeiSdkException throwable = null;
    //当前账户名
    private String mAccountName;
    /**
     * Bytes per request: 512,000 unless the constructor scales it up for a large file.
     */
    private long mChunkedSize = UPLOAD_CHUNKED_SIZE;
    /**
     * Latch for the request in flight; volatile because a callback thread clears and releases it
     * while the task thread waits on it.
     */
    private volatile CountDownLatch mLatchLocker = null;
    /**
     * Written by onNetworkException on the callback thread; read and cleared by callRpc on the
     * task thread after the wait returns.
     */
    private volatile boolean mRedo;
    /**
     * Ticket of the latest request, kept only so handleTaskWhenCancel can cancel it.
     */
    private RpcServiceTicket mRpcServiceTicket;
    private File mFile;
    //最大的错误重试次数
    private final static int MAX_REDO = 3;
    /**
     * Counts network exceptions over the whole task and is never reset, so retries are capped at
     * three in total, not three per chunk.
     */
    private AtomicInteger redoCounter;
    private EventCenter eventCenter;
    private IDentryDatasource dentryDatasource;

    public UploadDentryTask(String mAccountName, DentryModel dentryModel) {
        this.mAccountName = mAccountName;
        this.dentryModel = dentryModel;
        redoCounter = new AtomicInteger(0);

        //获取是否分片的配置；
        final ApiConfiguration configuration = AlimeiResfulApi.getConfiguration();
        this.mChunkedSize = UPLOAD_CHUNKED_SIZE;
        // The third argument, true, is passed as the default value. Example with a
        // 5,000,000,000-byte file: 5,000,000,000 / 4,096,000,000 is 1 in integer division, so the
        // chunk becomes (1 + 1) * 512,000 = 1,024,000. Files up to 4,096,000,000 bytes keep
        // 512,000.
        if (configuration != null && configuration.getLemonBooleanValue("cspace",
                UPLOAD_AUTO_CHUNKED_SIZE_KEY, true) && dentryModel != null) {
            //文件过大时按比例放大chunk的大小
            if (dentryModel.getSize() > UPLOAD_MAX_FILE_SIZE) {
                this.mChunkedSize = (dentryModel.getSize() / UPLOAD_MAX_FILE_SIZE + 1) * UPLOAD_CHUNKED_SIZE;
            }
        }
    }

    /**
     * Increments before comparing, so calls 1 to 3 return true and the fourth and every later call
     * return false.
     */
    private boolean isRedo() {
        return redoCounter.incrementAndGet() <= MAX_REDO;
    }

    /**
     * Returns true on every path, including failures; failures reach callers only through the
     * event message.
     */
    @Override
    protected boolean execute() {
        //初始化事件状态信息
        eventMessage = new EventMessage("cspace_dentry_upload",
                mAccountName, 0);
        eventCenter = AlimeiFramework.getEventCenter();
        // Posts status 0 before any check, so listeners see the start even when the task fails
        // right away.
        eventCenter.postEventMessage(eventMessage);

        //验证当前是否存在该账户信息
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            // The exception is attached with the error status, and the task ends without any
            // upload attempt.
            eventMessage.status = 2;
            eventMessage.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(eventMessage);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
        mFile = new File(dentryModel.getLocalUrl());
        if (!mFile.exists()) {
            //源文件不存在
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
            notifyDataChange();
            return true;
        }
        // Only one range is requested per execute; after a successful chunk callRpc returns and
        // does not request the next one.
        final long prepareEndIndex = getEndIndex();
        callRpc(prepareEndIndex);
        return true;
    }

    /**
     * Caps the end at the file size. Example: uploaded 1,024,000, chunk 512,000 and size 1,200,000
     * give 1,536,000, which is not below 1,200,000, so the end is 1,200,000.
     */
    private long getEndIndex() {
        return dentryModel.getUploadedSize() + mChunkedSize < dentryModel.getSize()
                ? dentryModel.getUploadedSize() + mChunkedSize : dentryModel.getSize();
    }

    /**
     * Blocks the calling thread until onSuccess, onServiceException or onNetworkException calls
     * handleCountDown; onPostExecute does nothing. Each retry recurses once, so the depth is
     * bounded by MAX_REDO.
     */
    private void callRpc(final long endIndex) {
        final CountDownLatch latchLocker = new CountDownLatch(1);
        mLatchLocker = latchLocker;
        // Start offset and upload id are read from the model at call time, so after a reset below
        // the next request starts at 0 with a null id.
        mRpcServiceTicket = AlimeiResfulApi.getAttachmentService(mAccountName, true).uploadAttachment(mFile, this.dentryModel.getUploadedSize(),
                endIndex, this.dentryModel.getUploadId(), new RpcCallback<AttachmentChunkedUploadResult>() {

                    @Override
                    public void onSuccess(AttachmentChunkedUploadResult attachmentChunkedUploadResult) {
                        // A null result changes nothing and posts no event; only the latch is
                        // released.
                        if (attachmentChunkedUploadResult != null) {
                            SDKLogger.d("upload size=" + attachmentChunkedUploadResult.getStatusCode());
                            //获取当前状态码
                            if (attachmentChunkedUploadResult.getCode() == 0) {
                                //如果状态码是0，证明当前任务片已经完成
                                uploadedSize = UploadDentryTask.this.dentryModel.getUploadedSize() + UploadDentryTask.this.mChunkedSize;
                                // Model and datasource both take the new size, so a later run
                                // resumes there. Example: stored 512,000 plus chunk 512,000 gives
                                // 1,024,000 as the next start.
                                UploadDentryTask.this.dentryModel.setUploadedSize(uploadedSize);
                                dentryDatasource.updateUploadedSize(UploadDentryTask.this.dentryModel.getId(), uploadedSize);
                                // With a file path present, the completion block below posts the
                                // event instead.
                                if (TextUtils.isEmpty(attachmentChunkedUploadResult.getFilePath())) {
                                    //尚未拿到文件地址，通知当前进度
                                    notifyDataChange();
                                }
                            }
                            //上传出错
                            if (attachmentChunkedUploadResult.getCode() > 0) {

                                //通知token失效或过期
                                if (attachmentChunkedUploadResult.getCode() == 3
                                        || attachmentChunkedUploadResult.getCode() == 18) {
                                    // Codes 3 and 18 go to onAccessTokenInvalid and code 15 to
                                    // onAccessTokenExpired, both with 4000 and the account name;
                                    // the listener may be absent.
                                    AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                                    if (listener != null) {
                                        listener.onAccessTokenInvalid(4000, mAccountName);
                                    }
                                } else if (attachmentChunkedUploadResult.getCode() == 15) {
                                    AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                                    if (listener != null) {
                                        listener.onAccessTokenExpired(4000, mAccountName);
                                    }
                                }
                                // For these codes the upload id and progress are cleared so that
                                // the next attempt starts a new upload from byte 0. Both are
                                // written to the datasource here.
                                switch (attachmentChunkedUploadResult.getCode()) {
                                    case 2:
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                        //以上状态码直接将上传信息清除
                                        dentryModel.setUploadId(null);
                                        dentryModel.setUploadedSize(0);
                                        dentryDatasource.updateUploadId(dentryModel.getId(), null);
                                        dentryDatasource.updateUploadedSize(dentryModel.getId(), 0);
                                        break;
                                    default:
                                        break;
                                }
                                // Posted after the reset, so listeners receive the model with a
                                // cleared id and size for the codes above.
                                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileUploadError, new Exception(attachmentChunkedUploadResult.toString()));
                                notifyDataChange();
                            }
                            // Checked whatever the code, so a result with code above 0 and a file
                            // path posts both an error event and this one.
                            if (!TextUtils.isEmpty(attachmentChunkedUploadResult.getFilePath())) {
                                //表示当前已经上传成功
                                dentryModel.setUploadedSize(attachmentChunkedUploadResult.getSize());
                                dentryModel.setTempUrl(attachmentChunkedUploadResult.getFilePath());
                                dentryDatasource.updateUploadedSizeAndUrl(dentryModel.getId(), attachmentChunkedUploadResult.getSize(), attachmentChunkedUploadResult.getFilePath());
                                notifyDataChange();
                            }
                        }
                        // Reached for every result, including null, so the waiting task thread
                        // always resumes.
                        handleCountDown();
                    }

                    @Override
                    public void onPostExecute(AttachmentChunkedUploadResult result) {

                    }

                    @Override
                    public void onServiceException(ServiceException e) {
                        // Service exceptions are not retried and do not touch redoCounter.
                        throwable = AlimeiSdkException.buildSdkException(e);
                        SDKLogger.d("upload size=" + UploadDentryTask.this.dentryModel.getUploadedSize() + " id = " + UploadDentryTask.this.dentryModel.getId() + " error--->>", e);
                        notifyDataChange();
                        handleCountDown();
                    }

                    @Override
                    public void onNetworkException(NetworkException e) {
                        // The retry runs on the task thread after this callback releases the
                        // current waiter below.
                        if (isRedo()) {
                            // No event is posted for a retry, and throwable is left as it was.
                            mRedo = true;
                        } else {
                            //超过重试次数抛出网络异常
                            throwable = AlimeiSdkException.buildSdkException(e);
                            SDKLogger.d("upload size=" + UploadDentryTask.this.dentryModel.getUploadedSize() + " id = " + UploadDentryTask.this.dentryModel.getId() + " error--->>", e);
                            notifyDataChange();
                        }
                        handleCountDown();
                    }
                });
        try {
            // The latch is one-shot; handleCountDown drops it so that each callRpc waits on a
            // fresh one.
            // If the wait is interrupted, it is only logged and execution continues.
            latchLocker.await();
        } catch (Throwable error) {
            SDKLogger.d("Wait attachment upload finished error--->>", error);
        }
        // The retry recomputes the end from the model, which the network failure left unchanged,
        // so the same range is sent again.
        if (mRedo) {
            mRedo = false;
            callRpc(getEndIndex());
        }
    }

    /**
     * The field is copied to a local and cleared before release, so only the first callback after
     * a callRpc releases that wait; a further one finds null and does nothing.
     */
    private void handleCountDown() {
        final CountDownLatch latchLocker = mLatchLocker;
        if (latchLocker != null) {
            mLatchLocker = null;
            latchLocker.countDown();
        }
    }

    /**
     * Sets upload status 4 and throwable but posts no event; a later notifyDataChange would report
     * that error.
     */
    @Override
    protected void handleTaskWhenCancel() {
        //上传停止，取消请求，并且更新上传状态
        if (mRpcServiceTicket != null) {
            mRpcServiceTicket.cancle();
        }
        super.handleTaskWhenCancel();
        dentryModel.setUploadStatus(4);
        throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileUploadError);
        SDKLogger.d("upload size=cancel+" + dentryModel.getId() + dentryModel.getName());
    }

    @Override
    protected String getTaskName() {
        return TAG;
    }

    /**
     * Reuses and mutates the single EventMessage built in execute, so it must not be called before
     * execute. Once throwable is set it is never cleared, so every later post has status 2.
     */
    private void notifyDataChange() {
        if (null != throwable) {
            eventMessage.status = 2;
            eventMessage.exception = throwable;
            eventMessage.data = dentryModel;
            eventCenter.postEventMessage(eventMessage);
        } else {
            eventMessage.status = 1;
            eventMessage.data = dentryModel;
            eventCenter.postEventMessage(eventMessage);
        }
    }
}
