/*
 * Adapts the IUploadService interface to AIMMediaService so that a local file is uploaded and its
 * media id is reported back. The two overloads taking a plain path, one with an UploadObserver and
 * one with an UploadListener, are the only ones that call the media service. The File and
 * UploadParams overloads check for null and forward the path to one of them. Both paths fail fast
 * with -1 for missing input and 404 when the media service is absent. They then relay progress as
 * a percentage and finish with the media id or the AIMError's code and reason.
 */
package com.alibaba.wukong.im.adapter.service;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMFileAuthType;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMUploadFileListener;
import com.alibaba.android.ark.AIMUploadFileParam;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.utils.FileUtils;
import com.alibaba.wukong.upload.IUploadService;
import com.alibaba.wukong.upload.UploadController;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;

import java.io.File;

/**
 * 基于 AIMMediaService 的 IUploadService 实现类
 */
public class AIMUploadServiceImpl implements IUploadService {


    @Override
    public void doUploadFile(String uid, final UploadObserver observer) {

        // An empty or null path fails at once with -1; every observer call in this class passes an
        // empty string as its first argument.
        if (TextUtils.isEmpty(uid)) {
            if (observer != null) {
                observer.onUploadFail("", -1, "file path is null");
            }
            return;
        }
        // A missing media service reports 404 rather than -1, so callers can tell this setup
        // failure apart from bad input.
        final AIMMediaService aimMediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (aimMediaService == null) {
            if (observer != null) {
                observer.onUploadFail("", 404, "AIMMediaService is null");
            }
            return;
        }

        // The file type is derived from the path by FileUtils; the other arguments are fixed, with
        // STRICT_AUTH for every upload.
        AIMUploadFileParam aimUploadFileParam = new AIMUploadFileParam(uid, FileUtils.getFileType(uid), "im", AIMFileAuthType.STRICT_AUTH, 0);
        aimMediaService.UploadFile(aimUploadFileParam, new AIMUploadFileListener() {
            // Create and start events are ignored; only progress, success and failure reach the
            // observer.
            @Override
            public void OnCreate(String uuid) {

            }

            @Override
            public void OnStart() {

            }

            @Override
            public void OnProgress(long doneSize, long totalSize) {
                if (observer != null) {
                    // The percentage is computed in long arithmetic before the int cast: 50 of 200
                    // bytes gives 50*100/200 = 25, and a total of 0 gives 0 instead of a division
                    // by zero.
                    observer.updateUploadProgress("", (int) doneSize, (int) totalSize, totalSize > 0 ? (int) (doneSize * 100L / totalSize) : 0);
                }
            }

            @Override
            public void OnSuccess(String mediaId) {
                if (observer != null) {
                    // The media id returned by the service is the result the observer receives.
                    observer.onUploadFinished("", mediaId);
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (observer != null) {
                    // A null error is reported as code 0 with an empty reason.
                    observer.onUploadFail("", aimError != null ? aimError.code : 0, aimError != null ? aimError.reason : "");
                }
            }
        });
    }

    @Override
    public void doUploadStreamingFile(String uid, String name, UploadObserver observer, UploadController controller) {
        // No-op
    }

    public void doUploadFile(String filePath, UploadParams thumbInfo, UploadListener<UploadResponse> callback, UploadController controller) {
        // No-op
    }

    @Override
    public void reset() {
        // No-op
    }

    /**
     * The file is forwarded by absolute path, so the path overload's empty check and service
     * lookup apply unchanged.
     */
    @Override
    public void doUploadFile(File attachment, UploadObserver observer) {
        if (attachment == null) {
            if (observer != null) {
                observer.onUploadFail("", -1, "file is null");
            }
            return;
        }
        doUploadFile(attachment.getAbsolutePath(), observer);
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, UploadObserver observer) {
        if (uploadParams == null) {
            if (observer != null) {
                observer.onUploadFail("", -1, "uploadParams is null");
            }
            return;
        }
        doUploadFile(uploadParams.getFilePath(), observer);
    }

    /**
     * The controller is accepted but not passed on, so it has no effect on the upload.
     */
    @Override
    public void doUploadFile(UploadParams uploadParams, UploadObserver observer, UploadController controller) {
        if (uploadParams == null) {
            if (observer != null) {
                observer.onUploadFail("", -1, "uploadParams is null");
            }
            return;
        }
        doUploadFile(uploadParams.getFilePath(), observer);
    }

    @Override
    public void doUploadFile(final String filePath, final UploadListener<UploadResponse> listener) {
        // This overload matches the observer variant, with the same -1 and 404 codes and the same
        // percent formula, but it passes sizes to the listener as longs.
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onException(-1, "file path is null");
            }
            return;
        }
        final AIMMediaService aimMediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (aimMediaService == null) {
            if (listener != null) {
                listener.onException(404, "AIMMediaService is null");
            }
            return;
        }
        AIMUploadFileParam aimUploadFileParam = new AIMUploadFileParam(filePath, FileUtils.getFileType(filePath), "im", AIMFileAuthType.STRICT_AUTH, 0);
        aimMediaService.UploadFile(aimUploadFileParam, new AIMUploadFileListener() {
            @Override
            public void OnCreate(String uuid) {

            }

            @Override
            public void OnStart() {

            }

            @Override
            public void OnProgress(long doneSize, long totalSize) {
                if (listener != null) {
                    listener.onProgress(doneSize, totalSize, totalSize > 0 ? (int) (doneSize * 100L / totalSize) : 0);
                }
            }

            @Override
            public void OnSuccess(String mediaId) {
                if (listener != null) {
                    UploadResponse response = new UploadResponse();
                    // The single media id fills both the thumbnail URL and the file URL of the
                    // response.
                    response.setThumbUrl(mediaId);
                    response.setFileUrl(mediaId);
                    listener.onSuccess(response);
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (listener != null) {
                    listener.onException(aimError != null ? aimError.code : 0, aimError != null ? aimError.reason : "");
                }
            }
        });
    }

    @Override
    public void doUploadFile(UploadParams mediaInfo, UploadListener<UploadResponse> callback) {
        if (mediaInfo == null) {
            if (callback != null) {
                callback.onException(-1, "uploadParams is null");
            }
            return;
        }
        // The controller-free UploadParams overload forwards the file path to the listener
        // variant, like the one below.
        doUploadFile(mediaInfo.getFilePath(), callback);
    }

    @Override
    public void doUploadFile(UploadParams uploadParams, UploadListener<UploadResponse> callback, UploadController controller) {
        if (uploadParams == null) {
            if (callback != null) {
                callback.onException(-1, "uploadParams is null");
            }
            return;
        }
        doUploadFile(uploadParams.getFilePath(), callback);
    }

    @Override
    public void doUploadFile(UploadParams largeParams, UploadParams smallParams, UploadListener<UploadResponse> callback, UploadController controller) {
        // No-op
    }

    @Override
    public void doUploadStreamingFile(UploadParams uploadParams, UploadListener<UploadResponse> callback, UploadController controller) {
        // No-op
    }

    @Override
    public void onUploadFinished(String fileId, Runnable r) {
        // No-op
    }

}
