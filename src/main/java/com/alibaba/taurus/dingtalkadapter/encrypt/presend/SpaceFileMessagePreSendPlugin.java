/*
 * Makes sure the file behind a space-file IM message sits in an "im" target keyed by the
 * conversation id before the message is sent. preSendMessage checks the conversation, the content
 * extension and the DiskService, then isSpaceFileMessage picks one of two paths. copySpaceFile
 * copies an existing cloud or file-server entry into that target. uploadLocalFile uploads a local
 * file, encrypted when the conversation has encryption on, and asks the user first through a
 * main-looper dialog when the large-file flag is set. Both paths rewrite the content extension
 * through fillExtensionFromFile, report to the PreSendMessageListener and commit a full-link
 * tracker point.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.encrypt.EncryptManager;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.android.encrypt.OpenEncryptModule;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageEncryptHelperV2;
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder;
import com.alibaba.taurus.disk.interfaze.DiskService;
import com.alibaba.taurus.disk.interfaze.model.BizSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.CopyDentryModel;
import com.alibaba.taurus.disk.interfaze.model.DiskFile;
import com.alibaba.taurus.disk.interfaze.model.FileServerSpaceDentry;
import com.alibaba.taurus.disk.interfaze.model.UploadFileModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.trace.IMMessageFullLinkTracker;
import com.alibaba.taurus.im.utils.EncryptUtils;
import com.alibaba.taurus.im.utils.ExtensionUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.XPNInfo;
import com.alibaba.wukong.plugin.PreSendMessageListener;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * Pre-send plugin for messages whose CustomMessageContent extension carries file keys such as
 * dentryId, mediaId, spaceId and fileSize; every method here casts the content to
 * CustomMessageContent.
 */
public class SpaceFileMessagePreSendPlugin extends BasePreSendPlugin {
    private static final String TAG = "SpaceFileMessagePreSendPlugin";
    /**
     * A copy failure with this error code also pops a toast of the server's message; failures with
     * any other code are reported through the listener alone.
     */
    private static final String TOAST_ERROR_CODE = "14000007";

    @Override
    public void preSendMessage(Message message, PreSendMessageListener listener) {
        // When checkSendable returns false this method does nothing further; any reporting for
        // that case is left to checkSendable, which receives the listener.
        if (checkSendable(message.messageContent(), listener)) {
            // Built before any validation so the same instance reaches whichever path ends up
            // calling onPrepared, including the asynchronous callbacks.
            XPNInfo xpnInfo = MessageXPNInfoBuilder.buildXPNInfo(message);
            MessageContent.CustomMessageContent content =
                    (MessageContent.CustomMessageContent) message.messageContent();

            // Both copy and upload use the conversation id as the target key, so a missing
            // conversation or id fails at once with code 0.
            if (message.conversation() == null || StringUtil.isEmpty(message.conversation().conversationId())) {
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_send_invalid_conv));
                IMLogger.logError(TAG, "message.conversation().conversationId() is empty!");
                return;
            }

            Map<String, String> extension = content.extension();
            // The extension holds the file keys that both branches read; without it there is
            // nothing to copy or upload.
            if (extension == null || extension.size() == 0) {
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_send_invalid_message));
                IMLogger.logError(TAG, "message extension is empty!");
                return;
            }

            // The disk service is looked up on every call; null fails the send with the
            // server-exception text.
            DiskService diskService = BundlePlatform.getService(DiskService.class);
            if (diskService == null) {
                IMLogger.logError(TAG, "diskService is null");
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                return;
            }

            // Example: an extension with only dentryId "/sdcard/a.pdf" goes to uploadLocalFile,
            // while one with dentryId "12345" goes to copySpaceFile.
            if (isSpaceFileMessage(message)) {
                copySpaceFile(diskService, message, listener, xpnInfo);
            } else {
                uploadLocalFile(diskService, message, listener, xpnInfo);
            }
        }
    }

    // 文件已在云空间或文件服务器上（有 mediaId、spaceId 或非本地路径的 dentryId）
    private boolean isSpaceFileMessage(Message message) {
        if (message != null && message.messageContent() != null) {
            MessageContent.CustomMessageContent content =
                    (MessageContent.CustomMessageContent) message.messageContent();
            Map<String, String> extension = content.extension();
            if (extension != null && extension.size() != 0) {
                String dentryId = extension.get("dentryId");
                String mediaId = extension.get("mediaId");
                String spaceId = extension.get("spaceId");
                // Because && binds tighter than ||, the last clause is !isEmpty(dentryId) &&
                // !dentryId.contains("/"). A recognised mediaId or a non-empty spaceId qualifies
                // on its own, while a dentryId counts only when it has no slash, so a path-like
                // value such as "/storage/x.doc" is treated as a local file.
                return MediaIdManager.isMediaIdString(mediaId) || MediaIdManager.isMediaIdUri(mediaId)
                        || !TextUtils.isEmpty(spaceId) || !TextUtils.isEmpty(dentryId) && !dentryId.contains("/");
            }
            // A null or empty extension falls through to false, which selects the upload path.
            GDLogUtil.error("TaurusIm", TAG, "message extension is empty!");
        }
        return false;
    }

    /**
     * Copies the referenced entry into the conversation's "im" target. If a dentryId exists or the
     * mediaId is not a media-id string, a blocking copyDentry is used. Otherwise the mediaId is
     * taken as an older file-server file and copied asynchronously, using its name, size and
     * parsed EncryptMeta. Success rewrites the content extension and calls onPrepared with true.
     * Failure calls onFailure and commits a tracker point carrying an error code.
     */
    private void copySpaceFile(DiskService diskService, Message message, PreSendMessageListener listener, XPNInfo xpnInfo) {
        Conversation conversation = message.conversation();
        MessageContent.CustomMessageContent content =
                (MessageContent.CustomMessageContent) message.messageContent();
        Map<String, String> extension = content.extension();
        final String dentryId = extension.get("dentryId");
        String mediaId = extension.get("mediaId");

        // The editor fields and the local path describe the source file, so they are dropped
        // before the message goes out as a copy.
        if (message.extension() != null) {
            message.extension().remove("lastEditorId");
            message.extension().remove("lastEditorName");
            message.extension().remove("lastEditTime");
        }

        if (message.localExtras() != null) {
            message.localExtras().remove("localFilePath");
        }

        // Example: an empty dentryId with a media-id string in mediaId selects the file-server
        // branch below; dentryId "123" selects this synchronous copy even when mediaId is also
        // set.
        if (!TextUtils.isEmpty(dentryId) || !MediaIdManager.isMediaIdString(mediaId)) {
            BaseServiceResponse response = diskService.copyDentry(new CopyDentryModel(
                    BizSpaceDentry.asSource(dentryId),
                    BizSpaceDentry.asTarget("im", conversation.conversationId())));

            // A successful response with no result is handled like a failure and takes the else
            // branch with the default error code.
            if (response.isSuccess() && response.getResult() != null) {
                String newDentryId = ((DiskFile) response.getResult()).getId();
                IMLogger.logDebug(TAG, "copy space file success, id = " + newDentryId);
                if (!TextUtils.isEmpty(newDentryId)) {
                    // fillExtensionFromFile writes into the same map it was given, so the source
                    // dentryId and mediaId are replaced by the copy's values.
                    content.setExtension(fillExtensionFromFile((DiskFile) response.getResult(), extension));
                    if (message.extension() != null) {
                        message.extension().put("fileName", ((DiskFile) response.getResult()).getName());
                        // The source dentryId is kept under its own key on the message extension,
                        // because the content extension now holds the new id.
                        message.extension().put("from_dentryId_android", dentryId);
                    }

                    // When the switch is on (its default), dentryId and mediaId are stripped from
                    // the message-level extension, leaving them only in the content extension.
                    if (isFixAddDentryIdEnabled() && message.extension() != null) {
                        message.extension().remove("dentryId");
                        message.extension().remove("mediaId");
                    }

                    TraceUtils.logWarning("IM", "copy_server_file", null);
                    listener.onPrepared(message, xpnInfo, true);
                    IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "1000");
                } else {
                    TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", dentryId, "dentryId is null", null);
                    listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                }
            } else {
                // 290 is the fallback tracker code. It is replaced only when the error has a
                // non-empty errorMsg and a non-null errorCode; in every other case it stays 290.
                String errorCode = "290";
                if (response.getError() != null && !TextUtils.isEmpty(((BaseErrorMessage) response.getError()).errorMsg)) {
                    if (((BaseErrorMessage) response.getError()).errorCode != null) {
                        errorCode = ((BaseErrorMessage) response.getError()).errorCode;
                    }
                    IMLogger.logError(TAG, "copy space file error, id = " + dentryId
                            + ", error = " + ((BaseErrorMessage) response.getError()).errorMsg);
                    TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", ((BaseErrorMessage) response.getError()).errorCode,
                            ((BaseErrorMessage) response.getError()).errorMsg, null);
                    // The server's own message becomes the failure text; showCopyErrorToast adds a
                    // toast only for TOAST_ERROR_CODE.
                    listener.onFailure(0, ((BaseErrorMessage) response.getError()).errorMsg);
                    showCopyErrorToast(((BaseErrorMessage) response.getError()).errorCode,
                            ((BaseErrorMessage) response.getError()).errorMsg);
                } else {
                    TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", dentryId, "response exception", null);
                    listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                }
                IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, errorCode);
            }
        } else {
            // Handles forwarding an older file-server file known only by mediaId; the copy source
            // needs the encrypt meta stored on the message.
            IMLogger.logError(TAG, "old file forward mediaId = " + mediaId);
            String fileName = ExtensionUtil.getFileName(message);
            long fileSize = ConvertVoUtil.toLong(extension.get("fileSize"));
            String encryptMetaString = EncryptUtils.getEncryptMetaValue(message);

            // Missing encrypt meta fails with tracker code 2120, the same code used below when the
            // meta cannot be parsed.
            if (TextUtils.isEmpty(encryptMetaString)) {
                IMLogger.logError(TAG, "encryptMetaString is null");
                TraceUtils.logEventWithSubTypeAndArgs("IM", "forward_old_file", dentryId, "encryptMeta exception", null);
                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "2120");
            } else {
                EncryptMeta encryptMeta;
                try {
                    // Parse errors are caught, so malformed meta becomes an ordinary send failure
                    // rather than an exception thrown out of the pre-send hook.
                    encryptMeta = JSON.parseObject(encryptMetaString, EncryptMeta.class);
                } catch (Exception e) {
                    IMLogger.logError(TAG, "parse encryptMetaString exception, e");
                    TraceUtils.logEventWithSubTypeAndArgs("IM", "forward_old_file", dentryId, "encryptMeta exception", null);
                    listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                    IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "2120");
                    return;
                }

                CopyDentryModel copyDentryModel = new CopyDentryModel(
                        FileServerSpaceDentry.asSource(mediaId, fileName, fileSize, encryptMeta),
                        BizSpaceDentry.asTarget("im", conversation.conversationId()));

                // The result arrives in this callback after copySpaceFile has returned, and all
                // reporting for this branch happens inside it.
                diskService.copyDentryAsync(copyDentryModel, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage errorMsg) {
                        handleCopyError((BaseErrorMessage) errorMsg);
                    }

                    @Override
                    public void onSuccess(Object fileData) {
                        handleCopySuccess((DiskFile) fileData);
                    }

                    // A returned file with an empty id fails the send and leaves the extension
                    // untouched; a null file fails with tracker code 290.
                    public void handleCopySuccess(DiskFile diskFile) {
                        if (diskFile != null) {
                            String newDentryId = diskFile.getId();
                            IMLogger.logError(TAG, "copy space file success, id = " + newDentryId);
                            if (TextUtils.isEmpty(newDentryId)) {
                                TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", dentryId, "dentryId is null", null);
                                listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                                return;
                            }
                            content.setExtension(fillExtensionFromFile(diskFile, extension));
                            TraceUtils.logWarning("IM", "copy_server_file", null);
                            listener.onPrepared(message, xpnInfo, true);
                            IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "1000");
                        } else {
                            IMLogger.logError(TAG, "copyFile result is null");
                            TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", dentryId, "response exception", null);
                            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                            IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, "290");
                        }
                    }

                    // The tracker code is taken from the error object when there is one, even if
                    // it is null; without an error object it falls back to 290.
                    public void handleCopyError(BaseErrorMessage errorMessage) {
                        String errorCode;
                        if (errorMessage != null) {
                            errorCode = errorMessage.errorCode;
                            IMLogger.logError(TAG, "copyFile onError = " + errorMessage.errorCode + "," + errorMessage.errorMsg);
                            TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file",
                                    errorMessage.errorCode, errorMessage.errorMsg, null);
                        } else {
                            TraceUtils.logEventWithSubTypeAndArgs("IM", "copy_server_file", dentryId, "response onError", null);
                            errorCode = "290";
                        }
                        // Only a non-empty server message is passed to the listener and checked
                        // for the toast; otherwise the generic server-exception text is used.
                        if (errorMessage != null && !TextUtils.isEmpty(errorMessage.errorMsg)) {
                            listener.onFailure(0, errorMessage.errorMsg);
                            showCopyErrorToast(errorMessage.errorCode, errorMessage.errorMsg);
                        } else {
                            listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_send_cspace_file_server_exception));
                        }
                        IMMessageFullLinkTracker.INSTANCE.commitDeliveryPoint(message, errorCode);
                    }
                });
            }
        }
    }

    /**
     * Uploads the local file whose path sits in the extension's dentryId into the conversation's
     * "im" target. Encryption depends on the encrypt feature, the conversation's encryption state
     * and the large-file flag.
     */
    private void uploadLocalFile(DiskService diskService, Message message, PreSendMessageListener listener, XPNInfo xpnInfo) {
        MessageContent.CustomMessageContent content =
                (MessageContent.CustomMessageContent) message.messageContent();
        Conversation conversation = message.conversation();
        // For local files dentryId holds a filesystem path. It is the upload source and is later
        // stored as localFilePath.
        String dentryId = (String) content.extension().get("dentryId");

        // All three upload calls below share this one listener, so success and failure are handled
        // the same way whether or not the file is encrypted.
        DiskService.UploadListener uploadListener = new DiskService.UploadListener() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onStart(String taskId) {
                IMLogger.logDebug(TAG, "start upload disk file:" + dentryId);
            }

            @Override
            public void onSuccess(DiskFile diskFile) {
                // A success that carries no file id counts as an upload failure and is tracked
                // with code 2140.
                if (diskFile != null && !TextUtils.isEmpty(diskFile.getId())) {
                    Map<String, String> extension = content.extension();
                    Map<String, String> newExtension = fillExtensionFromFile(diskFile, extension);
                    content.setExtension(newExtension);
                    if (message.localExtras() != null) {
                        // Keeps the local path in localExtras, since the extension's dentryId has
                        // just been overwritten with the uploaded entry's id.
                        message.localExtras().put("localFilePath", dentryId);
                    }
                    // Whatever encrypt meta the disk service returns is attached to the message,
                    // on both the encrypted and the unencrypted upload calls.
                    EncryptMeta encryptMeta = diskFile.getEncryptMeta();
                    MessageEncryptHelperV2.putEncryptMeta(message, encryptMeta);

                    if (listener != null) {
                        // onPrepared is called with false here, whereas the copy paths pass true.
                        listener.onPrepared(message, xpnInfo, false);
                    }
                    IMUtils.packAndAuditFiles("UPLOAD_FILE", message);
                    IMMessageFullLinkTracker.INSTANCE.commitEncryptPoint(message, "1000");
                } else {
                    IMLogger.logError(TAG, "upload disk file error," + (diskFile != null ? JSON.toJSONString(diskFile) : null));
                    if (listener != null) {
                        listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_file_upload_failed));
                    }
                    IMMessageFullLinkTracker.INSTANCE.commitEncryptPoint(message, "2140");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                IMLogger.logError(TAG, "upload disk file onFailed = " + errorCode + "," + errorMsg);
                if (listener != null) {
                    listener.onFailure(0, DinggovAppContext.getApplication().getString(R.string.im_msg_file_upload_failed));
                }
                // The disk service's error code is committed unchanged as the encrypt tracker
                // point.
                IMMessageFullLinkTracker.INSTANCE.commitEncryptPoint(message, errorCode);
            }
        };

        // Encryption is used only when the encrypt module is on and the conversation is checked as
        // encrypted. With the large-file flag set, the dialog's positive button uploads without
        // encryption, while its negative button or a cancel fails the send.
        if (OpenEncryptModule.getInstance().isFeatureOpen()
                && EncryptManager.getInstance().isEncryptedChecked(conversation, true)) {
            if (largeFile) {
                showLargeFileDialogAsync(
                        (dialog, which) -> uploadFileUnencrypted(dentryId, conversation, diskService, uploadListener, dialog, which),
                        (dialog, which) -> notifyEncryptDialogCancelled(listener, dialog, which)
                );
            } else {
                // The task id is the MD5 of path plus conversation id, so sending the same file to
                // the same conversation yields the same task id.
                diskService.uploadFile(new UploadFileModel.Builder(
                        dentryId,
                        BizSpaceDentry.asTarget("im", conversation.conversationId()))
                        .withTaskId(MD5Util.getStringMD5(dentryId + conversation.conversationId()))
                        .withEncrypt(true)
                        .build(), uploadListener);
            }
        } else {
            IMLogger.logWarn(TAG, "upload file without encrypting:" + dentryId);
            diskService.uploadFile(new UploadFileModel.Builder(
                    dentryId,
                    BizSpaceDentry.asTarget("im", conversation.conversationId()))
                    .withTaskId(MD5Util.getStringMD5(dentryId + conversation.conversationId()))
                    .withEncrypt(false)
                    .build(), uploadListener);
        }
    }

    /**
     * Runs the plain unencrypted upload as the dialog's positive action; the dialog and button
     * index are ignored.
     */
    private static void uploadFileUnencrypted(String dentryId, Conversation conversation,
                                              DiskService diskService, DiskService.UploadListener uploadListener,
                                              DialogInterface dialog, int which) {
        diskService.uploadFile(new UploadFileModel.Builder(
                dentryId,
                BizSpaceDentry.asTarget("im", conversation.conversationId()))
                .withTaskId(MD5Util.getStringMD5(dentryId + conversation.conversationId()))
                .withEncrypt(false)
                .build(), uploadListener);
    }

    /**
     * Fails the send with the dialog's cancel text; it serves both the negative button and a
     * cancelled dialog.
     */
    private static void notifyEncryptDialogCancelled(PreSendMessageListener listener,
                                                     DialogInterface dialog, int which) {
        listener.onFailure(0,
                DinggovAppContext.getApplication().getString(R.string.encrypt_max_file_size_dialog_cancel));
    }

    /**
     * Server messages with other codes are not toasted here because the listener already receives
     * them as the failure text.
     */
    private void showCopyErrorToast(String errorCode, String errorMsg) {
        if (TOAST_ERROR_CODE.equals(errorCode)) {
            ToastUtil.showToast(DinggovAppContext.getApplication(), errorMsg);
        }
    }

    /**
     * Overwrites the five file keys in the given map and returns that same instance, so
     * setExtension gets back the mutated map. Example: a DiskFile of size 2048 stores fileSize
     * "2048".
     */
    private Map<String, String> fillExtensionFromFile(DiskFile diskFile, Map<String, String> extension) {
        extension.put("dentryId", diskFile.getId());
        extension.put("fileName", diskFile.getName());
        extension.put("fileSize", String.valueOf(diskFile.getSize()));
        extension.put("spaceId", diskFile.getSpaceId());
        extension.put("mediaId", diskFile.getMediaId());
        return extension;
    }

    private void showLargeFileDialogAsync(DialogInterface.OnClickListener onPositiveClick,
                                          DialogInterface.OnClickListener onNegativeClick) {
        // Posting to the main looper builds the dialog on the UI thread. The upload or failure
        // then runs from a button callback, after preSendMessage has returned.
        MainLooperHandler.getInstance().post(() -> showLargeFileDialog(onPositiveClick, onNegativeClick));
    }

    private static void showLargeFileDialog(DialogInterface.OnClickListener onPositiveClick,
                                            DialogInterface.OnClickListener onNegativeClick) {
        // The dialog is attached to whichever activity AppStateTracker reports as top at the
        // moment the post runs.
        Activity activity = AppStateTracker.getInstance().getTopActivity().get();
        IMLogger.logDebug(TAG, "topActivity:" + activity);
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        // The message text is filled in with the encryption size limit, as formatted by
        // IMUtils.formatFileSize.
        builder.setMessage(String.format(
                DinggovAppContext.getApplication().getString(R.string.encrypt_max_file_size_dialog_message),
                IMUtils.formatFileSize(encryptSizeLimit)))
                .setPositiveButton(
                        DinggovAppContext.getApplication().getString(R.string.encrypt_max_file_size_dialog_confirm),
                        (dialog, which) -> onPositiveClick(onPositiveClick, dialog, which))
                .setNegativeButton(
                        DinggovAppContext.getApplication().getString(R.string.encrypt_max_file_size_dialog_cancel),
                        (dialog, which) -> onNegativeClick(onNegativeClick, dialog, which));
        // Cancelling the dialog goes to the negative handler with BUTTON_NEGATIVE, so dismissing
        // it still fails the send instead of leaving the listener waiting.
        builder.setOnCancelListener(
                dialog -> onNegativeClick(onNegativeClick, dialog, DialogInterface.BUTTON_NEGATIVE));
        builder.create().show();
    }

    /**
     * Null-tolerant relay, so a missing positive handler is simply ignored.
     */
    private static void onPositiveClick(DialogInterface.OnClickListener onPositiveClick,
                                        DialogInterface dialog, int which) {
        if (onPositiveClick != null) {
            onPositiveClick.onClick(dialog, which);
        }
    }

    /**
     * Null-tolerant relay used by both the negative button and the cancel listener.
     */
    private static void onNegativeClick(DialogInterface.OnClickListener onNegativeClick,
                                        DialogInterface dialog, int which) {
        if (onNegativeClick != null) {
            onNegativeClick.onClick(dialog, which);
        }
    }

    /**
     * Reads the fix_add_dentryId_error flag from tenant_config. It is true by default, both when
     * the key is absent and when no ConfigService is registered.
     */
    private boolean isFixAddDentryIdEnabled() {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return configService.getBooleanConfigOrDefault("tenant_config", "fix_add_dentryId_error", true);
        }
        return true;
    }
}
