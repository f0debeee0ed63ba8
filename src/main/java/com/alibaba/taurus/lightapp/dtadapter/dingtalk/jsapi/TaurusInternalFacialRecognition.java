/*
 * Handles detectFace for mode 0 by taking a photo with the system camera, saving it to the
 * gallery, uploading it through IMMediaService and returning the media path to the page. The flow
 * spans separate calls. detectFace stores the reply callback in a field, checkCameraAndCapture
 * asks for permissions, and launchCamera creates the output file and starts the camera.
 * onActivityResult later resumes with the photoFile field. Because callBack is a field, a new
 * detectFace call made before the camera returns replaces it, and the later result goes to the
 * newer request.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.internal.facerecognition2.FaceRecognitionSelector;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.utils.permission.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TaurusInternalFacialRecognition extends FaceRecognitionSelector {
    // 拍照时请求码
    private static final int REQUEST_IMAGE_CAPTURE = 100;

    // H5回调
    private JsonResCallBack callBack = null;
    // 拍照后的文件
    private File photoFile = null;
    // 拍照后的文件地址
    private Uri photoUri = null;

    @Override
    @PluginAction(async = false)
    public ActionResponse detectFace(final com.alibaba.lightapp.runtime.ActionRequest request) {
        // Missing arguments fail with code 16, while the other failures in this class use 3, 4 or
        // -1.
        if (request.args == null) {
            fail(buildErrorResult(16, "args is null"), request.callbackId);
            return ActionResponse.furtherResponse();
        }
        // A missing mode reads as -1; any mode other than 0 falls to the empty default, and no
        // reply is sent.
        int mode = request.args.optInt("mode", -1);
        // 只处理 mode 为 0 的拍照
        switch (mode) {
            case 0:
                try {
                    // Stored before the camera check because every later step, including the
                    // permission callbacks and onActivityResult, reports through this field.
                    callBack = new DefaultTinyJsonResCallBack(this, request);
                    // getContext is cast to Activity; if it is not one, the exception is caught
                    // below and the request fails with code 3.
                    checkCameraAndCapture((Activity) getContext());
                } catch (Exception e) {
                    fail(buildErrorResult(3, e.getMessage()), request.callbackId);
                }
                break;
            default:
        }
        return ActionResponse.furtherResponse();
    }

    /**
     * 判断是否需要调用相机
     *
     * @param activity activity
     * @return 始终返回 true
     */
    private boolean checkCameraAndCapture(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle the capture intent, the page gets error 4 without any permission
        // request.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // 判断设备是否支持拍照，如果不支持，直接向H5返回
            callBack.onError(new ErrorMessage("4", "no devices"));

        } else {
            // 申请相机和存储权限后拍照
            PermissionUtil.with(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .onGranted(() -> launchCamera(activity, intent))
                .onDenied(this::denyPermission)
                .request();
        }
        return true;
    }

    /**
     * 调用相机
     *
     * @param activity activity
     * @param intent   intent
     */
    private void launchCamera(Activity activity, Intent intent) {
        try {
            photoFile = createImageFile(activity);
        } catch (IOException e) {
            // 创建文件失败时直接向H5返回
            callBack.onError(new ErrorMessage("3", "no Permission"));
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {//android7.0及以上。
            photoUri = FileProvider.getUriForFile(activity, AppUtil.getPackageName(activity) + ".fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        // EXTRA_OUTPUT makes the camera write the full image into photoFile, which is why the
        // result intent's data is never read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 开启相机拍照
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    private void denyPermission() {
        // 用户拒绝权限时向H5返回
        callBack.onError(new ErrorMessage("3", "no Permission"));
    }

    /**
     * 创建拍照保存的临时文件
     *
     * @param context context
     * @return 返回拍照保存的文件
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = System.currentTimeMillis() + "";
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts a generated part between the prefix and ".jpg", so two calls in
        // the same millisecond still get different files.
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; the photo handling below runs for every result but
        // acts only on REQUEST_IMAGE_CAPTURE.
        super.onActivityResult(requestCode, resultCode, data);
        handleCameraResult(requestCode, resultCode, data);
    }

    /**
     * 用户拍照返回的结果处理
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        // A null callback means no mode-0 request has run on this instance, so there is nobody to
        // answer.
        if (callBack == null) {
            GDLogUtil.e(TAG, "TaurusBizUtil", "callBack is null");
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // The file is inserted into the gallery before the upload starts, and the page is
                // answered only from the upload callback. A cancelled capture uses the code "-1"
                // so the page can tell it apart from a failure.
                if (resultCode == Activity.RESULT_OK && photoFile != null) {
                    Log.e("TakePhotoServiceImpl", "Uri==photo" + Uri.fromFile(photoFile));
                    //保存到相册
                    saveToGallery(DinggovAppContext.getApplication(), photoFile);
                    // 上传到服务器
                    uploadPhoto(photoFile.getAbsolutePath());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // 取消拍照
                    callBack.onError(new ErrorMessage("-1", "cancel"));
                } else {
                    // 拍照出错
                    callBack.onError(new ErrorMessage("3", "photoFile == null or resultCode != RESULT_OK"));
                }
                return;
            default:
        }
    }

    /**
     * 保存到相册
     *
     * @param context context
     * @param file    file
     */
    private void saveToGallery(Context context, File file) {
        if (file == null) {
            return;
        }
        insertMediaStore(context, file);
    }

    /**
     * 将图片插入到系统图库
     */
    private void insertMediaStore(Context context, File file) {
        long current = System.currentTimeMillis();
        ContentValues values = buildImageValues(file, current);
        // DATE_TAKEN is in milliseconds, while the DATE_ADDED and DATE_MODIFIED values set in
        // buildImageValues are in seconds.
        values.put(MediaStore.Images.Media.DATE_TAKEN, current);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private ContentValues buildImageValues(File file, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        // The timestamp is divided by 1000 because these columns hold seconds: 12345 ms becomes
        // 12.
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeStamp / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeStamp / 1000);
        // DATA holds the absolute path of the photo, so the gallery entry points at the same file
        // that is uploaded.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        return values;
    }


    /**
     * 上传拍照图片到服务器
     */
    private void uploadPhoto(String url) {
        IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        // fetchMediaUrl receives the local file path; the id it returns is turned back into a path
        // by getLocalMediaPath for the reply.
        mediaService.fetchMediaUrl(url, new CallbackWrapper() {
            @Override
            public void onSuccess(Object mediaId) {
                onUploadSuccess((String) mediaId);
            }

            public void onUploadSuccess(String mediaId) {
                // An empty id counts as a failed upload. Only onSuccess is overridden here, so the
                // page is answered only when the wrapper calls it.
                if (!TextUtils.isEmpty(mediaId)) {
                    // 上传成功
                    String url = mediaService.getLocalMediaPath(mediaId);
                    JSONObject result = new JSONObject();
                    List<String> urls = new ArrayList<String>();
                    urls.add(url);
                    // The reply has the shape {"url": [path], "smileFaceScore": 0, "photoStatus":
                    // 0}; both numbers are fixed, since no face scoring takes place in this class.
                    result.put("url", urls);
                    result.put("smileFaceScore", 0);
                    result.put("photoStatus", 0);
                    // 返回H5结果
                    callBack.onSuccess(new JsonWrapper(result));
                } else {
                    // 上传失败
                    callBack.onError(new ErrorMessage("3", "handle uploadMedia fail"));
                }
            }

        });
    }
}
