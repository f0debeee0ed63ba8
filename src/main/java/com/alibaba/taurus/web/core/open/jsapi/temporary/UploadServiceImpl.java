/*
 * Serves the dgUploadFile call, which turns each local file path sent by the page into a remote
 * media URL through the IM media service and returns the list of URLs. It also serves a test call
 * that forwards a URL event to the web service. handleUpload reads the filePath array, then chains
 * one fetchMediaUrl request per path with RxJava concatMap, so requests run one after another in
 * list order. Each URL is appended to a shared result list as it arrives. Completion returns the
 * whole list, and the first failure ends the chain with an error code. Parameter problems are
 * answered with an error code string through onSuccessString.
 */
package com.alibaba.taurus.web.core.open.jsapi.temporary;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.base.IMMediaService;
import com.alibaba.taurus.web.callback.WebCallBack;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;
import com.alibaba.taurus.web.service.WebService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JsApi 上传临时文件
 */
public class UploadServiceImpl implements JsApiService {
    private static final String tag = "UploadServiceImpl";
    private static final String uploadApiName = "dgUploadFile";
    /**
     * Handled by process, although getApiNameList only returns the upload name.
     */
    private static final String testApiName = "test";

    public UploadServiceImpl() {
    }

    @Override
    public List<String> getApiNameList() {
        return Arrays.asList("dgUploadFile");
    }

    @Override
    public boolean process(String jsApiName, JsApiContext jsContext, JsApiCallBack jsCallBack) {
        // Both names are matched ignoring case, so "DGUPLOADFILE" is served too; any other name,
        // or null, returns false.
        if ("dgUploadFile".equalsIgnoreCase(jsApiName)) {
            return this.handleUpload(jsContext, jsCallBack);
        } else {
            return "test".equalsIgnoreCase(jsApiName) ? this.handleTest(jsContext, jsCallBack) : false;
        }
    }

    /**
     * Answers the page with success right away, then fires the event; the web service's reply is
     * only logged and never passed back to the page.
     */
    private boolean handleTest(JsApiContext jsContext, JsApiCallBack jsCallBack) {
        JSONObject params = jsContext.getParams();
        String url = params.getString("url");
        final String event = params.getString("event");
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(event)) {
            jsCallBack.onSuccess(null);
            BundlePlatform.getService(WebService.class).sendUrlEventWithCallBack(url, event, jsContext.getParams(), new WebCallBack() {
                @Override
                public void onError(String code, String message) {
                    WebLogger.error("test", code + message);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    WebLogger.error("test", result.toJSONString());
                }
            });
            return true;
        } else {
            if (jsCallBack != null) {
                //错误码 paramError 参数错误
                jsCallBack.onSuccessString("2");
            }

            return true;
        }
    }

    private boolean handleUpload(JsApiContext jsContext, final JsApiCallBack jsCallBack) {
        // Without a media service the call ends at once with the same code used for parameter
        // errors.
        final IMMediaService mediaService = BundlePlatform.getService(IMMediaService.class);
        if (mediaService == null) {
            jsCallBack.onSuccessString("2");
            return true;
        } else {
            JSONObject params = jsContext.getParams();
            if (params == null) {
                //错误码 paramError 参数错误
                jsCallBack.onSuccessString("2");
                return true;
            } else {

                JSONArray files = null;

                // getJSONArray throws when filePath holds something that can't be read as an
                // array; the exception is only logged, so that case is then treated like a missing
                // list.
                try {
                    files = params.getJSONArray("filePath");
                } catch (Exception e) {
                    WebLogger.debug("UploadServiceImpl", e.getMessage());
                }

                // A missing or empty array is rejected; entries are copied with getString, so a
                // null entry stays null in the list.
                if (files != null && files.size() != 0) {
                    List<String> list = new ArrayList();

                    for (int i = 0; i < files.size(); ++i) {
                        list.add(files.getString(i));
                    }

                    String authType = params.getString("authType");


                    // Shared by the next and complete handlers; URLs land in the same order as
                    // list because concatMap waits for each upload to complete before starting the
                    // next.
                    final List<String> result = new ArrayList();
                    // Each path maps to a single-item Observable that emits the fetched URL and
                    // then completes, and concatMap subscribes to these one at a time.
                    Observable.fromIterable(list).concatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(final String filePath) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                    doUpload(mediaService, filePath, emitter);
                                }
                            });
                        }

                        private void doUpload(IMMediaService service, String filePath, final ObservableEmitter<String> emitter) throws Exception {
                            service.fetchMediaUrl(filePath, new BaseServiceCallBack() {
                                @Override
                                public void onError(BaseErrorMessage object) {
                                    BaseErrorMessage message = (BaseErrorMessage) object;
                                    this.emitError(message);
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    String url = (String) object;
                                    this.emitResult(url);
                                }

                                private void emitError(BaseErrorMessage message) {
                                    // Nothing is emitted once the downstream is disposed;
                                    // tryOnError also drops the error quietly if the stream has
                                    // already ended, instead of sending it to RxJava's global
                                    // error handler.
                                    if (!emitter.isDisposed()) {
                                        // 中断事件发送
                                        emitter.tryOnError(new Throwable(message.errorMsg));
                                    }
                                }

                                private void emitResult(String url) {
                                    if (!emitter.isDisposed()) {
                                        // Completing right after the single URL lets concatMap
                                        // move on to the next path.
                                        emitter.onNext(url);
                                        emitter.onComplete();
                                    }

                                }
                            });
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String item) throws Exception {
                            updateProgress(result, list, item);
                        }

                        private void updateProgress(List<String> result, List<String> list, String s) throws Exception {
                            result.add(s);
                            // Progress is the finished share in percent, truncated: after 2 of 3
                            // files, 2.0 / 3 = 0.666… gives 66.
                            double percent = (double) result.size() + 0.0D;
                            percent /= (double) list.size();
                            int progress = (int) (percent * 100.0D);
                            JSONObject jsResult = new JSONObject();
                            jsResult.put("currentSize", result.size());
                            jsResult.put("totalSize", list.size());
                            jsResult.put("progress", progress);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any failed upload ends the whole chain: the remaining paths are not
                            // fetched, and the page gets code 25 instead of a partial list.
                            if (jsCallBack != null) {
                                jsCallBack.onSuccessString("25");
                            }

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            if (jsCallBack != null) {
                                // Reached only when every path produced a URL, so result holds one
                                // URL per input path, in input order.
                                jsCallBack.onSuccessObject(result);
                            }

                        }
                    });
                    // Returns true before any upload finishes; the page hears back later through
                    // the handlers above.
                    return true;
                } else {
                    //错误码 paramError 参数错误
                    jsCallBack.onSuccessString("2");
                    return true;
                }
            }
        }
    }
}
