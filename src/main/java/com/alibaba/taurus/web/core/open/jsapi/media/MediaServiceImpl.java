/*
 * Exposes two JS bridge calls, takePhoto and shootVideo, that start the device camera app and
 * return the captured file's absolute path through the callback. process picks the handler by
 * name. The handler first checks that some app can handle the capture intent and that a WebService
 * exists. It then builds a result listener and requests camera and storage permissions. Only on
 * grant does it create a file in the app's external files directory, wrap it in a URI, register
 * the listener and start the capture activity. The listener reads the photoFile or videoFile field
 * set just before launch, so each new launch replaces the file an earlier pending result would
 * see. On success the file is also inserted into MediaStore; cancel, storage failure and missing
 * camera app are sent as the codes "-1", "3" and "4" through onSuccessString.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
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

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.service.TaurusOnH5ActivityResult;
import com.alibaba.taurus.web.service.WebService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaServiceImpl implements JsApiService
{

    /**
     * 日志标签
     */
    private static final String TAG = "MediaServiceImpl";

    /**
     * 拍照结果请求码
     */
    private static final int takePhotoRequestCode = 100;

    /**
     * 照片地址
     */
    private File photoFile = null;

    /**
     * 拍照返回的结果
     */
    private Uri photoUri = null;


    /**
     * 拍摄请求码
     */
    private static final int shootVideoRequestCode = 101;

    /**
     *  takePhoto API
     */
    private static final String takePhotoApiName = "takePhoto";

    /**
     * shootVideo API
     */
    private static final String shootVideoApiName = "shootVideo";

    /**
     * 视频地址
     */
    private File videoFile;

    /**
     * 拍摄视频返回的结果
     */
    private Uri videoUri;


    /**
     * 向拍照服务 暴露提供的拍照API
     */
    @Override
    public List<String> getApiNameList()
    {
        // process matches against these same constants, so a new API must be added both here and
        // in the switch below.
        List<String> apiList = new ArrayList<String>();
        apiList.add(takePhotoApiName);
        apiList.add(shootVideoApiName);
        return apiList;
    }


    /**
     * 处理拍照service请求JSAPI
     *
     * @param apiName     JSAPI名字
     * @param jsApiParams JSAPI参数
     */
    @Override
    public boolean process(final String apiName, final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack)
    {

        // A null or empty name returns false, meaning "not handled"; without this check the String
        // switch would throw NullPointerException on null.
        if(TextUtils.isEmpty(apiName))
        {
            return false;
        }
        // Names matching neither case reach the default branch and leave ret false.
        boolean ret = false;
        switch (apiName)
        {
            case takePhotoApiName :
                ret = takePhoto(jsApiParams,jsApiCallBack);
                break;
            case shootVideoApiName :
                ret = shootVideo(jsApiParams,jsApiCallBack);
                break;
            default:
        }

        return ret;
    }

    /**
     * 拍照
     */
    private boolean takePhoto(final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack)
    {
        // 创建一个激活拍照应用的Intent请求
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 判定设备上是否有拍照应用可响应这个Intent
        if (takePhotoIntent.resolveActivity(jsApiParams.getActivity().getPackageManager()) == null)
        {
            // 设备上没有可响应拍照的应用，回调摄像头不可用的错误码
            jsApiCallBack.onSuccessString("4");
            // True means the call was handled and its code already delivered, not that a capture
            // took place.
            return true;
        }

        // 获取WebService，用于接收Activity结果
        final WebService webService = BundlePlatform.getService(WebService.class);

        // WebService不可用，回调失败
        if (webService == null)
        {
           // 没有提供webService
            jsApiCallBack.onError("3",
                    "webservice is null");
            return true;
        }

        // 处理拍照返回的结果
        final TaurusOnH5ActivityResult onH5ActivityResult = new
                TaurusOnH5ActivityResult()
                {

                    // Runs after the capture activity returns; the requestCode check keeps results
                    // from other requests routed to this listener from being treated as a photo.
                    @Override
                    public void onGetResult(int requestCode, int resultCode, Intent intent)
                    {
                        switch (requestCode)
                        {
                            case takePhotoRequestCode :
                                // Result codes other than OK and CANCELED send no reply to the
                                // page.
                                if (resultCode == Activity.RESULT_OK)
                                {
                                    // photoFile is read from the field at result time, so it holds
                                    // whatever the latest launchCamera call assigned.
                                    if (photoFile != null)
                                    {

                                        Log.e("TakePhotoServiceImpl", "Uri==photo"+Uri.fromFile(photoFile));
                                        // Registers the file with MediaStore before replying so
                                        // gallery apps can list it; the page gets only the path,
                                        // shaped like .../Pictures/JPEG_<millis>_<random>.jpg.
                                        addImageToGallery(jsApiParams.getActivity(), photoFile);
                                        JSONObject data = new JSONObject();
                                        data.put("path", photoFile.getAbsolutePath());
                                        jsApiCallBack.onSuccess(data);

                                    } else
                                    {
                                        // 照片存储失败
                                        jsApiCallBack.onSuccessString("3");
                                    }
                                } else if (resultCode == Activity.RESULT_CANCELED)
                                {
                                    // 点击取消，或后退，回调取消事件
                                    jsApiCallBack.onSuccessString("-1");
                                }

                                break;
                            default:
                                break;
                        }
                    }
                };

        // The file is created only inside the grant callback, so a denied permission leaves no
        // empty file behind.
        PermissionUtil.with(jsApiParams.getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_EXTERNAL_STORAGE}).onGranted(() ->
            {
                launchCamera(jsApiParams, jsApiCallBack, takePhotoIntent, webService, onH5ActivityResult);
            })
                .onDenied(() -> notifyCancelled(jsApiCallBack))
                .request();

        // Returns at once; the photo result arrives later through the listener.
        return true;
    }

    /**
     * Order matters here: the file must exist before its URI is built, and the listener must be
     * registered before startActivityForResult so the result has a receiver.
     */
    private void launchCamera(final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack, Intent takePhotoIntent, WebService webService, TaurusOnH5ActivityResult onH5ActivityResult) {
        // 创建一个存放照片的文件
        try {
            // createTempFile creates an empty file on disk; an IOException sends "3" and returns
            // before any activity starts.
            this.photoFile = createImageFile(jsApiParams.getActivity());
        } catch (IOException e) {
            // 文件创建失败，回调拍照失败
            jsApiCallBack.onSuccessString("3");
            return;
        }

        // 获取路径
        if (Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
            this.photoUri = FileProvider.getUriForFile(jsApiParams.getActivity(),
                    AppUtil.getPackageName(jsApiParams.getActivity())+".fileprovider", photoFile);
        }else {
            this.photoUri = Uri.fromFile(photoFile);
        }
        // 将照片文件保存到设备的存储空间
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.photoUri);
        // 激活设备上已有的拍照应用，激活拍照
        webService.setActivityResultListener(onH5ActivityResult);
        // The camera app writes straight into photoUri, so the result listener ignores the
        // returned intent and uses photoFile.
        jsApiParams.getActivity().startActivityForResult(takePhotoIntent, takePhotoRequestCode);
    }

    /**
     * A permission denial uses the same "-1" code as a user cancel, so the page sees both the same
     * way.
     */
    private static void notifyCancelled(JsApiCallBack jsApiCallBack)
    {
        jsApiCallBack.onSuccessString("-1");
    }

    /**
     * 拍摄
     */
    private boolean shootVideo(final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack){

        // 创建一个激活拍摄应用的Intent请求
        final Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // 判定设备上是否有拍摄应用可响应这个Intent
        if (takeVideoIntent.resolveActivity(jsApiParams.getActivity().getPackageManager()) == null)
        {
            // 设备上没有可响应拍摄的应用，回调摄像头不可用的错误码
            jsApiCallBack.onSuccessString("4");
            return true;
        }

        // 获取WebService，用于接收Activity结果
        final WebService webService = BundlePlatform.getService(WebService.class);

        // WebService不可用，回调失败
        if (webService == null)
        {
            // 没有提供webService
            jsApiCallBack.onError("3",
                    "webservice is null");
            return true;
        }
        // 处理拍摄返回的结果
        final TaurusOnH5ActivityResult onH5ActivityResult = new
                TaurusOnH5ActivityResult()
                {

                    @Override
                    public void onGetResult(int requestCode, int resultCode, Intent intent)
                    {
                        switch (requestCode)
                        {
                            // Mirrors the photo listener: OK with a file returns its path, OK
                            // without one returns "3", CANCELED returns "-1".
                            case shootVideoRequestCode :
                                if (resultCode == Activity.RESULT_OK)
                                {
                                    // videoFile is the field assigned in the grant callback below,
                                    // read at result time.
                                    if (videoFile != null)
                                    {

                                        Log.e("TakePhotoServiceImpl", "Uri==vedio"+Uri.fromFile(videoFile));
                                        addVideoToGallery(jsApiParams.getActivity(), videoFile);
                                        JSONObject data = new JSONObject();
                                        data.put("path", videoFile.getAbsolutePath());
                                        jsApiCallBack.onSuccess(data);

                                    } else
                                    {
                                        // 录制视频存储失败
                                        jsApiCallBack.onSuccessString("3");
                                    }
                                } else if (resultCode == Activity.RESULT_CANCELED)
                                {
                                    // 点击取消，或后退，回调取消事件
                                    jsApiCallBack.onSuccessString("-1");
                                }
                                break;
                            default:
                                break;
                        }
                    }
        };

        // Unlike takePhoto, file creation, URI choice and launch are done inline in this callback
        // rather than in a helper.
        PermissionUtil.with(jsApiParams.getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE}).onGranted(new Runnable() {
            @Override
            public void run() {
                // 限制录制时间:限制为60秒
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                try
                {
                    // Assigned before the URI is built and the activity starts, which is the value
                    // the listener later reads.
                    videoFile = createVideoFile(jsApiParams.getActivity());
                } catch (IOException e)
                {
                    jsApiCallBack.onSuccessString("3");
                    return;
                }
                // 获取路径
                if (Build.VERSION.SDK_INT>=24) {//判读版本是否在7.0以上
                    videoUri = FileProvider.getUriForFile(jsApiParams.getActivity(),
                            AppUtil.getPackageName(jsApiParams.getActivity())+".fileprovider", videoFile);

                }else {
                    videoUri = Uri.fromFile(videoFile);
                }
                // Registered before startActivityForResult, as in launchCamera, so the result is
                // not lost.
                webService.setActivityResultListener(onH5ActivityResult);
                // 激活设备上已有的拍摄应用，开始拍摄
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                jsApiParams.getActivity().startActivityForResult(takeVideoIntent, shootVideoRequestCode);
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                jsApiCallBack.onSuccessString("-1");
            }
        }).request();
        return true;
    }

    /**
     * Builds a name like "JPEG_<millis>_" plus the random digits createTempFile inserts, with
     * ".jpg", in the app's external Pictures directory; if getExternalFilesDir returns null,
     * createTempFile falls back to the default temp directory.
     */
    private File createImageFile(Context context) throws IOException {
        String timeStamp = System.currentTimeMillis()+"";
        // 创建文件名
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // 创建文件
        File image = File.createTempFile(
                imageFileName,  /* 前缀 */
                ".jpg",         /* 后缀 */
                storageDir      /* 目录 */
        );

        return image;
    }

    /**
     * The prefix "VID_<millis>" has no trailing underscore, so the random digits follow the
     * timestamp directly, e.g. VID_<millis><random>.mp4.
     */
    private File createVideoFile(Context context) throws IOException {
        // 创建文件目录
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        String timeStamp = System.currentTimeMillis()+"";
        // 创建文件名
        String imageFileName = "VID_"+ timeStamp;

        // 创建文件
        File video = File.createTempFile(
                imageFileName, /* 前缀 */
                ".mp4",         /* 后缀 */
                storageDir      /* 目录 */
        );
        return video;
    }

    /**
     * 相册添加文件
     */
    private void addImageToGallery(final Context context, final File imageFile) {
        // Null guard; the current callers already checked the file before calling.
        if(null == imageFile) return;
        insertImage(context, imageFile);
    }

    /**
     * 相册添加文件
     */
    private void addVideoToGallery(final Context context, final File videoFile) {
        if(null == videoFile) return;
        insertVideo(context, videoFile);
    }

    /**
     * Builds the columns common to images and videos. MediaStore date-added and date-modified are
     * in seconds, so milliseconds are divided by 1000, e.g. 1500 ms becomes 1. SIZE is read from
     * the file after capture, so it reflects the bytes the camera wrote.
     */
    private ContentValues buildMediaValues(final File mediaFile,final long timestamp){
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, mediaFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, mediaFile.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.MediaColumns.DATA, mediaFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, mediaFile.length());
        return values;
    }

    private void insertImage(Context context, File imageFile) {
        final long nowMillis = System.currentTimeMillis();
        ContentValues values = buildMediaValues(imageFile,nowMillis);
        // DATE_TAKEN is in milliseconds, unlike the two seconds-based dates, so nowMillis goes in
        // undivided.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, nowMillis);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver contentResolver = context.getContentResolver();
        // The row URI returned by insert is not used; the page is answered with the file path
        // alone.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void insertVideo(Context context, File videoFile) {
        final long nowMillis = System.currentTimeMillis();
        ContentValues values = buildMediaValues(videoFile,nowMillis);
        // Same scheme as insertImage, but with the video DATE_TAKEN column, the video MIME type
        // and the video table.
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, nowMillis);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

}
