/*
 * Routes share requests for links, images, files, folders, audio, video and encrypted files to the
 * IMShareService obtained from BundlePlatform, wrapping each model in the matching share handler.
 * Audio, video and encrypted-file models all go through shareFile. shareText and forwardText turn
 * a local path into an image or file model after checking that the file exists and is non-empty.
 * Results arrive as true on success or as a BaseErrorMessage on failure; a cancel becomes a "-1"
 * failure for images and files but is not reported for links and folders. If no share service is
 * registered, the callback is never called.
 */
package com.alibaba.taurus.im;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.im.base.IMMessageShareService;
import com.alibaba.taurus.im.base.model.share.AudioModel;
import com.alibaba.taurus.im.base.model.share.EncryptFileModel;
import com.alibaba.taurus.im.base.model.share.FileModel;
import com.alibaba.taurus.im.base.model.share.FolderModel;
import com.alibaba.taurus.im.base.model.share.ImageModel;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.im.base.model.share.VideoModel;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.share.IMShareCallback;
import com.alibaba.taurus.im.share.IMShareService;
import com.alibaba.taurus.im.share.handler.FileShareHandler;
import com.alibaba.taurus.im.share.handler.FolderShareHandler;
import com.alibaba.taurus.im.share.handler.ImageShareHandler;
import com.alibaba.taurus.im.share.handler.LinkShareHandler;

import java.io.File;

public class IMMessageShareServiceImpl implements IMMessageShareService {

    /**
     * 分享链接
     *
     * @param activity 当前界面的Activity
     * @param model    链接对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareLink(Activity activity, final LinkModel model, BaseServiceCallBack<Boolean> callback) {
        // Sharing and forwarding a link take the same path; all validation happens in forwardLink.
        forwardLink(activity, model, callback);
    }

    /**
     * 分享本地图片
     */
    @Override
    public void shareText(Activity activity, String path, BaseServiceCallBack<Boolean> callback) {
        // The path is shared as an image, not as text; a null or empty path fails with code 11001
        // and the invalid-link message.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailure(new BaseErrorMessage("11001", activity.getString(R.string.taurus_im_invalid_link_params)));
            }
            return;
        }

        File file = new File(path);

        // Missing and zero-length files both fail with 11001, so an empty file never reaches the
        // share service.
        if (!file.exists() || file.length() == 0) {
            if (callback != null) {
                callback.onFailure(new BaseErrorMessage("11001", activity.getString(R.string.image_file_not_exist)));
            }
            return;
        }

        ImageModel imageModel = new ImageModel();
        imageModel.path = path;
        // Only the path and the on-disk size are set on the image model before it is shared.
        imageModel.picSize = file.length();
        shareImage(activity, imageModel, callback);
    }

    /**
     * 分享本地文件
     */
    @Override
    public void forwardText(Activity activity, String path, BaseServiceCallBack<Boolean> callback) {
        // Shares a local path as a file; the same 11001 checks apply, using the file-not-exist
        // message instead of the image one.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onFailure(new BaseErrorMessage("11001", activity.getString(R.string.taurus_im_invalid_link_params)));
            }
            return;
        }

        File file = new File(path);

        if (!file.exists() || file.length() == 0) {
            if (callback != null) {
                callback.onFailure(new BaseErrorMessage("11001", activity.getString(R.string.file_not_exist)));
            }
            return;
        }

        // Name, path and length all come from the File, so a path such as /x/report.pdf yields the
        // file name report.pdf.
        FileModel fileModel = new FileModel();
        fileModel.fileName = file.getName();
        fileModel.path = file.getPath();
        fileModel.size = file.length();

        shareFile(activity, fileModel, callback);
    }

    /**
     * 转发链接
     *
     * @param activity 当前界面的Activity
     * @param model    链接对象
     * @param callback 分享结果的回调
     */
    @Override
    public void forwardLink(Activity activity, final LinkModel model, final BaseServiceCallBack<Boolean> callback) {
        // A null model, or one without a URL, fails with 11001 before any handler is built.
        if (model == null || TextUtils.isEmpty(model.url)) {
            if (callback != null) {
                callback.onFailure(new BaseErrorMessage("11001", activity.getString(R.string.taurus_im_invalid_link_params)));
            }
            return;
        }
        LinkShareHandler shareHandler = new LinkShareHandler(model);
        // The service is looked up on each call; if none is registered the method returns without
        // calling back, so a caller waiting on the callback gets no result.
        IMShareService shareService = BundlePlatform.getService(IMShareService.class);
        if (shareService != null) {
            shareService.share(shareHandler, new IMShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage(code, message));
                    }
                }

                // Cancel is not reported for links, so a cancelled link share leaves the callback
                // without any result.
                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 分享图片消息
     *
     * @param activity 当前界面的Activity
     * @param model    图片对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareImage(Activity activity, ImageModel model, BaseServiceCallBack<Boolean> callback) {
        // No validation happens here; the model goes straight into the handler, and shareText does
        // its own checks before reaching this.
        ImageShareHandler imageShareHandler = new ImageShareHandler(model);
        IMShareService shareService = BundlePlatform.getService(IMShareService.class);
        if (shareService != null) {
            shareService.share(imageShareHandler, new IMShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage(code, message));
                    }
                }

                // Unlike links and folders, a cancel is reported as a failure with code -1 and a
                // fixed message.
                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage("-1", "用户取消"));
                    }
                }
            });
        }
    }

    /**
     * 分享语音
     *
     * @param activity 当前界面的Activity
     * @param model    语音对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareAudio(Activity activity, AudioModel model, BaseServiceCallBack<Boolean> callback) {
        // Audio models are passed to shareFile, so they use the file handler and its
        // cancel-as-failure behaviour.
        shareFile(activity, model, callback);
    }

    /**
     * 分享视频
     *
     * @param activity 当前界面的Activity
     * @param model    视频对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareVideo(Activity activity, VideoModel model, BaseServiceCallBack<Boolean> callback) {
        shareFile(activity, model, callback);
    }

    /**
     * 分享文件
     *
     * @param activity 当前界面的Activity
     * @param model    文件对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareFile(Activity activity, FileModel model, BaseServiceCallBack<Boolean> callback) {
        // This is also the target of forwardText, shareAudio, shareVideo and shareEncryptFile.
        FileShareHandler fileShareHandler = new FileShareHandler(model);
        IMShareService shareService = BundlePlatform.getService(IMShareService.class);
        if (shareService != null) {
            shareService.share(fileShareHandler, new IMShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage(code, message));
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage("-1", "用户取消"));
                    }
                }
            });
        }
    }

    /**
     * 分享文件夹
     *
     * @param activity 当前界面的Activity
     * @param model    文件夹对象
     * @param callback 分享结果的回调
     */
    @Override
    public void shareFolder(Activity activity, FolderModel model, BaseServiceCallBack<Boolean> callback) {
        FolderShareHandler folderShareHandler = new FolderShareHandler(model);
        IMShareService shareService = BundlePlatform.getService(IMShareService.class);
        if (shareService != null) {
            shareService.share(folderShareHandler, new IMShareCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if (callback != null) {
                        callback.onFailure(new BaseErrorMessage(code, message));
                    }
                }

                // Folder cancels are swallowed in the same way as link cancels.
                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Encrypted files take the plain file share path, with no extra handling here.
     */
    @Override
    public void shareEncryptFile(Activity activity, EncryptFileModel model, BaseServiceCallBack<Boolean> callback) {
        shareFile(activity, model, callback);
    }
}
