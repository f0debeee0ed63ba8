/*
 * Sends one stored offline request over LWP and records how it ended. run hops onto the shared
 * context executor, builds the request from taskInfo and asks LWP. The reply handler sorts the
 * response into success, server error, retryable failure or final failure, updates the task row
 * through OfflineTaskDB and broadcasts an OfflineTaskResult in-process. Two static key sets, read
 * by OfflineTaskExecutor through isRunning and isUnsaved, stop tasks that are in flight, or whose
 * final state failed to save, from being reloaded. Every reply ends with
 * OfflineTaskExecutor.dispatchNext, which keeps the queue moving.
 */
package com.alibaba.android.dingtalkbase.offline;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.offline.db.OfflineTaskDB;
import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskInfo;
import com.alibaba.android.dingtalkbase.offline.model.OfflineTaskResult;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.selrovel.idl.service.ResultError;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步任务，通过LWP实现执行。
 */
public class OfflineTask implements Runnable {
    private static final String TRACE_MODULE = "offline";
    private static final String STATISTICS_TASK_NAME = "lwpTask";
    private static final String TAG = OfflineTask.class.getSimpleName();

    /**
     * Timeout used while the context reports a live connection; the 1000 ms value below applies
     * otherwise, so a send made while offline gives up quickly.
     */
    private static final long REQUEST_TIMEOUT_LONG_MS = 30 * 1000;
    private static final long REQUEST_TIMEOUT_SHORT_MS = 1000;
    /**
     * Default retry limit, used when taskInfo.maxRetryTime is 0; in that case broadcasts also
     * report it as mMaxRetryTime.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Keys whose final status update changed no database rows; the executor skips them when
     * reloading pending tasks, so such a task is not sent again. The sets are synchronized because
     * both executor threads and LWP reply callbacks touch them.
     */
    private static Set<String> unsavedTaskKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Keys of tasks that have been sent and are still waiting for their LWP reply; run adds them
     * and the reply handler removes them.
     */
    private static Set<String> runningTaskKeys = Collections.synchronizedSet(new HashSet<String>());

    public OfflineTaskInfo taskInfo;

    public OfflineTask(OfflineTaskInfo info) {
        // A null info is rejected only in debug mode; in other modes the task is still built, and
        // run then just moves on to the next task.
        if (info == null && Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new IllegalArgumentException("OfflineTaskInfo can't be null");
        }
        taskInfo = info;
    }

    /**
     * Compares the count against the effective limit using strict greater-than. With maxRetryTime
     * 0 the limit is 10, so retryCount 10 still allows a send and 11 is exhausted. enqueue calls
     * this to refuse a task, and the reply handler calls it after each failed attempt.
     */
    public boolean isRetryExhausted() {
        if (taskInfo.maxRetryTime == 0) {
            return taskInfo.retryCount > MAX_RETRY_COUNT;
        }
        return taskInfo.retryCount > taskInfo.maxRetryTime;
    }

    /**
     * 执行任务
     */
    @Override
    public void run() {
        // The executor posts run to the main thread, so the request is built and sent back on the
        // context's worker pool.
        OfflineTaskContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (taskInfo == null) {
                    // There is nothing to send without info, but the queue must still advance.
                    OfflineTaskExecutor.getInstance().dispatchNext();
                    return;
                }
                // Marked before the send so that a database reload during the request will not
                // queue this task a second time.
                runningTaskKeys.add(taskInfo.taskKey);
                TraceUtils.logTraceError(TRACE_MODULE, TAG, StringUtils.concat("run task " , taskInfo.taskKey));
                Log.d(TAG, "task run");
                Request.Builder builder = Request.request(taskInfo.url);
                // The fixed headers are set before the custom ones. The custom headers come from
                // taskInfo.headers, parsed as a JSON object: each key becomes a header name and
                // its value is read as a string.
                builder.header("dt", "j");
                builder.header("f", "h5");
                if (!TextUtils.isEmpty(taskInfo.headers)) {
                    try {
                        JSONObject header = new JSONObject(taskInfo.headers);
                        Iterator<String> keys = header.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = header.optString(key);
                            builder.header(key, value);
                        }
                    } catch (JSONException e) {
                        // If headers is not valid JSON, no custom header is added and the request
                        // is still sent.
                        e.printStackTrace();
                    }
                }
                try {
                    builder.payload(taskInfo.payload.getBytes("utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Request request = builder.build();
                // The timeout is chosen per attempt from the connection flag at the moment the
                // request is built.
                if (OfflineTaskContext.getInstance().isConnected()) {
                    request.setTimeout(REQUEST_TIMEOUT_LONG_MS);
                } else {
                    request.setTimeout(REQUEST_TIMEOUT_SHORT_MS);
                }
                LWP.ask(request, new Reply() {

                    @Override
                    public void on(Object o) {
                        handleResponse((Response) o);
                    }

                    public void handleResponse(final Response response) {
                        Log.d(TAG, "task callback");
                        // Cleared first so the task can be reloaded later, for example after a
                        // retryable failure.
                        runningTaskKeys.remove(taskInfo.taskKey);
                        TraceUtils.logTraceError(TRACE_MODULE, TAG, StringUtils.concat("task response from lwp:", taskInfo.taskKey));
                        // The payload decoder is chosen by the reply's own dt header.
                        Cast cast = CastFactory.getCast(response.header("dt"));

                        try {
                            Constants.Status status = response.status();
                            byte[] bytes = response.payload();
                            if (Constants.Status.OK == status) {//成功
                                String json = (String) cast.unpack(bytes, String.class);
                                // Success reports the OK status code as a decimal string.
                                notifySuccess(json, Constants.Status.OK.code + "");
                            } else if (Constants.Status.INTERNAL_SERVER_ERROR == status) {//服务端失败
                                // Server errors are decoded as ResultError and still go through
                                // notifySuccess. The task is stored as SUCCESS, with a body such
                                // as {"reason":"..."} and the error's code. A null decode falls
                                // back to the UNKNOWN code.
                                ResultError error = (ResultError) cast.unpack(bytes, ResultError.class);
                                if (error != null) {
                                    notifySuccess(buildReasonJson(error.reason), error.code);
                                } else {
                                    notifySuccess(buildReasonJson("unknown error"), Constants.Status.UNKNOWN.code + "");
                                }
                            } else {//失败
                                // Every other status counts as an attempt. The count is raised
                                // before the limit check, so with the default limit a task at
                                // retryCount 10 becomes 11 here and fails for good.
                                taskInfo.increaseRetryCount();
                                //超过最大重试次数
                                if (isRetryExhausted()) {
                                    // Once the limit is passed the task ends as FAIL, whatever
                                    // status caused this attempt to fail.
                                    notifyFailure("retry too many times", "3");
                                }else if(status == Constants.Status.REQUEST_TIMEOUT
                                        || status == Constants.Status.NETWORK_BROKEN){
                                    //记录重试次数，等待下次重试
                                    TraceUtils.logTraceError(TRACE_MODULE, TAG, StringUtils.concat("task retry " ,taskInfo.taskKey," time ", String.valueOf(taskInfo.retryCount)));
                                    //重试的时候修改任务状态的时间
                                    taskInfo.updateTime = getServerTime();
                                    // Timeouts and broken networks only save the new count and
                                    // time. The task is not requeued here and its status field is
                                    // left unchanged.
                                    OfflineTaskDB.updateRetryInfo(taskInfo);
                                }else{//认为是任务失败
                                    // Other statuses fail at once. The raw payload is passed on as
                                    // UTF-8 text, or an empty string when there is none.
                                    notifyFailure(bytes != null ? new String(bytes, "utf-8") : "", status.code + "");
                                }

                            }
                        } catch (Exception e) {
                            // Any exception while decoding or reporting, including a failed cast,
                            // ends the task as failed with the UNKNOWN code.
                            notifyFailure("unknown error", Constants.Status.UNKNOWN.code + "");
                        }finally {
                            // Runs on every outcome, so each reply is followed by exactly one
                            // dispatchNext.
                            OfflineTaskExecutor.getInstance().dispatchNext();
                        }
                    }
                });
            }
        });


    }

    /**
     * 后台请求回调后，更新任务状态为成功并广播结果
     *
     */
    protected void notifySuccess( String mTaskResponseText, String mStatusCode) {
        // A status code string of "500" is counted as a failure in statistics, even though the
        // task is still stored and broadcast as SUCCESS; every other code counts as success.
        if ("500".equals(mStatusCode)){
            ((Statistics)Doraemon.getArtifact("STATISTICS")).commitRateFail(TRACE_MODULE, STATISTICS_TASK_NAME, taskInfo.url, mStatusCode, mTaskResponseText);
        } else {
            ((Statistics)Doraemon.getArtifact("STATISTICS")).commitRateSuccess(TRACE_MODULE, STATISTICS_TASK_NAME, taskInfo.url);
        }

        // Tracker payload: the request url, the current device time in ms as a session id, and the
        // status code.
        HashMap<String, String> sessMap = new HashMap<>();
        sessMap.put("uri", taskInfo.url);
        sessMap.put("sessionId", String.valueOf(System.currentTimeMillis()));
        sessMap.put("status", mStatusCode);
        DoraemonTools.getTracker().ctrlClicked(null, "oa_host_cloud_lwp_response", sessMap);

        Log.d(TAG, "task success");
        taskInfo.status = OfflineTaskInfo.TaskStatus.SUCCESS;
        taskInfo.updateTime = getServerTime();
        // If no row was updated, the key is remembered so the executor will not reload and resend
        // this task.
        int updateCount = OfflineTaskDB.updateTask(taskInfo);
        if (updateCount <= 0) {
            markUnsaved(taskInfo.taskKey);
        }
        TraceUtils.logTraceError(TRACE_MODULE, TAG, StringUtils.concat("task success " , taskInfo.taskKey, " code " , mStatusCode, "  " , String.valueOf(updateCount)));
        // Receivers get action_offline_task through LocalBroadcastManager within the app process.
        // The result carries the key, storage key, domain, url, request id, response text and
        // status.
        Intent intent = new Intent("action_offline_task");
        OfflineTaskResult result = new OfflineTaskResult();
        result.mStatusCode = mStatusCode;
        result.mStatus = OfflineTaskInfo.TaskStatus.SUCCESS.getStatus();
        result.mTaskKey = taskInfo.taskKey;
        result.mStorageKey = taskInfo.storageKey;
        result.mTaskDomain = taskInfo.taskDomain;
        result.mTaskResponseText = mTaskResponseText;
        // Reports the effective limit, so a stored 0 is shown as 10.
        result.mMaxRetryTime = taskInfo.maxRetryTime == 0 ? MAX_RETRY_COUNT : taskInfo.maxRetryTime;
        result.mUrl = taskInfo.url;
        result.mRequestId = taskInfo.requestId;
        intent.putExtra("intent_key_offline_task_result", result);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * 后台请求失败后，更新任务状态为失败并广播结果
     *
     */
    protected void notifyFailure( String mTaskResponseText, String mStatusCode) {
        ((Statistics)Doraemon.getArtifact("STATISTICS")).commitRateFail(TRACE_MODULE, STATISTICS_TASK_NAME, taskInfo.url, mStatusCode, mTaskResponseText);

        HashMap<String, String> sessMap = new HashMap<>();
        sessMap.put("uri", taskInfo.url);
        sessMap.put("sessionId", String.valueOf(System.currentTimeMillis()));
        sessMap.put("status", mStatusCode);
        DoraemonTools.getTracker().ctrlClicked(null, "oa_host_cloud_lwp_fail", sessMap);

        Log.d(TAG, "task fail");
        taskInfo.status = OfflineTaskInfo.TaskStatus.FAIL;
        taskInfo.updateTime = getServerTime();

        // As in notifySuccess, a save that touches no rows marks the key as unsaved.
        int updateCount = OfflineTaskDB.updateTask(taskInfo);
        if (updateCount <= 0) {
            markUnsaved(taskInfo.taskKey);
        }
        TraceUtils.logTraceError(TRACE_MODULE, TAG, StringUtils.concat("task fail " ,taskInfo.taskKey, " code ", mStatusCode, "  ", String.valueOf(updateCount)));
        // The broadcast has the same shape as the success one, except that mStatus holds FAIL.
        Intent intent = new Intent("action_offline_task");
        OfflineTaskResult result = new OfflineTaskResult();
        result.mStatusCode = mStatusCode;
        result.mStatus = OfflineTaskInfo.TaskStatus.FAIL.getStatus();
        result.mTaskKey = taskInfo.taskKey;
        result.mStorageKey = taskInfo.storageKey;
        result.mTaskDomain = taskInfo.taskDomain;
        result.mTaskResponseText = mTaskResponseText;
        result.mMaxRetryTime = taskInfo.maxRetryTime == 0 ? MAX_RETRY_COUNT : taskInfo.maxRetryTime;
        result.mUrl = taskInfo.url;
        result.mRequestId = taskInfo.requestId;
        intent.putExtra("intent_key_offline_task_result", result);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * Wraps a reason as a one-field JSON object, so "unknown error" becomes {"reason":"unknown
     * error"}. If building the JSON throws, the bare reason is returned.
     */
    private String buildReasonJson(String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("reason", reason);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reason;
    }

    /**
     * Null or empty keys are ignored here, and isUnsaved and isRunning return false for them.
     */
    private static void markUnsaved(String key) {
        if (!TextUtils.isEmpty(key)) {
            unsavedTaskKeys.add(key);
        }
    }

    public static boolean isUnsaved(String key) {
        if (!TextUtils.isEmpty(key)) {
            return unsavedTaskKeys.contains(key);
        }
        return false;
    }


    public static boolean isRunning(String key) {
        if (!TextUtils.isEmpty(key)) {
            return runningTaskKeys.contains(key);
        }
        return false;
    }


    /**
     * Returns the LWP server clock in ms, falling back to System.currentTimeMillis when that value
     * is zero or negative. The executor also uses it for its reload cutoff.
     */
    public static long getServerTime() {
        long serverTime = LWP.currentServerTime();
        if (serverTime <= 0) {
            serverTime = System.currentTimeMillis();
        }
        return serverTime;
    }
}
