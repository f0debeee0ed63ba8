/*
 * Exposes one JS bridge call, "UploadFileToRemote", that sends a local file to a remote URL.
 * process matches the name and passes the request to uploadFile. uploadFile reads the parameters,
 * turns the optional form data and headers into maps, shows a cancelable progress indicator and
 * starts UploadFileToRemote.upload. Both upload callbacks dismiss the indicator before replying.
 * The progress helper is one instance field used by every call on this service object.
 */
package com.alibaba.taurus.web.core.open.jsapi.media;

import android.text.TextUtils;

import com.alibaba.dinggov.util.UploadFileToRemote;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.utils.CancelableProgressHelper;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UploadFileToRemoteServiceImpl implements JsApiService {

    /**
     * 日志标签
     */
    public static final String TAG = "UploadFileToRemoteServiceImpl";

    /**
     * uploadFileToRemote
     */
    private static final String uploadApiName = "UploadFileToRemote";


    /**
     * Keys read from the JSAPI params object; filePath, url and fileName are required, the rest
     * optional.
     */
    private static final String filePathKey   = "filePath";
    private static final String urlKey        = "url";
    private static final String fileNameKey   = "fileName";
    private static final String formDataKey   = "formData";
    private static final String headerKey     = "header";
    private static final String needDeleteFileKey  = "needDeleteFile";
    private static final String fileTypeKey  = "fileType";
    private final static String paramsNullMessage = "params is null";

    /**
     * show in uploadFile must be matched by dismiss in each upload callback, or the indicator
     * stays on screen.
     */
    private CancelableProgressHelper progressHelper = new CancelableProgressHelper();


    @Override
    public List<String> getApiNameList() {
        return Collections.singletonList(uploadApiName);
    }

    @Override
    public boolean process(String apiName, JsApiContext jsApiParams, JsApiCallBack jsApiCallBack) {
        // The constant is the receiver, so a null apiName returns false instead of throwing; the
        // match is case-sensitive.
        if(uploadApiName.equals(apiName)){
            WebLogger.debug(TAG, "start upload file");
            uploadFile(jsApiParams,jsApiCallBack);
            // True means accepted; the outcome arrives later through the upload callback.
            return true;
        }
        return false;
    }

    private void uploadFile(final JsApiContext jsApiParams, final JsApiCallBack jsApiCallBack){
        final com.alibaba.fastjson.JSONObject params = jsApiParams.getParams();
        if (params == null)
        {
            jsApiCallBack.onError("2", paramsNullMessage);
            return;
        }

        String filePath;
        String urlUp;
        String fileName;
        String fileType;
        JSONObject formDataJson;
        JSONObject headerJson;
        boolean needDeleteFile;
        try
        {
            // getBooleanValue yields false for a missing key, so the file is deleted only when
            // needDeleteFile is explicitly true.
            filePath = params.getString(filePathKey);
            urlUp = params.getString(urlKey);
            fileName = params.getString(fileNameKey);
            fileType = params.getString(fileTypeKey);
            formDataJson = params.getJSONObject(formDataKey);
            headerJson = params.getJSONObject(headerKey);
            needDeleteFile = params.getBooleanValue(needDeleteFileKey);
        }
        catch (Exception e)
        {
            WebLogger.verbose(TAG, e.getMessage());
            // A parameter read failure is reported as "2" through onSuccessString, while missing
            // params use onError with the same code.
            jsApiCallBack.onSuccessString("2");
            return;
        }

        // Only these three strings are required; fileType, formData and header may be null and are
        // passed on as null.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(urlUp) ||TextUtils.isEmpty(fileName)) {
            jsApiCallBack.onError("2", paramsNullMessage);
            return ;
        }
        Map<String, String> formData = null;
        if(null != formDataJson) {
            // Converts the nested JSON object to a Map; formData stays null when the key is
            // absent.
            formData = JSONObject.toJavaObject(formDataJson, Map.class);
        }
        Map<String,String> header = null;
        if(null != headerJson) {
            header = JSONObject.toJavaObject(headerJson, Map.class);
        }

        progressHelper.show(jsApiParams.getActivity(), null);
        UploadFileToRemote uploadFile = new UploadFileToRemote();

        uploadFile.upload(urlUp, filePath, fileName, fileType, formData, header, needDeleteFile, new UploadFileToRemote.UploadFileToRemoteCallback() {
            @Override
            public void onSuccess(String result) {
                progressHelper.dismiss();
                JSONObject data = new JSONObject();
                // An empty or null result still yields a success reply, with an empty data object.
                if (!TextUtils.isEmpty(result)) {
                    data.put("result", result);
                }
                jsApiCallBack.onSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                // The failure message is not forwarded; the page receives only the code "11".
                progressHelper.dismiss();
                // 上传失败
                jsApiCallBack.onSuccessString("11");
            }
        });
    }

}
