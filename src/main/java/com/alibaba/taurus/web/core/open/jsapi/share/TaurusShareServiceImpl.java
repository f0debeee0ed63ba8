/*
 * Handles the shareTinyAppMsg call from a web page by turning its title, description, page path
 * and image into a link message and passing it to the IM share service. handleShare checks the
 * params and builds an app-scheme deep link from the configured host and path, the caller's appId,
 * and the page path and query. It then calls shareLink on the service it gets from BundlePlatform.
 * Parameter and internal failures are answered through onSuccessString with a code string, while
 * failures the share service reports come back through onError with its own code and message.
 * Every path through handleShare returns true, so a matching name always counts as handled.
 */
package com.alibaba.taurus.web.core.open.jsapi.share;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.IMMessageShareService;
import com.alibaba.taurus.im.base.model.share.LinkModel;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现h5分享
 */
public class TaurusShareServiceImpl implements JsApiService {
    private static final String tag = "TaurusShareServiceImpl";
    /**
     * The only JS API name this service serves; process compares against it case-sensitively.
     */
    private static final String shareApiName = "shareTinyAppMsg";

    public TaurusShareServiceImpl() {
    }

    @Override
    public List<String> getApiNameList() {
        List<String> apiList = new ArrayList();
        apiList.add("shareTinyAppMsg");
        return apiList;
    }

    @Override
    public boolean process(String jsApiName, JsApiContext jsContext, JsApiCallBack jsCallBack) {
        // A null or empty name and any other name return false; a matching name returns true from
        // handleShare even when it reports an error.
        if (TextUtils.isEmpty(jsApiName)) {
            return false;
        } else {
            return shareApiName.equals(jsApiName) ? this.handleShare(jsContext, jsCallBack) : false;
        }
    }

    private boolean handleShare(final JsApiContext jsContext, final JsApiCallBack callBack) {
        JSONObject param = jsContext.getParams();
        // A missing params object is answered before any field is read.
        if (null == param) {
            //错误码 paramError 参数错误
            callBack.onSuccessString("2");
            return true;
        } else {
            String title = param.getString("title");
            String desc = param.getString("desc");
            String mPage = param.getString("path");
            //优先使用path，为空时使用page
            if (TextUtils.isEmpty(mPage)) {
                mPage = param.getString("page");
            }
            final String appId = jsContext.getAppId();
            // title, the resolved page and the app id are all required; desc and imageUrl may be
            // empty and are passed on as they are.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(mPage) && !TextUtils.isEmpty(appId)) {
                String shareUrl = null;
                // The page is split into path and query: for example "pages/home?id=7" gives path
                // "pages/home" and query "id=7", which become the page and query parameters of the
                // share link, percent-encoded by appendQueryParameter.
                final Uri uri = Uri.parse(mPage);

                String scheme = DinggovAppContext.getAppScheme();
                String host = FlavorConfigUtils.getString(R.string.taurus_host);
                String path = FlavorConfigUtils.getString(R.string.taurus_path);
                try {
                    // The base link is the app's scheme with the flavor-configured host and path,
                    // carrying the appId and a fixed type parameter.
                    Uri.Builder ub = new Uri.Builder().scheme(scheme).authority(host).path(path).appendQueryParameter("appId", URLEncoder.encode(appId, "UTF-8")).appendQueryParameter("type", URLEncoder.encode("2", "UTF-8"));
                    // page and query are added only when present, so a page with no query string
                    // yields a link without a query parameter.
                    if (!TextUtils.isEmpty(uri.getPath())) {
                        ub.appendQueryParameter("page", uri.getPath());
                    }

                    if (!TextUtils.isEmpty(uri.getQuery())) {
                        ub.appendQueryParameter("query", uri.getQuery());
                    }

                    shareUrl = ub.build().toString();
                } catch (UnsupportedEncodingException e) {
                    WebLogger.error("TaurusShareServiceImpl", "uri：" + e);
                    //错误码 internalError 系统错误
                    callBack.onSuccessString("3");
                    return true;
                }

                String image = param.getString("imageUrl");
                String fallbackUrl = param.getString("fallbackUrl");
                String desktopContainerType = param.getString("desktopContainerType");
                LinkModel linkModel = new LinkModel();
                linkModel.title = title;
                linkModel.content = desc;
                linkModel.url = shareUrl;
                linkModel.image = image;
                // Holds at most the two optional keys below; an empty map is still attached when
                // neither is given.
                Map<String, String> extension = new HashMap(2);
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    extension.put("fallbackUrl", fallbackUrl);
                }

                if (!TextUtils.isEmpty(desktopContainerType)) {
                    extension.put("desktopContainerType", desktopContainerType);
                }


                //支持扩展字段
                linkModel.extension = extension;
                // Fixed scene tag sent with every shared link.
                linkModel.selectScene = "share-shareToIm";
                IMMessageShareService shareService = BundlePlatform.getService(IMMessageShareService.class);
                // If the lookup yields no service, nothing is shared.
                if (shareService == null) {
                    //错误码 internalError 系统错误
                    callBack.onSuccessString("3");
                    return true;
                }
                // The page gets its answer later from this callback, after handleShare has already
                // returned true.
                shareService.shareLink(jsContext.getActivity(), linkModel, new BaseServiceCallBack() {
                    @Override
                    public void onError(BaseErrorMessage object) {
                        BaseErrorMessage result = (BaseErrorMessage) object;
                        this.reportError(result);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The result is unboxed as a Boolean: true counts as shared, and false is
                        // answered with the internal-error code.
                        boolean info = (Boolean) object;
                        this.handleResult(info);
                    }

                    private void reportError(BaseErrorMessage result) {
                        callBack.onError(result.errorCode, result.errorMsg);
                    }

                    private void handleResult(Boolean info) {
                        if (info) {
                            //success
                            callBack.onSuccess(null);
                            // The page is told of success first, then a toast shows the flavor's
                            // share-success text.
                            ToastUtil.showToast(jsContext.getActivity(), FlavorConfigUtils.getString(R.string.taurus_web_share_success));
                        } else {
                            //internal error
                            callBack.onSuccessString("3");
                        }

                    }
                });
                return true;
            } else {
                //错误码 paramError 参数错误
                callBack.onSuccessString("2");
                return true;
            }
        }
    }
}
