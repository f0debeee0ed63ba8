/*
 * Exposes chooseVideo, which lets a page pick a video from the album or record one, and returns
 * its path with duration, size, height and width. chooseVideo reads sourceType and maxDuration,
 * then either opens one source directly or shows an action sheet listing the sources. Each source
 * registers a local broadcast receiver before starting its UI. The picker or recorder replies by
 * broadcast, and the action decides between cancel, success and error. The receiver unregisters
 * itself after handling one broadcast. Both sources pass their results to handlePickResult, which
 * uses the first picked item and adds video metadata.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.video.VideoFileUtil;
import com.alibaba.android.dingtalkbase.video.VideoInfo;
import com.alibaba.android.dingtalkim.photokit.IMPhotokitAdapter;
import com.alibaba.android.dingtalkim.video.VideoCompressWorkImpl;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.picker.PhotoPickResult;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.core.activity.CameraRecordResultActivity;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VideoChooseServiceImpl implements JsApiService {

    /**
     * 日志标签
     */
    private static final String TAG = "VideoChooseServiceImpl";

    /**
     * 相册选择取消Action
     */
    private static final String albumCancelAction = "com.workapp.choose.picture.from.album.cancel";

    /**
     * 选择图片后的返回
     */
    private static final String chooseImageAction = "com.alibaba.taurus.web.jsapi.choose.image";

    /**
     * 剪裁
     */
    private static final String cropAction = "com.workapp.choose.pictire.from.crop";

    /**
     * 结果的key
     */
    private static final String albumResultsExtra = "com.workapp.choose.pictire.from.album.results";


    /**
     * 打开相册的请求码
     */
    private static final int maxPhotoCount = 8;

    private static final String sourceTypeKey = "sourceType";

    private static final String maxDurationKey = "maxDuration";
    /**
     * album
     */
    private static final String albumSourceType = "album";

    /**
     * camera
     */
    private static final String cameraSourceType = "camera";

    /**
     * default sourceType camera & album
     */
    private static final String defaultSourceTypes = "['album', 'camera']";


    private static final String filePathKey = "filePath";
    private static final String durationKey      = "duration";
    private static final String sizeKey          = "size";
    private static final String heightKey        = "height";
    private static final String widthKey         = "width";


    /**
     * chooseVideo
     */
    private static final String chooseVideoApiName = "chooseVideo";

    /**
     * 默认最大时长
     */
    private static final int defaultMaxDuration = 60;

    /**
     * Holds the sheet shown by showSourceMenu so onSourceSelected can hide it; dismissActionSheet
     * sets it back to null.
     */
    private AUActionSheet actionSheet = null;

    /**
     * 返回选择视频的JSAPI
     */
    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(chooseVideoApiName);
    }

    /**
     * 选择视频
     */
    @Override
    public boolean process(String apiName, JsApiContext jsApiParams, JsApiCallBack jsApiCallBack) {
        // The constant is the receiver, so a null apiName falls through to false; the match is
        // case-sensitive.
        if (chooseVideoApiName.equals(apiName)) {
            return chooseVideo(jsApiParams, jsApiCallBack);
        }
        return false;
    }

    private boolean chooseVideo(final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack) {
        final com.alibaba.fastjson.JSONObject params = jsApiParams.getParams();
        if (params == null) {
            WebLogger.verbose(TAG, "参数为空");
            // Missing params are reported as "2" through onSuccessString and still count as
            // handled.
            jsApiCallBack.onSuccessString("2");
            return true;
        }
        JSONArray sourceTypeArray = null;
        if (params != null) {
            sourceTypeArray = params.getJSONArray(sourceTypeKey);
        }

        boolean albumAvailable = false;
        boolean cameraAvailable = false;
        if (null == sourceTypeArray) {
            // With no sourceType, the default array drives both flags and the menu order, album
            // first.
            sourceTypeArray = JSONArray.parseArray(defaultSourceTypes);
            albumAvailable = true;
            cameraAvailable = true;
        } else {
            // Entries are matched case-insensitively; the whole array, unrecognized entries
            // included, is later passed to the menu.
            for (int i = 0; i < sourceTypeArray.size(); i++) {
                String sourceType = sourceTypeArray.getString(i);
                if (albumSourceType.equalsIgnoreCase(sourceType)) {
                    albumAvailable = true;
                }
                if (cameraSourceType.equalsIgnoreCase(sourceType)) {
                    cameraAvailable = true;
                }
            }
        }
        int maxDuration = defaultMaxDuration;
        if (params != null) {
            try {
                // getIntValue gives 0 for a missing key, so both absence and non-positive values
                // fall back to 60; e.g. -5 gives 60, 30 stays 30. A value that cannot become an
                // int throws and replies "2".
                maxDuration = params.getIntValue(maxDurationKey);
                if (maxDuration<=0) {
                    maxDuration = defaultMaxDuration;
                }
            } catch (Exception e) {
                WebLogger.verbose(TAG, "解析maxDuration异常:" + e.getMessage());
                jsApiCallBack.onSuccessString("2");
                return true;
            }
        }

        // Camera only records directly, album only opens the album, both show a menu from the
        // caller's array, and neither (e.g. ['video']) shows the default two-row menu.
        if (!albumAvailable && cameraAvailable) {
            recordVideoWithCamera(jsApiParams, jsApiCallBack,maxDuration);
        } else if (albumAvailable && !cameraAvailable) {
            chooseVideoFromAlbum(jsApiParams, jsApiCallBack, maxDuration);
        } else if (albumAvailable && cameraAvailable) {
            showSourceMenu(jsApiParams, jsApiCallBack, sourceTypeArray, maxDuration);
        } else {
            WebLogger.info(TAG, "albumAvailable && cameraAvailable == false");
            JSONArray defaultSourceTypesArray = JSONArray.parseArray(defaultSourceTypes);
            showSourceMenu(jsApiParams, jsApiCallBack, defaultSourceTypesArray, maxDuration);
        }
        return true;
    }


    /**
     * The rows are built from the same array later indexed in onSourceSelected, so the menu
     * position maps back to its source string.
     */
    private void showSourceMenu(final JsApiContext context, final JsApiCallBack back, JSONArray sourceTypeArray, int maxDuration) {
        actionSheet = new AUActionSheet(context.getActivity(),
                buildMenuItems(context, sourceTypeArray),
                (parent, view, position, id) ->
                        onSourceSelected(sourceTypeArray, context, back, maxDuration, parent, view, position, id),
                16);
        // Closing the sheet this way reports a user cancel, "-1".
        actionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WebLogger.info(TAG, "用户取消");
                back.onSuccessString("-1");
            }
        });
        actionSheet.show();
    }

    /**
     * position indexes sourceTypeArray directly, which works because buildMenuItems makes exactly
     * one row per array entry in order.
     */
    private void onSourceSelected(JSONArray sourceTypeArray, final JsApiContext context, final JsApiCallBack back, int maxDuration, AdapterView<?> parent, View view, int position, long id) {
        WebLogger.debug(TAG, "选择video类型 position:" + position);
        if (albumSourceType.equalsIgnoreCase(sourceTypeArray.getString(position))) {
            chooseVideoFromAlbum(context, back, maxDuration);
        }
        if (cameraSourceType.equalsIgnoreCase(sourceTypeArray.getString(position))) {
            recordVideoWithCamera(context, back, maxDuration);
        }
        // The sheet is hidden and the field cleared only after the chosen source has started.
        dismissActionSheet();
    }

    /**
     * One item per array entry keeps row index equal to array index; an entry matching neither
     * source gets no title. warning_text false selects the non-warning row style.
     */
    private List<MessagePopItem> buildMenuItems(final JsApiContext context, JSONArray sourceTypeArray) {
        List<MessagePopItem> menuList = new ArrayList<>();
        for (int i = 0; i < sourceTypeArray.size(); i++) {
            MessagePopItem item = new MessagePopItem();
            if (albumSourceType.equalsIgnoreCase(sourceTypeArray.getString(i))) {
                item.title = context.getActivity().getResources().getString(R.string.js_api_response_album);
            }
            if (cameraSourceType.equalsIgnoreCase(sourceTypeArray.getString(i))) {
                item.title = context.getActivity().getResources().getString(R.string.js_api_response_camera);
            }
            item.externParam = new HashMap<>();
            // 非警示样式
            item.externParam.put("warning_text", false);
            menuList.add(item);
        }
        WebLogger.debug(TAG,"menuList:" + menuList);
        return menuList;
    }

    private void dismissActionSheet() {
        // The null check makes a repeated dismiss harmless.
        if(null != actionSheet)
        {
            this.actionSheet.hide();
            this.actionSheet = null;
        }
    }

    /**
     * The receiver is registered before the permission request, so the denial branch must
     * unregister it itself, since no broadcast will arrive then.
     */
    private void recordVideoWithCamera(final JsApiContext context, final JsApiCallBack back, final int maxDuration) {

        final String videtoFinshedAction = "com.alibaba.taurus.web.jsapi.choose.video.finished";
        final String videoCanncelAction = "com.alibaba.taurus.web.jsapi.choose.video.cancel";
        final String videoExceptionAction = "com.alibaba.taurus.web.jsapi.choose.video.exception";
        // 拍摄成功返回的地址
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context broadcastContext, Intent intent) {
                if (videoCanncelAction.equalsIgnoreCase(intent.getAction())) {
                    back.onSuccessString("-1");
                } else if (videtoFinshedAction.equalsIgnoreCase(intent.getAction())) {
                    // The recorder returns its result under the same album results key, as a
                    // PhotoPickResult list, so handlePickResult serves both sources.
                    ArrayList<PhotoPickResult> select = (ArrayList<PhotoPickResult>) intent
                            .getSerializableExtra(albumResultsExtra);
                    handlePickResult(select, back);
                } else if (videoExceptionAction.equalsIgnoreCase(intent.getAction())) {
                    WebLogger.verbose(TAG, "获取拍摄结果异常");
                    back.onSuccessString("4");
                }

                // Unregisters after any action in the filter, so one launch produces at most one
                // reply.
                LocalBroadcastManager.getInstance(broadcastContext).unregisterReceiver(this);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(videoCanncelAction);
        filter.addAction(videtoFinshedAction);
        filter.addAction(videoExceptionAction);
        LocalBroadcastManager.getInstance(context.getActivity()).registerReceiver(receiver, filter);

        PermissionUtil.with(context.getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .READ_EXTERNAL_STORAGE}).onGranted(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent2 = new Intent(context.getActivity(), CameraRecordResultActivity.class);
                    intent2.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, hence the check.
                    if (!(context.getActivity() instanceof Activity)) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.getActivity().startActivity(intent2);
                } catch (Exception e) {
                    // A launch failure is only logged here; the page gets no reply from this
                    // branch.
                    MpaasLogger.logInfo("TinyPopMenuItem", e.getMessage());
                }
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                // Unregisters before replying because the recorder never starts, so no broadcast
                // will reach the receiver.
                LocalBroadcastManager.getInstance(context.getActivity()).unregisterReceiver(receiver);
                back.onSuccessString("-1");
            }
        }).request();
    }

    private void chooseVideoFromAlbum(final JsApiContext context, final JsApiCallBack back, int maxDuration) {
        // The same string is both the filter action and the completion action given to the album,
        // so the picker's success broadcast reaches this receiver.
        final String photokitVideoAction = chooseImageAction;

        // 选择成功返回的地址
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context broadcastContext, Intent intent) {
                if (albumCancelAction.equals(intent.getAction())) {
                    back.onSuccessString("-1");
                } else if (photokitVideoAction.equals(intent.getAction())) {
                    ArrayList<PhotoPickResult> select = (ArrayList<PhotoPickResult>) intent
                            .getSerializableExtra(albumResultsExtra);
                    handlePickResult(select, back);
                } else if (cropAction.equals(intent.getAction())) {
                    ArrayList<PhotoPickResult> select = (ArrayList<PhotoPickResult>) intent
                            .getSerializableExtra(albumResultsExtra);
                    handlePickResult(select, back);
                }
                LocalBroadcastManager.getInstance(broadcastContext).unregisterReceiver(this);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(photokitVideoAction);
        filter.addAction(albumCancelAction);
        filter.addAction(cropAction);
        // Registered before the album opens so an early result broadcast is not missed.
        LocalBroadcastManager.getInstance(context.getActivity()).registerReceiver(receiver, filter);

        // 拉起本地相册，只能选择视频
        DGIMPhotokitAdapter.openAlbumForResult(context.getActivity(), maxPhotoCount, photokitVideoAction, false, false, true, true, 1, maxDuration);
    }

    private void handlePickResult(ArrayList<PhotoPickResult> select, JsApiCallBack back) {
        // A null or empty list replies "3"; otherwise the loop breaks after the first item, so
        // only index 0 is used, taking url and falling back to originUrl when url is empty.
        if (null != select && select.size() > 0) {
            String url = "";

            for (int i = 0; i < select.size(); i++) {
                PhotoPickResult ms = select.get(i);
                // 优先使用url，为空时使用originUrl
                if (!TextUtils.isEmpty(ms.url)) {
                    url = ms.url;
                } else {
                    url = ms.originUrl;
                }
                break;
            }
            JSONObject data = new JSONObject();
            data.put(filePathKey, url);
            // Metadata is read from the chosen path and added next to filePath before replying.
            fillVideoInfo(data,url);
            MpaasLogger.logInfo("chooseVideo", data.toJSONString());
            back.onSuccess(data);
        } else {
            MpaasLogger.logError("chooseVideo", "error:no result");
            // 系统异常返回码
            back.onSuccessString("3");
        }
    }

    /**
     * Puts the four VideoInfo fields under their keys as they are.
     */
    private void fillVideoInfo(JSONObject jsonObject,String url) {
        VideoInfo videoInfo = VideoFileUtil.getVideoInfo(url);
        jsonObject.put(durationKey, videoInfo.duration);
        jsonObject.put(sizeKey, videoInfo.size);
        jsonObject.put(heightKey, videoInfo.height);
        jsonObject.put(widthKey, videoInfo.width);
    }

    /**
     * 基于IMPhotokitAdapter，只提供选择视频能力
     */
    static class DGIMPhotokitAdapter extends IMPhotokitAdapter {
        /**
         * A private constructor; the class is used only through its static method.
         */
        private DGIMPhotokitAdapter() {
        }

        /**
         * 打开相册选择视频
         */
        public static void openAlbumForResult(Activity activity, int requestCode, String completedBackToTargetAction, boolean isShowOriPic, boolean isOriPic, boolean k_use_album_v2, boolean isShowVideo, int chooseNum, int videoDuration) {
            // The initial capacity of 16 only sizes the bundle for the keys below.
            Bundle bd = new Bundle(16);
            bd.putBoolean("k_use_album_v2", k_use_album_v2);
            bd.putString("completed_back_to_target_action", completedBackToTargetAction);
            bd.putBoolean("send_origin_picture", isOriPic);
            // The caller passes isShowOriPic false, so needSave is true and both album saving and
            // pre-compression are turned on.
            boolean needSave = !isShowOriPic;
            bd.putBoolean("album_need_save", needSave);
            bd.putBoolean("album_need_pre_compress", needSave);
            bd.putBoolean("video_compress", isShowVideo);
            bd.putBoolean("album_need_pre_decode", true);
            bd.putBoolean("album_show_video", isShowVideo);
            bd.putBoolean("is_start_for_result", true);//结果回调方式启动相册
            bd.putSerializable("video_compress_worker", new VideoCompressWorkImpl());//设置视频压缩方式
            bd.putInt("album_choose_num", chooseNum);//可选择的个数
            bd.putBoolean("album_hide_function_button", true);//隐藏功能键
            // Single selection with album_choose_num 1 from the caller, matching
            // handlePickResult's use of only the first item.
            bd.putBoolean("album_single", true);//单选
            bd.putInt("album_mode", 2);
            bd.putLong("video_duration_limit", videoDuration);//视频时长限制

            // The caller passes maxPhotoCount, 8, as the request code; the selection itself comes
            // back by broadcast to completedBackToTargetAction.
            PhotoUIInterface.getInterfaceImpl().nav2AlbumPageForResult(activity, requestCode, bd);
        }
    }
}
