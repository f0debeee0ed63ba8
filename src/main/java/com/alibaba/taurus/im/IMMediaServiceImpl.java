/*
 * Wraps the AIM media service behind the IMMediaService interface. Media id lookups go straight to
 * MediaIdUtils. Uploads, downloads and cancellations fetch the service from AimServiceManager on
 * each call and adapt its listener callbacks onto the caller's callbacks. The class keeps no state
 * of its own, so calls are independent. When the service is absent, the upload and download
 * methods report failure at once and the cancel methods do nothing. Failures carry the AIM error
 * code as text, or "-1" when no error object arrives, and in uploadMedia and downloadMedia one
 * exact developer message is turned into a cancel event.
 */
package com.alibaba.taurus.im;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.android.ark.AIMDownloadFileListener;
import com.alibaba.android.ark.AIMDownloadFileParam;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMFileAuthType;
import com.alibaba.android.ark.AIMMediaService;
import com.alibaba.android.ark.AIMUploadFileListener;
import com.alibaba.android.ark.AIMUploadFileParam;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.model.media.IMDownloadListener;
import com.alibaba.taurus.im.base.model.media.IMDownloadParams;
import com.alibaba.taurus.im.base.model.media.IMUploadListener;
import com.alibaba.taurus.im.base.model.media.IMUploadParams;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.utils.FileUtils;

/**
 * 能力：文件(视频、音频、图片等)相关操作
 */
public class IMMediaServiceImpl implements IMMediaService {

    /**
     * Query key appended to download URLs in downloadMedia; the presence check there matches this
     * text anywhere in the URL, not only as a parameter name.
     */
    private static final String BIZ_TYPE_KEY = "bizType";
    /**
     * 默认bizType类型
     */
    private static final String DEFAULT_BIZ_TYPE = "im";

    /**
     * 根据传入的mediaId获取媒体地址
     *
     * @param mediaId 媒体资源号
     * @return 媒体地址
     */
    @Override
    public String getLocalMediaPath(String mediaId) {
        return MediaIdUtils.toUrl(mediaId);
    }

    /**
     * 根据IM消息对象获取媒体地址
     *
     * @param mediaId 媒体资源号
     * @param message IM消息
     * @return 媒体地址
     */
    @Override
    public String getMessageMediaPath(String mediaId, Message message) {
        return MediaIdUtils.toUrl(mediaId, message);
    }

    /**
     * 根据传入的mediaId获取本地缓存Key
     *
     * @param mediaId 媒体资源号
     * @return 存储在本地的key
     */
    @Override
    public String getMediaCacheKey(String mediaId) {
        return MediaIdUtils.getCacheKey(mediaId);
    }

    /**
     * 根据传入的mediaId判断当前资源是否已经缓存在本地
     *
     * @param mediaId 媒体资源号
     * @return 媒体是否已缓存在本地
     */
    @Override
    public boolean isMediaCached(String mediaId) {
        return MediaIdUtils.isLocalCached(mediaId);
    }

    /**
     * 上传本地文件获取 mediaId
     *
     * @param url      本地路径
     * @param callBack 回调返回 mediaId
     */
    @Override
    public void fetchMediaUrl(String url, final BaseServiceCallBack<String> callBack) {
        // Without a callback the result has nowhere to go, so the method returns before any upload
        // starts.
        if (callBack == null) {
            return;
        }
        // The service is looked up on every call rather than kept in a field, so a service that
        // becomes available later is picked up by the next call.
        AIMMediaService mediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (mediaService != null) {
            // Sends the path with a MIME type guessed from the path itself, the fixed "im" value,
            // strict auth and a trailing 0; only success and failure reach the callback, while
            // start, create and progress are dropped.
            mediaService.UploadFile(new AIMUploadFileParam(
                            url,
                            FileUtils.getMimeType(url),
                            DEFAULT_BIZ_TYPE,
                            AIMFileAuthType.STRICT_AUTH,
                            0), new AIMUploadFileListener() {
                        @Override
                        public void OnStart() {

                        }

                        @Override
                        public void OnCreate(String taskId) {

                        }

                        @Override
                        public void OnProgress(long current, long total) {

                        }

                        @Override
                        public void OnSuccess(String mediaId) {
                            callBack.onSuccess(mediaId);
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            // Builds the failure from the AIM error as its numeric code in text
                            // form plus its reason, or "-1" and "" when no error object arrives; a
                            // non-null error whose reason is null passes that null through.
                            callBack.onFailure(new BaseErrorMessage(aimError != null ? aimError.code + "" : "-1", aimError != null ? aimError.reason : ""));
                        }
                    }
            );
        } else {
            // Reported synchronously, before any upload, with the fixed code "404".
            callBack.onFailure(new BaseErrorMessage("404", "AIMMediaService is null"));
        }

    }

    /**
     * 上传本地媒体
     *
     * @param params         上传媒体相关参数
     * @param uploadListener 上传媒体监听
     */
    @Override
    public void uploadMedia(IMUploadParams params, final IMUploadListener uploadListener) {
        // The service is checked before the parameters, so a missing service takes precedence over
        // an empty path in the reported message.
        AIMMediaService amediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (amediaService == null) {
            if (uploadListener != null) {
                uploadListener.onFailure("-1", "AIMMediaService is null!");
            }
            return;
        }

        // A null or empty path is rejected here, and nothing reaches the AIM service.
        if (TextUtils.isEmpty(params.getFilePath())) {
            if (uploadListener != null) {
                uploadListener.onFailure("-1", "upload file path is empty!");
            }
            return;
        }

        // Extra, when set, replaces the MIME type guessed from the path, and the file name, when
        // set, fills the slot that fetchMediaUrl fills with "im"; for example, an empty extra and
        // the name "a.jpg" give the guessed MIME type and "a.jpg".
        AIMUploadFileParam uploadFileParam = new AIMUploadFileParam(
                params.getFilePath(),
                TextUtils.isEmpty(params.getExtra()) ? FileUtils.getMimeType(params.getFilePath()) : params.getExtra(),
                TextUtils.isEmpty(params.getFileName()) ? DEFAULT_BIZ_TYPE : params.getFileName(),
                AIMFileAuthType.STRICT_AUTH,
                0);

        // Each AIM callback is forwarded only when a listener was supplied, so with a null
        // listener the upload still runs but its events are discarded.
        amediaService.UploadFile(uploadFileParam, new AIMUploadFileListener() {
            @Override
            public void OnStart() {
                if (uploadListener != null) {
                    uploadListener.onStart();
                }
            }

            @Override
            public void OnCreate(String taskId) {
                if (uploadListener != null) {
                    uploadListener.onCreate(taskId);
                }
            }

            @Override
            public void OnProgress(long current, long total) {
                if (uploadListener != null) {
                    uploadListener.onProgress(current, total);
                }
            }

            @Override
            public void OnSuccess(String mediaId) {
                if (uploadListener != null) {
                    // A null media id is reported as an empty string, so the listener never
                    // receives null.
                    if (mediaId == null) {
                        uploadListener.onSuccess("");
                    } else {
                        uploadListener.onSuccess(mediaId);
                    }
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (uploadListener == null) {
                    return;
                }
                // A failure whose developer message equals this exact text is treated as a
                // cancelled task and goes to onCancel; any other text, including a null message,
                // is a failure.
                if (aimError != null && "file service cancel task success".equals(aimError.getDeveloperMessage())) {
                    uploadListener.onCancel();
                } else {
                    String errorCode = aimError == null ? "-1" : String.valueOf(aimError.code);
                    // Unlike fetchMediaUrl, a null or empty reason is normalised to "".
                    String reason = aimError != null && !TextUtils.isEmpty(aimError.reason) ? aimError.reason : "";
                    uploadListener.onFailure(errorCode, reason);
                }
            }
        });
    }

    /**
     * 取消媒体文件任务
     *
     * @param path 媒体文件任务标识
     */
    @Override
    public void deleteMedia(String path) {
        // Cancels using the given path as the task identifier; with no service the call is
        // silently ignored and no listener is told.
        AIMMediaService amediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (amediaService == null) {
            return;
        }

        amediaService.CancelFileTask(path);
    }

    /**
     * 下载媒体
     *
     * @param params           下载媒体相关参数
     * @param downloadListener 下载媒体监听
     */
    @Override
    public void downloadMedia(IMDownloadParams params, final IMDownloadListener downloadListener) {
        AIMMediaService amediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (amediaService == null) {
            if (downloadListener != null) {
                downloadListener.onFailure("-1", "AIMMediaService is null!");
            }
            return;
        }
        // Both the URL and the file name are required; if either is null or empty, the call fails
        // before the URL is rewritten.
        if (TextUtils.isEmpty(params.getUrl()) || TextUtils.isEmpty(params.getFileName())) {
            if (downloadListener != null) {
                downloadListener.onFailure("-1", "download file url or path is empty!");
            }
            return;
        }

        // Adds a bizType query unless the text "bizType" already appears anywhere in the url.
        // getSavePath() supplies its value, with "im" as the fallback. For example, a url U with
        // an empty save path becomes U?bizType=im, or U&bizType=im when U already has a query.
        String url = MediaIdUtils.toUrl(params.getUrl());
        if (!url.contains(BIZ_TYPE_KEY)) {
            url = url + (url.contains("?") ? "&" : "?") + BIZ_TYPE_KEY + "=" + (TextUtils.isEmpty(params.getSavePath()) ? DEFAULT_BIZ_TYPE : params.getSavePath());
        }

        // The rewritten URL and the file name become the download target; the listener adapter
        // below mirrors the upload one, including the null-to-empty result and the cancel check.
        amediaService.DownloadFile(new AIMDownloadFileParam(
                url,
                params.getFileName()
        ), new AIMDownloadFileListener() {
            @Override
            public void OnStart() {
                if (downloadListener != null) {
                    downloadListener.onStart();
                }
            }

            @Override
            public void OnCreate(String taskId) {
                if (downloadListener != null) {
                    downloadListener.onCreate(taskId);
                }
            }

            @Override
            public void OnProgress(long current, long total) {
                if (downloadListener != null) {
                    downloadListener.onProgress(current, total);
                }
            }

            @Override
            public void OnSuccess(String result) {
                if (downloadListener != null) {
                    // A null result becomes "", as in uploadMedia.
                    if (result == null) {
                        downloadListener.onSuccess("");
                    } else {
                        downloadListener.onSuccess(result);
                    }
                }
            }

            @Override
            public void OnFailure(AIMError aimError) {
                if (downloadListener == null) {
                    return;
                }
                if (aimError != null && "file service cancel task success".equals(aimError.getDeveloperMessage())) {
                    downloadListener.onCancel();
                } else {
                    String errorCode = aimError == null ? "-1" : String.valueOf(aimError.code);
                    String reason = aimError != null && !TextUtils.isEmpty(aimError.reason) ? aimError.reason : "";
                    downloadListener.onFailure(errorCode, reason);
                }
            }
        });
    }

    /**
     * 取消一个媒体资源的异步任务(上传/下载)
     *
     * @param mediaId 媒体ID
     */
    @Override
    public void cancelMediaTask(String mediaId) {
        // Same cancellation call as deleteMedia, keyed by media id instead of path; both do
        // nothing when the service is absent.
        AIMMediaService amediaService = AimServiceManager.Companion.getInstance().getMediaService();
        if (amediaService == null) {
            return;
        }

        amediaService.CancelFileTask(mediaId);
    }

    /**
     * 根据文件名称获取icon
     *
     * @param fileName 文件名称
     */
    @Override
    public Drawable getMediaIcon(String fileName) {
        // Maps the file name to an icon resource id through IMUtils and loads it from the
        // application's resources, so no Activity context is needed.
        return DinggovAppContext.getApplication().getResources().getDrawable(IMUtils.getFileIconResource(fileName));
    }

    /**
     * 根据传入的类型获取对应图片格式
     */
    @Override
    public String getMediaName(int type) {
        // The int type is handed to IMUtils unchanged; which extension each value yields is
        // decided there.
        return IMUtils.getImageFileExtension(type);
    }
}
