/*
 * Uploads images whose content extension carries the super-huge-image flag, sending the original
 * together with a smaller thumbnail in one UploadService call. The thumbnail comes from a path in
 * the extension, from the Compressor's cache of finished outputs, or from a new asynchronous
 * compression. In the async case, the message, listener and file path are kept in instance fields
 * and the instance registers itself for COMPLETED and FAIL compression events. exec matches each
 * event to the stored path, unregisters, and on the main thread either uploads original plus
 * thumbnail, deleting that generated thumbnail after success, or falls back to uploading the
 * original alone. Because the pending state sits in fields, each instance tracks one compression
 * at a time, and a second uploadMedia call overwrites the first's path, message and listener.
 * Every path reports statistics and trace logs, and forwards progress, success and errors to the
 * caller's listener.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkbase.utils.Utils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.selrovel.photokit.compress.CompressEvent;
import com.alibaba.selrovel.photokit.compress.CompressEventDispatcher;
import com.alibaba.selrovel.photokit.compress.CompressEventListener;
import com.alibaba.selrovel.photokit.compress.CompressEventType;
import com.alibaba.selrovel.photokit.compress.CompressedObject;
import com.alibaba.selrovel.photokit.compress.Compressor;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.selrovel.photokit.utils.StringUtils;
import com.alibaba.wukong.im.MediaUploader;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Uploader;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.io.File;
import java.util.Map;

class SuperHugeImageMediaId extends CompressEventListener implements MediaUploader {
    private static final String LOG_TAG = "SuperHugeImageMediaId";

    /**
     * These fields are written by uploadMedia and read by exec on the async path. filePath is set
     * on every call, before validation, so exec always matches events against the most recent
     * call.
     */
    private Message pendingMessage;
    private Uploader.UploadListener<UploadResponse> listener;
    private String filePath;

    public SuperHugeImageMediaId() {
        // Listens for COMPLETED and adds FAIL, the two event types exec acts on.
        super(CompressEventType.COMPLETED);
        addListenType(CompressEventType.FAIL);
    }

    @Override
    public void upload(Uploader.UploadParams params, Uploader.UploadListener<MessageContent> listener) {
        //skip because we implement uploadMedia method
    }

    @Override
    public void uploadMedia(Uploader.UploadParams params, final Uploader.UploadListener<UploadResponse> listener) {
        // Invalid parameters, a missing file or content, or a missing or non-"1" flag all return
        // without ever calling the listener.
        if (params == null) {
            return;
        }

        //check params
        filePath = params.getFilePath();
        Message message = params.getMessage();
        if (message == null || TextUtils.isEmpty(filePath) || message.messageContent() == null) {
            return;
        }

        // Assumes the message content is an ImageContent. Any other content type throws
        // ClassCastException here.
        Map<String, String> extension = ((MessageContent.ImageContent) message.messageContent()).getExtension();

        //superHugeImage flag must exist
        if (extension == null || !("1".equals(extension.get("k_upload_super_huge_image")))) {
            return;
        }

        String logTag = null;
        String thumbFile = null;

        //first, check if thumb file exists in extension
        if (!TextUtils.isEmpty(thumbFile = extension.get("k_super_huge_image_thumb_path"))) {
            //upload directly
            uploadSuperHugeImage(message, filePath, thumbFile, false, listener);
            logTag = "direct";

        } else {
            //second, use the existing compressed file or compress async
            boolean shouldCompress = true;
            // The cache is keyed by the source path. Its output is reused only if the file still
            // exists on disk, and it is kept after upload.
            CompressedObject object = (CompressedObject) Compressor.getInstance().getCompressedMap().get(filePath);
            if (object != null && !TextUtils.isEmpty(object.getOutputPath()) && new File(object.getOutputPath()).exists()) {
                thumbFile = object.getOutputPath();
                uploadSuperHugeImage(message, filePath, thumbFile, false, listener);

                shouldCompress = false;
                logTag = "get_com";
            }

            if (shouldCompress) {
                //due to async logic, we use a member
                this.pendingMessage = message;
                this.listener = listener;
                CompressEventDispatcher.getInstance().register(this);
                Compressor.getInstance().compressPathWithScale(filePath, -1f);

                logTag = "do_com";
            }
        }

        // Each of the three branches sets logTag, so one count event is committed per accepted
        // call.
        if (!TextUtils.isEmpty(logTag)) {
            DoraemonTools.getStatistics().commitCountEvent("DD", "super_huge_image_upload", logTag, 1.0);
        }

        // On the async path thumbFile is still null here. The real thumbnail is logged again once
        // compression completes.
        logThumbUpload(thumbFile);
    }

    @Override
    public void exec(final CompressEvent event) {
        // The dispatcher may deliver events for any compression, so anything whose source path
        // differs from filePath is ignored.
        if (event == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        final CompressedObject compressed = event.getObject();

        if (compressed == null || !filePath.equals(compressed.getSourcePath())) {
            return;
        }

        //async must move to UI thread
        final CompressEventType eventType = event.getType();

        // The event type and compressed object are captured first, and the work runs on the main
        // looper.
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                switch (eventType) {
                    case COMPLETED: {
                        DoraemonTools.getStatistics().commitRateSuccess("DD", "super_huge_image_compress");

                        // Unregistering on both COMPLETED and FAIL stops this instance from
                        // reacting to later compressions of the same path.
                        CompressEventDispatcher.getInstance().unregister(SuperHugeImageMediaId.this);
                        String thumbFile = null;
                        if (compressed != null && !TextUtils.isEmpty(compressed.getOutputPath())) {
                            thumbFile = compressed.getOutputPath();
                            // deleteThumb true: the thumbnail generated for this upload is deleted
                            // once the upload succeeds.
                            uploadSuperHugeImage(pendingMessage, filePath, thumbFile, true, listener);
                            logThumbUpload(thumbFile);
                        } else {
                            if (listener != null) {
                                // A completed event with no output path is reported as
                                // COMPRESS_FAILED instead of falling back to the original.
                                listener.onException("COMPRESS_FAILED", "");
                            }
                        }
                        break;
                    }
                    case FAIL:
                        DoraemonTools.getStatistics().commitRateFail("DD", "super_huge_image_compress", "-1", "");
                        CompressEventDispatcher.getInstance().unregister(SuperHugeImageMediaId.this);
                        //upload original
                        uploadOriginalImage(pendingMessage, filePath, listener);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both files use the conversation id as upload name, replace existing files, and use v2 and
     * tag "im". Conversations with tag 16 switch both to CDN_ONLY. A missing message, conversation
     * or path returns without calling the listener.
     */
    private static void uploadSuperHugeImage(final Message message, final String originalFile, final String thumbFile,
                                             final boolean deleteThumb, final Uploader.UploadListener<UploadResponse> listener) {
        if (message == null || TextUtils.isEmpty(originalFile) || TextUtils.isEmpty(thumbFile) || message.conversation() == null) {
            return;
        }

        String conversationId = message.conversation().conversationId();
        //original image
        com.alibaba.wukong.upload.UploadParams originalImage = new com.alibaba.wukong.upload.UploadParams();
        originalImage.setUploadName(conversationId);
        originalImage.setFilePath(originalFile);
        originalImage.setReplaceExisting(true);
        originalImage.setUseV2(true);
        originalImage.setTag("im");

        //thumb
        com.alibaba.wukong.upload.UploadParams thumbImage = new com.alibaba.wukong.upload.UploadParams();
        thumbImage.setUploadName(conversationId);
        thumbImage.setFilePath(thumbFile);
        thumbImage.setReplaceExisting(true);
        thumbImage.setUseV2(true);
        thumbImage.setTag("im");

        if (message.conversation().tag() == 16L) {
            // tag为16的会话只使用CDN_ONLY
            originalImage.setAuthType(com.alibaba.wukong.upload.UploadParams.AuthType.CDN_ONLY);
            thumbImage.setAuthType(com.alibaba.wukong.upload.UploadParams.AuthType.CDN_ONLY);
        }

        // Adapts the upload service callbacks to the caller's listener. Progress values arrive as
        // long and are narrowed to int.
        com.alibaba.wukong.upload.UploadListener<UploadResponse> uploadListener = new com.alibaba.wukong.upload.UploadListener<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onProgress(long progress, long sum, int percent) {
                if (listener != null) {
                    listener.onProgress((int) progress, (int) sum, percent);
                }
            }

            public void handleSuccess(final UploadResponse response) {
                DoraemonTools.getStatistics().commitRateSuccess("DD", "super_huge_image_upload");
                if (response != null) {
                    logThumbUploadSuccess(response.getFileUrl());
                }
                // When success arrives on the main thread, thumbnail deletion and the caller's
                // onSuccess move to a background thread. Otherwise they run inline. In both cases
                // the file is deleted before onSuccess is called.
                if (Utils.isMainThread()) {
                    AndTools.getThread(LOG_TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            if (deleteThumb) {
                                try {
                                    // Only a thrown exception is logged. A false return from
                                    // delete goes unreported.
                                    new File(thumbFile).delete();
                                } catch (Exception e) {
                                    TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("Delete file fail", e.getMessage()));
                                }
                            }
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });

                } else {
                    if (deleteThumb) {
                        try {
                            new File(thumbFile).delete();
                        } catch (Exception e) {
                            TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("Delete file fail", e.getMessage()));
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onException(int errorCode, String message) {
                // The numeric error code is turned into a string for statistics, trace and the
                // caller's onException.
                DoraemonTools.getStatistics().commitRateFail("DD", "super_huge_image_upload", String.valueOf(errorCode), message);
                logThumbUploadFail(String.valueOf(errorCode), message);
                if (listener != null) {
                    listener.onException(String.valueOf(errorCode), message);
                }
            }
        };
        UploadService.getInstance().doUploadFile(originalImage, thumbImage, uploadListener, null);
    }

    /**
     * Fallback that uploads the original file alone, with the same naming and flags as the
     * two-file upload. It logs to logcat outside release mode and always writes a trace entry.
     */
    private static void uploadOriginalImage(final Message message, final String originalFile, final Uploader.UploadListener<UploadResponse> listener) {
        if (message == null || TextUtils.isEmpty(originalFile) || message.conversation() == null) {
            return;
        }

        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e("image_upload", StringUtils.concat("uploadOriginalImage: ", originalFile));
        }
        TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("uploadOriginalImage:", originalFile));

        String conversationId = message.conversation().conversationId();
        //original image
        com.alibaba.wukong.upload.UploadParams originalImage = new com.alibaba.wukong.upload.UploadParams();
        originalImage.setUploadName(conversationId);
        originalImage.setFilePath(originalFile);
        originalImage.setReplaceExisting(true);
        originalImage.setUseV2(true);
        originalImage.setTag("im");

        com.alibaba.wukong.upload.UploadListener<UploadResponse> uploadListener = new com.alibaba.wukong.upload.UploadListener<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                handleSuccess(response);
            }

            @Override
            public void onProgress(long progress, long sum, int percent) {
                if (listener != null) {
                    listener.onProgress((int) progress, (int) sum, percent);
                }
            }

            public void handleSuccess(final UploadResponse response) {
                DoraemonTools.getStatistics().commitRateSuccess("DD", "super_huge_image_upload");
                if (response != null) {
                    logThumbUploadSuccess(response.getFileUrl());
                }
                // Same thread handling as the two-file upload, without any file deletion.
                if (Utils.isMainThread()) {
                    AndTools.getThread(LOG_TAG).start(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });

                } else {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onException(int errorCode, String message) {
                DoraemonTools.getStatistics().commitRateFail("DD", "super_huge_image_upload", String.valueOf(errorCode), message);
                logThumbUploadFail(String.valueOf(errorCode), message);
                if (listener != null) {
                    listener.onException(String.valueOf(errorCode), message);
                }
            }
        };
        // Uses the single-file overload of doUploadFile.
        UploadService.getInstance().doUploadFile(originalImage, uploadListener, null);
    }


    private static void logThumbUpload(String filePath) {
        // The file size is logged only outside release mode and for a non-empty path. The trace
        // entry is always written, even for a null path.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && !TextUtils.isEmpty(filePath)) {
            Log.e("image_upload", StringUtils.concat("thumb image size: ", String.valueOf(new File(filePath).length())));
        }
        TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("thumb image upload: ", filePath));
    }

    private static void logThumbUploadSuccess(String filePath) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && !TextUtils.isEmpty(filePath)) {
            Log.e("image_upload", StringUtils.concat("thumb image upload success: ", filePath));
        }
        TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("thumb image success: ", filePath));
    }

    private static void logThumbUploadFail(String errorCode, String message) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e("image_upload", StringUtils.concat("thumb image upload fail: ", errorCode, ", ", message));
        }
        TraceUtils.logTraceError("im", LOG_TAG, StringUtils.concat("thumb image upload fail: ", errorCode, ",", message));
    }
}
