/*
 * Downloads a file with DownloaderManager into a given folder, falling back to the cache dir. It
 * can then move the file into the app files dir under the given name. A cancelable progress dialog
 * appears only if the download is still running after one second. Progress flows from the download
 * listener to DownloadProgressHandler as message codes: the percentage, 100 for done, and -1 to
 * dismiss. Cancel only sets a flag reported back through onSuccess; nothing here stops the
 * transfer. An instance holds one handler and one flag, so overlapping downloads on one instance
 * share them.
 */
package com.alibaba.taurus.web.core.open.jsapi.doc;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.taurus.downloader.DownloadListener;
import com.alibaba.dinggov.taurus.downloader.DownloaderManager;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 文档下载界面
 *
 */
public class DocumentPreviewHelper {

    private static final String TAG = "DocumentPreviewHelper";

    /**
     * Null until the delayed dialog is shown; progress arriving earlier is dropped by the null
     * checks.
     */
    private DownloadProgressHandler progressHandler;

    /**
     * Written by the dialog button on the main thread and read inside the download listener's
     * callback, hence volatile.
     */
    private volatile boolean canceled;

    /**
     * Weak references keep queued messages from holding the dialog and its views alive. It is
     * built without a Looper argument inside showProgressDialog, which runs from the main handler,
     * so it binds to the main looper.
     */
    static class DownloadProgressHandler extends Handler {
        private WeakReference<ProgressBar> progressBarRef;
        private WeakReference<TextView> progressTextRef;
        private WeakReference<AlertDialog> dialogRef;

        DownloadProgressHandler(AlertDialog dialog) {
            progressBarRef = new WeakReference<>((ProgressBar) dialog.findViewById(R.id.download_progress_bar));
            progressTextRef = new WeakReference<>((TextView) dialog.findViewById(R.id.download_progress));
            dialogRef = new WeakReference<>(dialog);
        }

        /**
         * Does nothing once the dialog is gone or hidden. A positive value sets the bar; any value
         * updates the text, so 0 shows "0%" and 42 shows "42%". A value of 100 also dismisses the
         * dialog, and -1 dismisses it without touching the views.
         */
        @Override
        public void handleMessage(Message msg) {
            if (dialogRef.get() == null || !dialogRef.get().isShowing()) {
                return;
            }
            if (msg.what == -1) {
                dialogRef.get().dismiss();
                return;
            }
            if (progressBarRef.get() != null && msg.what > 0) {
                progressBarRef.get().setProgress(msg.what);
            }
            if (progressTextRef.get() != null) {
                progressTextRef.get().setText(String.format("%d%%", msg.what));
            }
            if (msg.what == 100) {
                dialogRef.get().dismiss();
            }
        }
    }

    /**
     * The empty folder makes downloadFile fall back to the app cache dir.
     */
    public void download(final Activity activity, final String url, final String fileName, boolean needAddName,
                         final PreviewCallback previewCallback) {
        downloadFile(activity, url, "", fileName, needAddName, previewCallback);
    }

    /**
     * Resets the cancel flag on every call, so a flag from an earlier download on this instance is
     * cleared. A missing folder falls back to the cache dir. A non-empty name must stay inside the
     * target dir, and also inside the files dir when needAddName is set. Otherwise it fails with
     * "2" before any dialog or download starts; an empty name skips these checks.
     */
    public void downloadFile(final Activity activity, final String url, final String localFolder, String fileName,
                             final boolean needAddName, final PreviewCallback previewCallback) {
        try {
            canceled = false;
            File targetDir = DinggovAppContext.getApplication().getCacheDir();
            if (!TextUtils.isEmpty(localFolder)) {
                targetDir = new File(localFolder);
            }
            if (targetDir == null || !targetDir.exists()) {
                targetDir = DinggovAppContext.getApplication().getCacheDir();
            }
            if (!TextUtils.isEmpty(fileName) && (!isInsideFolder(targetDir, fileName)
                    || (needAddName && !isInsideFolder(DinggovAppContext.getApplication().getFilesDir(), fileName)))) {
                if (previewCallback != null) {
                    previewCallback.onFailed("2", "invalid file name");
                }
                return;
            }
            // Each completion path removes this task, so a download finishing within the second
            // never shows a dialog.
            final Runnable showTask = () -> showProgressDialogForActivity(activity);
            //有可能在下载完成了。
            ThreadPool.getMainHandler().postDelayed(showTask, 1000/* 1s*/);
            DownloaderManager.getInstance().download(url, targetDir.getAbsolutePath(), fileName, new DownloadListener() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    ThreadPool.getMainHandler().removeCallbacks(showTask);
                    if (previewCallback != null) {
                        previewCallback.onFailed(String.valueOf(errorCode), errorInfo);
                    }
                    WebLogger.verbose(TAG, "downloadAndDecrypt failed, errorCode:" + errorCode + ", errorMsg:" + errorInfo);
                    if (progressHandler != null) {
                        progressHandler.sendMessage(Message.obtain(progressHandler, -1));
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    // With needAddName and a name, the file is moved into the files dir root under
                    // that name and that path is reported. If renameTo fails, the dialog is
                    // dismissed and "-1" is reported. The canceled flag is passed to the caller to
                    // decide on.
                    if (needAddName) {
                        if (!TextUtils.isEmpty(fileName)) {
                            File targetFile = DinggovAppContext.getApplication ().getFilesDir ();
                            File tmpFile = new File (filePath);
                            File file = new File(targetFile, fileName);
                            if (tmpFile.renameTo(file)){
                                ThreadPool.getMainHandler().removeCallbacks(showTask);
                                if (progressHandler != null) {
                                    progressHandler.sendMessage(Message.obtain(progressHandler, 100));
                                }
                                if (previewCallback != null) {
                                    previewCallback.onSuccess(file.getAbsolutePath (), canceled);
                                }
                            } else {
                                ThreadPool.getMainHandler().removeCallbacks(showTask);
                                if (progressHandler != null) {
                                    progressHandler.sendMessage(Message.obtain(progressHandler, -1));
                                }
                                if (previewCallback != null) {
                                    previewCallback.onFailed("-1", "rename fail");
                                }
                            }

                        } else {
                            ThreadPool.getMainHandler().removeCallbacks(showTask);
                            if (progressHandler != null) {
                                progressHandler.sendMessage(Message.obtain(progressHandler, 100));
                            }
                            if (previewCallback != null) {
                                previewCallback.onSuccess(filePath, canceled);
                            }
                        }
                    } else {
                        ThreadPool.getMainHandler().removeCallbacks(showTask);
                        if (progressHandler != null) {
                            progressHandler.sendMessage(Message.obtain(progressHandler, 100));
                        }
                        if (previewCallback != null) {
                            previewCallback.onSuccess(filePath, canceled);
                        }
                    }

                }

                @Override
                public void onProgress(int progress) {
                    if (progressHandler != null) {
                        progressHandler.sendMessage(Message.obtain(progressHandler, progress));
                    }
                }
            });
        } catch (Exception e) {
            WebLogger.verbose(TAG, "download fail:  " + e.getMessage());
            if (previewCallback != null && !TextUtils.isEmpty(e.getMessage())) {
                previewCallback.onFailed("2", e.getMessage());
            }
        }
    }

    /**
     * Same canonical-path containment test as in DocServiceImpl, and it rejects "", "." and "../"
     * names.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Skips a finishing or destroyed activity, since showing a dialog on it can fail.
     */
    private void showProgressDialogForActivity(final Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        showProgressDialog(activity);
    }

    /**
     * Back and outside touches cannot close the dialog; only the cancel button can. The handler is
     * built after show() so the views from the layout exist when it looks them up.
     */
    private void showProgressDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.web_download_file))
                .setView(R.layout.document_download_progress_bar)
                .setCancelable(false)
                .setNegativeButton(ctx.getString(R.string.taurus_cancel), (dialog, which) -> onCancelClicked(dialog, which));

        final AlertDialog dialog = builder.create();
        dialog.show();

        progressHandler = new DownloadProgressHandler(dialog);

    }

    /**
     * Only dismisses the dialog and marks the flag; the download keeps running and completes
     * normally.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        canceled = true;
    }

    /**
     * hasCanceledDownload is true when the user pressed cancel before completion.
     */
    public interface PreviewCallback {
        void onSuccess(String localFile, boolean hasCanceledDownload);

        void onFailed(String errorCode, String errorMsg);
    }

    /**
     * 判断当前界面是否处于前台的工具方法。
     */
    public boolean isActivityForeground (final Activity mActivity) {
        if (mActivity == null) {
            return false;
        }
        ActivityManager aManager =
                (ActivityManager)DinggovAppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);

        if (aManager == null) {
            return false;
        }
        final ComponentName componetTemp = mActivity.getComponentName ();

        List<ActivityManager.RunningTaskInfo> taskRuningInfoList = aManager.getRunningTasks(1);
        if (taskRuningInfoList.size() > 0) {
            ActivityManager.RunningTaskInfo _topTaskInfo = taskRuningInfoList.get(0);
            if (componetTemp.equals(_topTaskInfo.topActivity)) {
                return true;
            }
        }

        return false;
    }

}
