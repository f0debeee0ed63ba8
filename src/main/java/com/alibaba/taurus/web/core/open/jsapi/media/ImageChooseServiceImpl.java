/*
 * Serves dgChooseImage by opening the album picker and answering the page once, through a one-shot
 * local broadcast receiver. launchImagePicker reads enableVideo, which defaults to true, and
 * registers the receiver for the cancel, result and crop actions. It then navigates to the album
 * with the result action as the target the album returns to. Result and crop broadcasts both carry
 * PhotoPickResult lists, and toJsonImages turns these into entries holding type, path and, for
 * existing files, size and modification time.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageChooseServiceImpl implements JsApiService {
    private static final String logTag = "FileChooseServiceImpl";
    private static final String albumCancelAction =
        "com.workapp.choose.picture.from.album.cancel";
    private static final String imageResultAction =
        "com.alibaba.taurus.web.jsapi.choose.image";
    private static final String pictureCropAction =
        "com.workapp.choose.pictire.from.crop";
    private static final String albumResultsExtra =
        "com.workapp.choose.pictire.from.album.results";
    private static final String pictureIdsExtra = "choose_picture_ids";
    /**
     * Used only as the request code of the album launch; this class reads the picked images from
     * broadcasts.
     */
    private static final int requestCode = 8;
    private static final String chooseImageApi = "dgChooseImage";

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(chooseImageApi);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callback) {
        if (chooseImageApi.equals(apiName)) {
            return launchImagePicker(context, callback);
        }
        return false;
    }

    private boolean launchImagePicker(JsApiContext context, JsApiCallBack callback) {
        JSONObject parameters = context.getParams();
        // A missing params object or a missing key means video is allowed. videoOption fixes the
        // resolved value for the album launch.
        Boolean enableVideo = parameters != null ? parameters.getBoolean("enableVideo") : null;
        if (enableVideo == null) {
            enableVideo = true;
        }
        final Boolean videoOption = enableVideo;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A cancel answers with the string -1, and a missing or empty result list answers
                // with 3, the same codes chooseFile uses.
                if (albumCancelAction.equals(intent.getAction())) {
                    callback.onSuccessString("-1");
                } else if (imageResultAction.equals(intent.getAction())) {
                    // The results arrive as a Serializable extra, which is cast to a list of
                    // PhotoPickResult.
                    ArrayList<PhotoPickResult> resultImages = (ArrayList<PhotoPickResult>)intent
                        .getSerializableExtra(
                            albumResultsExtra);
                    intent.getStringArrayListExtra(pictureIdsExtra);
                    if (resultImages != null && resultImages.size() > 0) {
                        JSONObject result = new JSONObject();
                        result.put("images", toJsonImages(resultImages));
                        WebLogger.debug("chooseImage", result.toJSONString());
                        callback.onSuccess(result);
                    } else {
                        WebLogger.error("chooseImage", "error");
                        callback.onSuccessString("3");
                    }
                } else if (pictureCropAction.equals(intent.getAction())) {
                    intent.getStringExtra(pictureIdsExtra);
                    // Cropped images are read from the same results extra and answered in the same
                    // images format as album results, so the page gets one reply shape for both.
                    ArrayList<PhotoPickResult> croppedImages =
                        (ArrayList<PhotoPickResult>)intent.getSerializableExtra(albumResultsExtra);
                    if (croppedImages != null && croppedImages.size() > 0) {
                        JSONObject result = new JSONObject();
                        result.put("images", toJsonImages(croppedImages));
                        WebLogger.debug("chooseImage", result.toJSONString());
                        callback.onSuccess(result);
                    } else {
                        WebLogger.error("chooseImage", "error");
                        callback.onSuccessString("3");
                    }
                }
                // Unregistering after any broadcast, cancel included, means each launch answers
                // the page at most once.
                LocalBroadcastManager.getInstance(c).unregisterReceiver(this);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(imageResultAction);
        intentFilter.addAction(albumCancelAction);
        intentFilter.addAction(pictureCropAction);
        LocalBroadcastManager.getInstance(context.getActivity()).registerReceiver(receiver,
            intentFilter);
        // The receiver is registered before navigating, so a broadcast sent immediately is still
        // caught.
        navigateToAlbum(context.getActivity(), requestCode, imageResultAction,
            videoOption);
        return true;
    }

    /**
     * bizType is stored as completed_back_to_target_action, the action under which the album
     * broadcasts its result. enableVideo controls both showing videos and compressing them,
     * video_duration_limit is fixed at 300, and original pictures are not sent.
     */
    private void navigateToAlbum(Activity callerActivity, int requestCode, String bizType,
        boolean enableVideo) {
        Bundle args = new Bundle(16);
        args.putBoolean("k_use_album_v2", true);
        args.putString("completed_back_to_target_action", bizType);
        args.putBoolean("send_origin_picture", false);
        args.putBoolean("album_need_save", true);
        args.putBoolean("album_need_pre_compress", true);
        args.putBoolean("video_compress", enableVideo);
        args.putBoolean("album_need_pre_decode", true);
        args.putBoolean("album_show_video", enableVideo);
        args.putBoolean("is_start_for_result", true);
        args.putLong("video_duration_limit", 300L);
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(callerActivity, requestCode,
            args);
    }

    /**
     * Each item prefers url and falls back to originUrl when url is empty. An entry keeps its type
     * and path even when neither points to a regular file; it then has no size or lastModified.
     */
    private List<JSONObject> toJsonImages(ArrayList<PhotoPickResult> images) {
        List<JSONObject> resultList = new ArrayList<>();
        for (PhotoPickResult pickResult : images) {
            JSONObject item = new JSONObject();
            item.put("type", pickResult.type);
            String imagePath = !TextUtils.isEmpty(pickResult.url) ? pickResult.url : pickResult.originUrl;
            item.put("path", imagePath);
            if (!TextUtils.isEmpty(imagePath)) {
                File imageFile = new File(imagePath);
                if (imageFile.isFile()) {
                    item.put("size", imageFile.length());
                    item.put("lastModified", imageFile.lastModified());
                }
            }
            resultList.add(item);
        }
        return resultList;
    }
}
