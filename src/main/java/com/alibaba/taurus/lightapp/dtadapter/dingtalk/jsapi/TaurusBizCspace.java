/*
 * Serves the biz.cspace.preview JS API both to the mini-app runtime, through the preview plugin
 * action, and to the web JS bridge, through process. Each path turns its parameters into an
 * org.json object and calls previewFile with the callback adapter for that runtime. previewFile
 * needs a non-empty fileId and spaceId. With both present, it builds a SpaceFileDo, asks
 * CDocumentsInterfaceManager to preview it and reports an empty success object; otherwise it
 * reports error 3.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.plugin.biz.CSpace;
import com.alibaba.taurus.cdocuments.api.CDocumentsInterfaceManager;
import com.alibaba.taurus.cdocuments.api.model.PreviewModel;
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo;
import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultMpaasJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.DefaultTinyJsonResCallBack;
import com.alibaba.taurus.lightapp.dtadapter.inf.JsonResCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TaurusBizCspace extends CSpace implements JsApiService {
    // 预览文件
    private static final String PREVIEW_API = "biz.cspace.preview";

    @Override
    @PluginAction(async = false)
    public ActionResponse preview(ActionRequest request) {
        // request.args is passed on unchecked; a null value is caught in previewFile, which
        // reports error 3.
        final JsonResCallBack cb = new DefaultTinyJsonResCallBack(this,request);
        previewFile(getContext(), request.args, cb);
        return ActionResponse.furtherResponse();
    }

    private void previewFile(Context context, JSONObject params, JsonResCallBack cb) {
        if (params == null) {
            cb.onError(new ErrorMessage("3", "param is null"));
            return;
        }
        // corpId id
        String corpId = params.optString("corpId");
        // spaceId
        final String spaceId = params.optString("spaceId");
        // fileId
        final String fileId = params.optString("fileId");
        // fileName 文件名
        final String fileName = params.optString("fileName");
        // fileSize 文件大小
        final long fileSize = params.optLong("fileSize");
        // fileType 文件类型
        final String fileType = params.optString("fileType");

        final String type = params.optString("type");

        // Both ids must be present, while the file name and size are optional. A missing size
        // reads as 0, and the size is stored as text, so 1024 becomes "1024".
        if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(spaceId)) {
            SpaceFileDo spaceFileDo = new SpaceFileDo();
            spaceFileDo.dentryId = fileId;
            spaceFileDo.spaceId = spaceId;
            spaceFileDo.fileName = fileName;
            spaceFileDo.fileSize = fileSize + "";
            CDocumentsInterfaceManager.preview(
                    PreviewModel.create(spaceFileDo, "preview", "preview_file"));
            // Success is reported right after the preview call is made, carrying an empty object.
            cb.onSuccess(new JsonWrapper(new JSONObject()));
            return;
        }
        // Reached when fileId or spaceId is missing or empty.
        cb.onError(new ErrorMessage("3", "DiskService is null"));
    }

    @Override
    public List<String> getApiNameList() {
        // Lists the single API name that process handles.
        List<String> apis = new ArrayList<>();
        apis.add(PREVIEW_API);
        return apis;
    }

    @Override
    public boolean process(String apiName, JsApiContext context, JsApiCallBack callBack) {
        // process returns false for empty or unhandled names, and true once PREVIEW_API is
        // dispatched, even when its params are bad.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        switch (apiName) {
            case PREVIEW_API:
                try {
                    // The fastjson params are rebuilt as org.json from their text; any exception
                    // is logged and reported to the caller as error code 3.
                    JSONObject params = new JSONObject(context.getParams().toJSONString());

                    previewFile(context.getActivity(), params,
                            new DefaultMpaasJsonResCallBack(callBack));
                } catch (Exception e) { // NOSONAR
                    e.printStackTrace();
                    // A new adapter is built here because the exception may be thrown before the
                    // one inside the try is created.
                    new DefaultMpaasJsonResCallBack(callBack).onError(
                            new ErrorMessage("3", "param is invalid"));
                }
                return true;
        }
        return false;
    }
}
