/*
 * Opens a chat file attachment for preview: it resolves the file's URL, name and size from the
 * caller or from a message's extension map, then either opens a local path directly or reuses a
 * cached download under a per-message cache folder. Without a cache hit it downloads through the
 * IM media service, shows a progress dialog fed by a handler, decrypts into a per-message temp
 * folder and hands the result to the document service or the image previewer. Cancellation is a
 * shared volatile flag set from the dialog's cancel button and checked by the download callbacks.
 * A lifecycle observer tied to the activity empties the temp folder when the activity is
 * destroyed.
 */
package com.alibaba.taurus.android.ding.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.dingtalkbase.utils.FileUtil;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.EncryptSdkErrorEnum;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.ding.encrypt.DingEncryptParamsV2;
import com.alibaba.taurus.ding.utils.DingLogger;
import com.alibaba.taurus.ding.utils.DingUtils;
import com.alibaba.taurus.docbiz.GDDocumentManager;
import com.alibaba.taurus.docinterface.Document;
import com.alibaba.taurus.im.base.IMFileService;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.media.IMDownloadListener;
import com.alibaba.taurus.im.base.model.media.IMDownloadParams;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DingDocumentPreviewHelper {

    private static final String TAG = "ChatDocumentPreview";
    private final Activity activity;

    /**
     * Written by the cancel button on the main thread and read inside download callbacks, so it is
     * volatile; open() clears it before each new attempt.
     */
    private volatile boolean cancelled;
    private String fileUrl;
    private String fileName;
    private long fileSize;
    private String conversationId;
    private String messageId;
    /**
     * Base64 key text that decryptFile decodes with NO_WRAP; may be null, in which case no key
     * bytes are passed.
     */
    private String cwkBase64;

    private DownloadProgressHandler progressHandler;
    private AlertDialog progressDialog;

    private Message message;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes; the long suffix on 200 keeps the product in long
     * arithmetic.
     */
    private static final long MAX_FILE_SIZE = 200l * 1024 * 1024;
    /**
     * Persistent per-message download cache; files here stay across activity lifetimes.
     */
    private static final File IM_FILE_CACHE_DIR = new File(DinggovAppContext.getApplication().getCacheDir(), "im_files");
    /**
     * Per-message decryption output; FileLifecycleObserver empties it on activity destroy.
     */
    private static final File IM_FILE_TEMP_DIR = new File(DinggovAppContext.getApplication().getCacheDir(), "im_files_tmp");
    private FileLifecycleObserver lifecycleObserver;
    /**
     * Static, so the one-second debounce in open() applies across every helper instance, not just
     * this one.
     */
    private static long lastClickTime = 0L;

    /**
     * Reads the message fields first through the message constructor, then overwrites URL, name
     * and size with the explicit values.
     */
    public DingDocumentPreviewHelper(Activity activity, String fileUrl, String fileName, long fileSize, Message message) {
        this(activity, message);
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public DingDocumentPreviewHelper(Activity activity, String fileUrl, String fileName, long fileSize,
                                     String conversationId, String messageId, String cwkBase64) {
        this.activity = activity;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.messageId = messageId;
        this.cwkBase64 = cwkBase64;
        this.conversationId = conversationId;
        // The activity must implement LifecycleOwner or this cast throws ClassCastException; each
        // construction registers a fresh observer.
        if (lifecycleObserver == null) {
            lifecycleObserver = new FileLifecycleObserver((LifecycleOwner) activity);
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Conversation id, message id and the key extension are always taken from the message; URL,
     * name and size are filled only when the content type is 6000, otherwise they stay null/0.
     */
    public DingDocumentPreviewHelper(Activity activity, Message message) {
        this.activity = activity;
        this.message = message;
        this.messageId = message.messageId() + "";
        this.cwkBase64 = message.extension("open_crypto_cwk");
        this.conversationId = message.conversation().conversationId();
        if(6000 == message.messageContent().type()) {
            Map<String, String> data = ((MessageContent.CustomMessageContent)message.messageContent()).extension();
            String fSize = data.get("f_size");
            // An absent or non-numeric "f_size" is only logged, leaving fileSize at 0, which then
            // always passes the size check in open().
            try {
                fileSize = Long.parseLong(fSize);
            } catch (Exception e) {
                DingLogger.logDebug(TAG, "fSize转long异常,fSize:" + fSize);
            }
            fileUrl = DingUtils.getMediaUrlForMessage(data.get("f_mediaId"), message);
            fileName = data.get("f_name");
        }
        if (lifecycleObserver == null) {
            lifecycleObserver = new FileLifecycleObserver((LifecycleOwner) activity);
        }
        ((LifecycleOwner) activity).getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * 打开文件
     */
    public void open() {
        // Debounce: a second call within 1000 ms of the previous accepted call is ignored, e.g.
        // calls at 5000 ms and 5600 ms elapsed realtime open only once.
        if (lastClickTime != 0 && SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Checks the declared size from the message before any download, using the configurable
        // limit rather than the fixed constant.
        if (isFileSizeOverLimit()) {
            DingLogger.logError(TAG, "文件大小超过移动端支持打开的最大值:" + MAX_FILE_SIZE);
            ToastUtil.show(activity, activity.getString(R.string.not_support_file_size));
            return;
        }

        cancelled = false;

        // Anything not recognised as a URL is treated as a path already on disk and skips caching
        // and decryption.
        if (!UrlUtil.isUrl(fileUrl)) {
            openLocalFile(fileUrl);
            return;
        }

        File imMessageCacheDir = new File(IM_FILE_CACHE_DIR, messageId);
        File tmpImMessageCacheDir = new File(IM_FILE_TEMP_DIR, messageId);
        if (!ensureDirs(imMessageCacheDir, tmpImMessageCacheDir)) {
            DingLogger.logError(TAG, "mkdirs failed");
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.im_download_file_error));
            return;
        }

        File localFile = new File(imMessageCacheDir, fileName);

        File tmpFile = new File(tmpImMessageCacheDir, fileName);
        // Rejects file names that resolve outside the message folders, e.g. a name containing
        // "../" would escape the per-message directory.
        if (!isInsideDir(imMessageCacheDir, localFile) || !isInsideDir(tmpImMessageCacheDir, tmpFile)) {
            DingLogger.logError(TAG, "invalid file name:" + fileName);
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.im_download_file_error));
            return;
        }
        // Returns true as soon as a non-empty cached file exists, even though decryption finishes
        // later through the callback.
        if (tryOpenCachedFile(localFile.getAbsolutePath(), tmpFile.getAbsolutePath())) { // 本地磁盘缓存存在
            return;
        }

        downloadFile(imMessageCacheDir, tmpFile.getAbsolutePath());
    }

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved first; the trailing
     * separator stops "/cache/im_files/12" from matching a file under "/cache/im_files/123".
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 创建目录
    private boolean ensureDirs(File imMessageCacheDir, File tmpImMessageCacheDir) {
        // Returns true only if both folders exist afterwards; if the cache folder cannot be
        // created, the short-circuit skips creating the temp folder.
        boolean imFileCacheDirsOk = imMessageCacheDir.exists();
        if (!imFileCacheDirsOk) {
            imFileCacheDirsOk = imMessageCacheDir.mkdirs();
        }
        if (!tmpImMessageCacheDir.exists()) {
            imFileCacheDirsOk = imFileCacheDirsOk && tmpImMessageCacheDir.mkdirs();
        }
        
        return imFileCacheDirsOk;
    }

    /**
     * The cached file is passed to decryptFile, which writes the readable copy to tmpPath; a
     * failed decryption deletes the cached file so the next open() downloads it again.
     */
    private boolean tryOpenCachedFile(String localPath, String tmpPath) {
        final File localFile = new File(localPath);
        if (localFile.exists() && localFile.length() > 0) { // 本地磁盘缓存存在，进行解密和提示
            
            /**************** 2.用占位Dialog包裹文件解密的操作*******************/
            final TaurusProgressDialog progressDialog = new TaurusProgressDialog();
            TaurusProgressDialog.ProgressOption progressOption = new TaurusProgressDialog.ProgressOption();
            progressOption.indeterminate = true;
            progressDialog.show(activity, progressOption);

            decryptFile(localPath, tmpPath, new Callback<String>() {
                @Override
                public void onSuccess(String path) {
                    progressDialog.dismiss();
                    openLocalFile(path);
                }

                @Override
                public void onException(String code, String msg) {
                    progressDialog.dismiss();
                    DingLogger.logError(TAG, "Decrypt file failed, errorCode:" + code + ", errorMsg:" + msg);
                    ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.im_download_file_error)); // 失败提示加载下载失败
                    localFile.delete(); // 出问题赶紧删除
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Downloads into "<name>_temp" inside the cache folder and renames it to the final name only
     * on success, so a partial download never looks like a cache hit in tryOpenCachedFile.
     */
    private void downloadFile(File imFileCacheDir, String tmpPath) {
        /**************** 1.下载文件*******************/
        final File tmpMediaFile = new File(imFileCacheDir, fileName + "_temp");
        final File localMediaFile = new File(imFileCacheDir, fileName);
        IMMediaService aimMediaService = BundlePlatform.getService(IMMediaService.class);
        if (aimMediaService == null) {
            DingLogger.logError(TAG, "aimMediaService is null");
            showDownloadError();
            return;
        }
        aimMediaService.downloadMedia(IMDownloadParams.create(fileUrl, tmpMediaFile.getAbsolutePath()), new IMDownloadListener() {
            @Override
            public void onCreate(String taskId) {
                super.onCreate(taskId);
                // Posted to the main handler because the dialog and the DownloadProgressHandler it
                // creates must live on the main thread.
                ThreadPool.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(taskId);
                    }
                });
            }

            @Override
            public void onProgress(final long bytesWritten, final long contentLength) {
                // Progress is dropped until the dialog has created the handler, and after
                // cancellation.
                if (progressHandler != null && !cancelled) {
                    // Percent is reduced by one and floored at 0 so a progress update never
                    // reaches 100, which the handler reserves for completion; e.g. 50 of 200 bytes
                    // gives 25 - 1 = 24, and a full download gives 99.
                    android.os.Message uiMessage = android.os.Message.obtain(progressHandler,
                            Math.max(0, (int) (bytesWritten * 100 / contentLength) - 1));
                    progressHandler.sendMessage(uiMessage);
                }
            }

            @Override
            public void onSuccess(final String taskId) {
                // A cancelled download is neither renamed nor decrypted; the downloaded temp file
                // is left in place.
                if(cancelled){
                    return;
                }
                boolean isSuccess = tmpMediaFile.renameTo(localMediaFile);
                // When the rename fails, the task id is handed to decryptFile as the path instead
                // of the final file.
                String filePath = isSuccess ? localMediaFile.getAbsolutePath(): taskId;

                /**************** 2.解密文件*******************/
                decryptFile(filePath, tmpPath, new Callback<String>() {
                    @Override
                    public void onSuccess(String finalPath) {
                        markDownloadComplete();

                        /**************** 3.打开文档预览*******************/
                        if (!cancelled) {
                            openLocalFile(finalPath);
                        }
                    }

                    @Override
                    public void onException(String code, String msg) {
                        showDownloadError();
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                DingLogger.logError(TAG, "downloadAndDecrypt failed, errorCode:" + errorCode + ", errorMsg:" + errorMessage);
                // Only this error code drives the dialog into the error state; other failures are
                // logged and leave the dialog as it is.
                if(errorCode.equals("100010")) {
                    showDownloadError();
                }

            }
        });
    }

    /**
     * An empty task id means no task to cancel; a missing media service is silently ignored.
     */
    private void cancelDownload(String taskId){
        if(!TextUtils.isEmpty(taskId)) {
            IMMediaService aimMediaService = BundlePlatform.getService(IMMediaService.class);
            if (aimMediaService != null) {
                aimMediaService.cancelMediaTask(taskId);
            }
        }
    }

    /**
     * arg1 = 100 tells DownloadProgressHandler to dismiss the dialog instead of treating the
     * message as a percent.
     */
    private void markDownloadComplete() {
        if (progressHandler != null) {
            android.os.Message uiMessage = android.os.Message.obtain(progressHandler, 100);
            uiMessage.arg1 = 100;
            progressHandler.sendMessage(uiMessage);
        }
    }

    /**
     * With no handler yet, meaning no dialog was shown, the error falls back to a toast.
     */
    private void showDownloadError() {
        if (progressHandler != null) {
            android.os.Message uiMessage = android.os.Message.obtain(progressHandler, -1);
            uiMessage.arg1 = -1;
            progressHandler.sendMessage(uiMessage);
        } else {
            ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.im_download_file_error));
        }
    }

    /**
     * Calls back with the path to open: the input path when the encryption feature is off or the
     * file is not in encrypted format, otherwise the decrypted output path from the file service.
     */
    private void decryptFile(String localFilePath, String tmpPath, final Callback<String> callback) {
        if (!OpenEncryptModule.getInstance().isFeatureOpen()) {
            callback.onSuccess(localFilePath);
            return;
        }
        File tmpFile = new File(tmpPath);
        // Removes any previous output at tmpPath before the service writes a new one.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        final String finalPath = localFilePath;
        // Decryption needs both ids; without them the caller gets error code "-1".
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messageId)) {
            callback.onException("-1", "cid or msgId is null");
            return;
        }
        BundlePlatform.getService(IMFileService.class)
                .uploadEncrypted(new IMFileService.EncryptParams(conversationId, messageId, cwkBase64 != null ? Base64.decode(cwkBase64, Base64.NO_WRAP) : null),
                localFilePath, tmpPath, new CallbackWrapper() {
                            @Override
                            public void onSuccess(Object path) {
                                onSuccessPath((String)path);
                            }

                            public void onSuccessPath(String path) {
                                callback.onSuccess(path);
                            }

                            @Override
                            public void onErrorDetail(String errorCode, String errorMsg) {
                                // 非加密格式的文件直接按原路径打开
                                if(TextUtils.equals(errorCode, EncryptSdkErrorEnum.DECRYPT_FORMAT_INVALID.getCodeString())) {
                                    callback.onSuccess(finalPath);
                                }else {
                                    callback.onException(errorCode, errorMsg);
                                }
                            }
                        });
    }

    /**
     * Uses the V2 parameters with the decoded key when one exists; otherwise plain parameters
     * whose extension carries "cid" and "msgId" only when both are non-empty.
     */
    private EncryptParams buildEncryptParams() {
        EncryptParams encryptParams;
        if (cwkBase64 != null) {
            encryptParams = new DingEncryptParamsV2(conversationId,
                    Base64.decode(cwkBase64, Base64.NO_WRAP));
        } else {
            encryptParams = new EncryptParams(0, conversationId);
            if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(messageId)) {
                Map<String, String> tableParams = new HashMap<>();
                tableParams.put("cid", conversationId);
                tableParams.put("msgId", messageId);
                encryptParams.setExtension(tableParams);
            }
        }
        return encryptParams;
    }

    /**
     * Replaces any dialog still showing; the handler is created once and rebound to each new
     * dialog's views.
     */
    private void showProgressDialog(final String taskId) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        View view = activity.getLayoutInflater().inflate(R.layout.document_download_progress_dialog_ding, null, false);
        TUrlImageView fileIcon = (TUrlImageView) view.findViewById(R.id.file_icon);
        fileIcon.setImageResource(DingUtils.getFileIconId(fileName));
        TextView fileNameText = (TextView) view.findViewById(R.id.file_name);
        fileNameText.setText(fileName);
        view.findViewById(R.id.cancel_button).setOnClickListener((v) -> onCancelClicked(taskId, v));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view).setCancelable(false);
        progressDialog = builder.create();
        // Must run before show(), since window features cannot be requested after the dialog's
        // content is set up.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressHandler == null) {
            progressHandler = new DownloadProgressHandler();
        }
        // Skips showing on a finishing activity, but the handler is still bound so later messages
        // find the dialog.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
        progressHandler.bindDialog(progressDialog);
    }

    private void onCancelClicked(String taskId, View view) {
        progressDialog.dismiss();
        // Removes only pending messages with what == 0; setting cancelled stops onProgress from
        // posting more.
        progressHandler.removeMessages(0, null);
        cancelled = true;
        cancelDownload(taskId);
    }

    /**
     * Opening happens only while this helper's activity is the top activity, so a download that
     * finishes after the user navigated away opens nothing.
     */
    private void openLocalFile(String filePath) {
        if (!isCurrentActivityTop()) {
            return;
        }

        if (canPreviewLocally(filePath)) {
            if (isFileTooLarge(filePath)) {
                DingLogger.logError(TAG, "文件大小超过移动端支持打开的最大值:" + MAX_FILE_SIZE);
                ToastUtil.show(activity, activity.getString(R.string.not_support_file_size));
            } else {
                Document document = new Document();
                document.filePath = filePath;
                // The type is the lower-cased text after the last dot, e.g. "Report.PDF" gives
                // "pdf"; with no dot, lastIndexOf returns -1 and the whole path is used.
                document.type = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
                GDDocumentManager.getInstance().getDocumentService().open(activity, document);
            }
        } else {
            // 不能自己浏览的文件，仅支持图片预览
            String mimeType = DingKitUtils.getMediaMimeType(filePath);
            switch (mimeType) {
                case "image/jpg":
                case "image/png":
                case "image/gif":
                case "image/bmp":
                case "image/jpeg":
                    DingKitUtils.previewImage(activity, filePath, message, "docPreview");
                    break;
                default:
                    DingLogger.logError(TAG, "navToPreviewLocalFile: file is not support temporarily, realmimeType:" + mimeType +  ";localPath" + filePath);
                    ToastUtil.show(activity, activity.getString(R.string.not_support_file_type_alert));
                    break;
            }
        }
    }
    /**
     * Compares component names rather than instances, so another instance of the same activity
     * class on top also counts as current.
     */
    private boolean isCurrentActivityTop() {
        if (activity == null) {
            return false;
        }
        WeakReference<Activity> weakReference = AppStateTracker.getInstance().getTopActivity();
        if (null == weakReference || null == weakReference.get()) {
            return false;
        }
        return activity.getComponentName().equals(weakReference.get().getComponentName());
    }

    /**
     * Builds the same extension-based Document as openLocalFile and asks the document service
     * whether it supports that type; empty paths are never previewable.
     */
    public boolean canPreviewLocally(final String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        }
        Document document = new Document();
        document.filePath = localPath;
        document.type = localPath.substring(localPath.lastIndexOf(".") + 1).toLowerCase();
        return GDDocumentManager.getInstance().getDocumentService().canOpen(document);
    }

    /**
     * Uses the fixed 200 MiB limit on the real file on disk, unlike isFileSizeOverLimit, which
     * checks the declared size against the configurable limit.
     */
    private boolean isFileTooLarge(final String localPath) {
        File file = new File(localPath);
        return file.exists() && file.length() > 0 && file.length() > MAX_FILE_SIZE;
    }

    /**
     * Reads "max_preview_file_size" from "tenant_config" as a byte count; a missing service or
     * unparseable value leaves the 200 MiB default in place.
     */
    private boolean isFileSizeOverLimit() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        long fileMaxSize = MAX_FILE_SIZE;
        if (configService != null) {
            try {
                fileMaxSize = Long.parseLong(configService.getStringConfigWithFallback("tenant_config", "max_preview_file_size", String.valueOf(MAX_FILE_SIZE)));
            } catch (Exception e) {
                DingLogger.logInfoWithThrowable(TAG, "isFileSizeMoreThanMaxLength:", e);
            }
        }
        return fileSize > fileMaxSize;
    }

    /**
     * Created on the main thread in showProgressDialog, so messages are handled there; weak
     * references let a dismissed dialog and its views be collected.
     */
    static class DownloadProgressHandler extends Handler {
        private WeakReference<ProgressBar> progressBarRef;
        private WeakReference<TextView> progressTextRef;
        private WeakReference<AlertDialog> dialogRef;

        public void bindDialog(AlertDialog dialog) {
            progressBarRef = new WeakReference<>(dialog.findViewById(R.id.download_progress_bar));
            progressTextRef = new WeakReference<>(dialog.findViewById(R.id.download_progress));
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Messages sent before bindDialog are ignored.
            if (dialogRef == null || progressBarRef == null || progressTextRef == null) {
                return;
            }
            AlertDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            try {
                // arg1 is the control channel (-1 error, 100 done); ordinary progress messages
                // have arg1 0 and carry the percent in what.
                if (msg.arg1 == -1) {
                    dialog.dismiss();
                    ToastUtil.show(dialog.getContext(),
                            dialog.getContext().getString(R.string.file_download_failed));
                } else if (msg.arg1 == 100) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    ProgressBar progressBar = progressBarRef.get();
                    // Progress only moves forward; an update at or below the current value is
                    // ignored.
                    if (progressBar != null && progressBar.getProgress() < msg.what) {
                        progressBar.setProgress(msg.what);
                        TextView progressText = progressTextRef.get();
                        if (progressText != null) {
                            progressText.setText(String.format("%d%%", msg.what));
                        }
                    }
                }
            } catch (Throwable e) {
                DingLogger.logInfoWithThrowable(TAG, "download progress:", e);
            }
        }
    }

    /**
     * Removes itself from the owner on destroy so the lifecycle holds no stale observer.
     */
    static class FileLifecycleObserver implements LifecycleObserver {

        private WeakReference<LifecycleOwner> ownerRef;

        public FileLifecycleObserver(LifecycleOwner owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            LifecycleOwner owner = ownerRef.get();
            if(owner != null) {
                owner.getLifecycle().removeObserver(this);
            }
            // Everything inside the shared temp root is deleted; the root itself is
            // kept.
            File dir = IM_FILE_TEMP_DIR;
            // The temp root is shared by all messages, so destroying any activity with a helper
            // clears decrypted copies from every message.
            if(dir.isDirectory()) {
                File[] files = dir.listFiles();
                if(files != null) {
                    for (File file : files) {
                        FileUtil.deleteFile(file.getPath());
                    }
                }
            }
        }
    }
}
