/*
 * Serves the chooseFile JS call by opening a native file picker and answering the page once, when
 * a local broadcast reports either the picked files or a cancellation. launchFilePicker clamps the
 * requested count and reads a remote config switch into pathEnabled. It then registers a one-shot
 * receiver for the two picker actions and navigates to the picker, passing the result action so
 * the picker knows which broadcast to send back. The receiver is registered before navigation so
 * that a fast reply is not missed, and it unregisters itself after the first broadcast it
 * receives.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooseServiceImpl implements JsApiService {

    private static final String logTag = "FileChooseServiceImpl";
    private static final String pickerCancelAction = "com.workapp.choose.file.from.picker.cancel";
    private static final String pickerResultAction = "com.alibaba.taurus.web.jsapi.choose.file.from"
        + ".picker";
    private static final String extraFilesUris = "choose_files_uris";
    private static final String chooseFileApi = "chooseFile";

    /**
     * Shared by all calls on this instance and overwritten on each launch when the config service
     * exists. It is read only inside the receiver, so it decides how URIs are turned into paths at
     * the moment a result arrives.
     */
    private boolean pathEnabled = true;

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList(chooseFileApi);
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callback) {
        if (chooseFileApi.equals(apiName)) {
            return launchFilePicker(context, callback);
        }
        return false;
    }

    private boolean launchFilePicker(JsApiContext context, JsApiCallBack callback) {
        // The default limit is 9. A maxNum below 1 becomes 1, a value from 1 to 9 is used as
        // given, and a value above 9 or a missing one keeps 9. For example, 0 gives 1, 5 gives 5
        // and 20 gives 9.
        Integer maxCount = 9;
        Integer maxNum = context.getParams() == null ? null : context.getParams().getInteger("maxNum");
        if (maxNum != null) {
            if (maxNum < 1) {
                maxCount = 1;
            } else if (maxNum <= 9) {
                maxCount = maxNum;
            }
        }
        // Without the config service, pathEnabled keeps its previous value, which is true at
        // first. The string "true" is the fallback when the key is absent, and
        // Boolean.parseBoolean yields false for anything other than a case-insensitive "true".
        ConfigService svr = BundlePlatform.getService(ConfigService.class);
        if (svr != null) {
            pathEnabled = Boolean.parseBoolean(svr.getStringConfigWithFallback("app_config",
                "jsapi_choose_file_path_enable", "true"));
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A cancel is reported as a success that carries the string -1, not as an error.
                if (pickerCancelAction.equals(intent.getAction())) {
                    WebLogger.error(chooseFileApi, "user cancel");
                    callback.onSuccessString("-1");
                } else if (pickerResultAction.equals(intent.getAction())) {
                    // A missing or empty URI list is answered below with the string 3.
                    ArrayList<Uri> files = intent.getParcelableArrayListExtra(extraFilesUris);
                    if (files != null && files.size() > 0) {
                        // 返回文件信息列表
                        JSONObject result = new JSONObject();
                        List<JSONObject> filesInfo = new ArrayList<>();
                        for (Uri uri : files) {
                            JSONObject fileInfo = new JSONObject();
                            String path = "";
                            if (pathEnabled) {
                                path = uri.toString();
                                if (path.startsWith("file://")) {
                                    path = path.substring(7);
                                }
                            } else {
                                path = uri.getPath();
                            }
                            // size and lastModified are added only when the path names an existing
                            // regular file. An entry whose path is empty is still appended, as an
                            // empty object, so the list keeps one entry per URI.
                            if (!TextUtils.isEmpty(path)) {
                                fileInfo.put("path", path);
                                File file = new File(path);
                                if (file.isFile()) {
                                    fileInfo.put("size", file.length());
                                    fileInfo.put("lastModified", file.lastModified());
                                }
                            }
                            filesInfo.add(fileInfo);
                        }
                        result.put("files", filesInfo);
                        WebLogger.debug(chooseFileApi, result.toJSONString());
                        callback.onSuccess(result);
                    } else {
                        WebLogger.error(chooseFileApi, "unknown error");
                        callback.onSuccessString("3");
                    }
                }
                // Unregistering after the first broadcast stops the same callback from being
                // answered twice by a later picker result.
                LocalBroadcastManager.getInstance(c).unregisterReceiver(this);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(pickerCancelAction);
        intentFilter.addAction(pickerResultAction);
        LocalBroadcastManager.getInstance(context.getActivity()).registerReceiver(receiver,
            intentFilter);

        // The picker receives the result action as the action to broadcast its selection under,
        // and maxCount as the selection limit. Returning true tells the dispatcher that this
        // service has taken the call.
        NavigatorInterface.getInterfaceImpl().nav2FilePage(context.getActivity(),
            context.getActivity().getPackageName(), pickerResultAction, maxCount);
        return true;
    }

}
