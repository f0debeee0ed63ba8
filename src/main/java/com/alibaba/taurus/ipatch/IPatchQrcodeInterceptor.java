/*
 * Handles scanned links that point to a patch file named after the installed app version. The
 * scanned link is turned into a PatchInfo holding only its URL and that version. The file is then
 * downloaded into the app's private "ipatch" directory and passed to InstantPatchHandler.apply
 * with toasts enabled. A gray switch picks the download path: either a Doraemon Request whose body
 * is copied to disk, or a DownloadManager that writes the file itself. Each path ends with exactly
 * one onResult or onError call on the scan callback.
 */
package com.alibaba.taurus.ipatch;

import android.content.Context;

import anetwork.channel.download.DownloadManager;

import com.alibaba.android.dingtalkbase.tools.FileTools;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.taurus.network.util.GrayUtil;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.scan.ErrorDialogOption;
import com.alibaba.taurus.scan.controller.ScanController;
import com.alibaba.taurus.scan.interceptor.InterceptorCallback;
import com.alibaba.taurus.scan.interceptor.ScanInterceptor;
import com.alibaba.taurus.utils.LoggerHelper;
import com.android.alibaba.ip.common.PatchInfo;

import java.io.File;
import java.io.IOException;

public class IPatchQrcodeInterceptor implements ScanInterceptor {
    private static final String TAG = "IPatchQrcodeInterceptor";

    @Override
    public boolean accepts(String anUrl) {
        // The installed version name is read on every call, so the accepted suffix always follows
        // the running build.
        String versionName = AppUtil.getVersionName(DinggovAppContext.getApplication());
        return (anUrl.startsWith("https://") && anUrl.endsWith(versionName + "@" + versionName + ".ipatch")) ||
                (anUrl.startsWith("https://mtl4.corp.example/") && anUrl.endsWith(versionName + "%40" + versionName + ".ipatch"));
    }

    @Override
    public void intercept(String anUrl, InterceptorCallback anInterceptorCallback, ScanController anScanController) {
        // Only the URL and base version are filled in here; the other PatchInfo fields keep
        // whatever defaults PatchInfo gives them.
        PatchInfo patchInfo = new PatchInfo();
        patchInfo.setPatchUrl(anUrl);
        patchInfo.setBaseVersion(AppUtil.getVersionName(DinggovAppContext.getApplication()));

        startPatch(patchInfo, anInterceptorCallback);
    }

    private void startPatch(final PatchInfo patchInfo, final InterceptorCallback anInterceptorCallback) {
        // The local name always uses a literal '@', even when the scanned link carried "%40".
        final String patchFileName = patchInfo.getBaseVersion() + "@" + patchInfo.getBaseVersion() + ".ipatch";
        final File patchFileDir = DinggovAppContext.getApplication().getDir("ipatch", Context.MODE_PRIVATE);
        File patchFile = new File(patchFileDir, patchFileName);
        // An earlier file of the same name is removed before downloading, so the copy applied is
        // the one just fetched; the result of delete is not checked.
        if (patchFile.exists()) {
            patchFile.delete();
        }

        // The same gray switch drives InstantPatchManager.downloadOrApply, so scanned and
        // configured patches take the same kind of download.
        if (GrayUtil.isFix302GovHttpEnabled()) {
            downloadPatchByRequest(patchInfo, anInterceptorCallback, patchFileName, patchFileDir);
        } else {
            downloadPatch(patchInfo, anInterceptorCallback, patchFileName, patchFileDir);
        }
    }

    private void downloadPatch(final PatchInfo patchInfo, final InterceptorCallback anInterceptorCallback, final String patchFileName, final File patchFileDir) {
        DownloadManager manager = DownloadManager.a();
        manager.a(
                patchInfo.getPatchUrl(),
                patchFileDir.getAbsolutePath(),
                patchFileName,
                new DownloadManager.DownloadListener() {
                    @Override
                    public void a(int id, long received, long total) {

                    }

                    // This overload receives an error code and message; the code becomes the trace
                    // subtype, and the message is shown in a toast and passed on in the error
                    // dialog.
                    @Override
                    public void a(int id, int errorCode, String message) {
                        TraceUtils.logEventWithSubType(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, String.valueOf(errorCode), message);
                        LoggerHelper.getInstance().logError(TAG, "patch failed: download patch failed " + message);
                        ToastUtil.show(DinggovAppContext.getApplication(), "patch failed: download patch failed " + message);
                        ErrorDialogOption errorDialogOption = ErrorDialogOption.Companion.contentDialog(message);
                        Exception exception = new Exception(message);
                        anInterceptorCallback.onError(exception, errorDialogOption);
                    }

                    // This overload receives the saved file path. onResult(true) follows apply
                    // unconditionally, because apply returns nothing and reports its own outcome
                    // through trace, log and toast.
                    @Override
                    public void a(int id, String file) {
                        TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, null);

                        InstantPatchHandler.apply(new File(file), patchInfo, true);
                        anInterceptorCallback.onResult(true, "");
                    }
                });
    }

    private void downloadPatchByRequest(final PatchInfo patchInfo, final InterceptorCallback anInterceptorCallback, final String patchFileName, final File patchFileDir) {
        // The request object comes from the Doraemon artifact registry under the key "REQUEST" and
        // is configured fluently, then started.
        Request request = (Request) Doraemon.getArtifact("REQUEST");
        request.setRequestUrl(patchInfo.getPatchUrl())
                .setCacheable(false)
                .setResponseReceiver(new ResponseReceiver() {
                    @Override
                    public void onProgressChange(Request request, long current, long total) {

                    }

                    @Override
                    public void onRequestStarted(Request request) {

                    }

                    @Override
                    public void onRequestFinsh(Request request, Response response) {
                        // A missing response or body is reported through the callback only,
                        // without a toast, and ends the handler before any file is written.
                        if (response == null || response.getResponseBody() == null) {
                            LoggerHelper.getInstance().logError(TAG, "patch failed: download patch failed, empty response");
                            ErrorDialogOption emptyDialogOption = ErrorDialogOption.Companion.contentDialog("patch failed: download patch failed");
                            anInterceptorCallback.onError(new Exception("patch failed: download patch failed"), emptyDialogOption);
                            return;
                        }

                        if (response.isSuccess()) {
                            TraceUtils.logWarning(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, null);

                            File patchFile = new File(patchFileDir, patchFileName);
                            // Only the stream copy can raise IOException here, since apply catches
                            // its own; the early return keeps onResult from following onError.
                            try {
                                FileTools.copyStream(response.getResponseBody(), patchFile);
                                InstantPatchHandler.apply(patchFile, patchInfo, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                                LoggerHelper.getInstance().logError(TAG, "patch failed: save patch failed " + e.getMessage());
                                anInterceptorCallback.onError(e, ErrorDialogOption.Companion.contentDialog("patch failed: save patch failed"));
                                return;
                            }
                            anInterceptorCallback.onResult(true, "");
                        } else {
                            // For a failed response, the HTTP status code becomes the trace
                            // subtype and the error description is used for the toast, the log and
                            // the dialog.
                            final String errorDescription = response.getErrorDescription();
                            TraceUtils.logEventWithSubType(InstantPatchConstants.MODULE, InstantPatchConstants.ACTION_DOWNLOAD, String.valueOf(response.getStatusCode()), errorDescription);
                            LoggerHelper.getInstance().logError(TAG, "patch failed: download patch failed " + errorDescription);
                            ToastUtil.show(DinggovAppContext.getApplication(), "patch failed: download patch failed " + errorDescription);
                            ErrorDialogOption errorDialogOption = ErrorDialogOption.Companion.contentDialog(errorDescription);
                            Exception exception = new Exception(errorDescription);
                            anInterceptorCallback.onError(exception, errorDialogOption);
                        }
                    }
                })
                .start();
    }

    /**
     * These three values are fixed constants reported to the scan framework for this interceptor.
     */
    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getStrategy() {
        return "instantpatch";
    }

    @Override
    public int getMode() {
        return 1;
    }
}
