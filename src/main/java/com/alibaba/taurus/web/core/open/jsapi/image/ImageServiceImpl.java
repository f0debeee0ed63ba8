/*
 * Serves the previewImage JS API by turning the page's url list into image preview sources and
 * launching the preview screen. handlePreviewImage reads urls and current from the parameters and
 * answers "2" when the list is missing or empty. Otherwise it builds one source per url, picks the
 * start position from current, and passes both to startImagePreview. That method builds an
 * ImagePreviewRequest on the calling activity and starts it. The callback gets nothing on the
 * success path.
 */
package com.alibaba.taurus.web.core.open.jsapi.image;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.media.image.preview.ImagePreviewRequest;
import com.alibaba.taurus.media.image.preview.ImagePreviewSource;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片相关操作
 */
public class ImageServiceImpl implements JsApiService {

    /**
     * 预览图片协议API
     */
    private static final String PREVIEW_IMAGE_API = "previewImage";

    private static final String LOG_TAG      = "ContainerServiceImpl";

    @Override
    public List<String> getApiNameList() {
        return Collections.singletonList(PREVIEW_IMAGE_API);
    }

    @Override
    public boolean process(String api, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        boolean isConsumed = false;
        if (PREVIEW_IMAGE_API.equals(api)) {
            isConsumed = handlePreviewImage(jsApiContext, jsApiCallBack);
        }
        return isConsumed;
    }

    private boolean handlePreviewImage(JsApiContext jsApiContext, JsApiCallBack jsApiCallBack){
        JSONObject param    =   jsApiContext.getParams();
        JSONArray urls      =   null;
        String current      =   null;
        try{
            // A null param throws a NullPointerException here, which is caught and logged; urls
            // then stays null and the empty-list answer below applies.
            urls            =   param.getJSONArray("urls");
            current         =   param.getString("current");
        }catch(Exception e){
            WebLogger.infoWithThrowable(LOG_TAG, "json parse error", e);
        }

        // Missing, unparseable or empty urls answer "2" and still count as handled.
        if(urls == null || urls.size() == 0){
            jsApiCallBack.onSuccessString("2");
            return true;
        }

        ArrayList<String> imgUrls           =   new ArrayList<>();
        List<ImagePreviewSource> sources    =   new ArrayList<>();
        int defaultPosition                 =   0;

        // Each url becomes one source in the same order, so a url's index in imgUrls is its
        // position in the preview.
        for (int i = 0 ; i < urls.size() ; i++){
            imgUrls.add(urls.getString(i));
            sources.add(ImagePreviewSource.obtain(2,  urls.getString(i)));
        }

        // The start position is the first match of current. With urls [a, b, a] and current "a"
        // the preview opens at 0, and an empty or unknown current keeps 0.
        if(!TextUtils.isEmpty(current) && imgUrls.contains(current)){
            defaultPosition         =   imgUrls.indexOf(current);
        }

        startImagePreview(jsApiContext, imgUrls, sources, defaultPosition);
        return true;
    }

    private void startImagePreview(final JsApiContext jsApiContext, ArrayList<String> requests,
                                    List<ImagePreviewSource> sources, int defaultPosition){
        // Errors from building or starting the request are only logged at verbose level; the web
        // page is not told, because the caller returns true regardless.
        try {
            ImagePreviewRequest request = new ImagePreviewRequest.Builder(jsApiContext.getActivity())
                    .setSources(sources)
                    .setDefaultPosition(defaultPosition)
                    .build();
            request.start();

        }catch (Exception e){
            WebLogger.verbose(LOG_TAG,  "ImagePreviewRequest failed:" + e.getMessage());
        }
    }


}
