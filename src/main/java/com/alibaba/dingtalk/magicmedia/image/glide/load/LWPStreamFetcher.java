/*
 * Fetches an image as an InputStream over one of two paths, chosen once in the constructor. When
 * the headers name a request artifact the load goes through a RequestStreamFetcher, as in the HTTP
 * fetcher; otherwise an LWPDataFetcher is used and its callbacks are turned into Glide callbacks
 * here. The LWP path also records timings, size and errors on the image state model and reports
 * progress to the interceptor. cleanup and cancel are sent to both paths, each of which ignores
 * them if it was never started.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load;

import android.text.TextUtils;

import com.alibaba.dingtalk.magicmedia.image.data.ImageProperty;
import com.alibaba.dingtalk.magicmedia.image.glide.MagicMediaException;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.LwpRequestParamModel;
import com.alibaba.dingtalk.magicmedia.image.model.ImageSizeStrategy;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestManager;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestOptions;
import com.alibaba.dingtalk.magicmedia.image.request.RequestInterceptor;
import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;
import com.alibaba.dingtalk.magicmedia.utils.ImageRequestUtils;
import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.doraemon.impl.RequestUtils;
import com.alibaba.doraemon.impl.request.load.LWPDataFetcher;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestDataCallback;
import com.alibaba.doraemon.utils.StringUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class LWPStreamFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "LWPStreamFetcher";


    private String url;
    private Map<String, String> headers;
    private Map<String, String> extraHeaders;
    private boolean needsAuth;
    private ImageStateModel imageState;
    private LWPDataFetcher lwpFetcher;
    private RequestStreamFetcher requestFetcher;
    private LwpRequestParamModel model;

    private boolean useRequestPath;
    /**
     * Volatile so a cancel from Glide's thread is seen by LWP callbacks that may run on another
     * thread.
     */
    private volatile boolean cancelled;
    private RequestInterceptor interceptor;

    public LWPStreamFetcher(LwpRequestParamModel model, int width, int height, Options options) {
        this(model, width, height, options, null);
    }

    public LWPStreamFetcher(LwpRequestParamModel model, int width, int height, Options options, RequestInterceptor interceptor) {
        ImageSizeStrategy strategy = ImageRequestManager.getInstance().getSizeStrategy();
        ImageSizeStrategy sizeStrategy;
        // Unlike the HTTP fetcher, WebP here comes from the model rather than from options, and
        // only the size strategy is read from options.
        if (options != null && (sizeStrategy = options.get(ImageRequestOptions.SIZE_STRATEGY)) != null) {
            strategy = sizeStrategy;
        }
        // With a null model every field stays unset, including useRequestPath, which then remains
        // false.
        if (model != null) {
            ImageProperty.Size size = strategy.resolveSize(width, height);
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
            this.url = ImageRequestUtils.buildImageUrl(model.getUrl(), width, height, model.isUseWebp());
            this.headers = model.getHeaders();
            this.extraHeaders = model.getExtraHeaders();
            this.needsAuth = model.isNeedsAuth();
            this.imageState = model.getImageState();

            // Headers naming a request artifact route the load through the request pipeline instead of LWP
            useRequestPath = !TextUtils.isEmpty(RequestUtils.getReqArtifactName(this.headers));
            this.model = model;
            this.interceptor = interceptor;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // The path was fixed at construction, so repeated loads of one fetcher always use the same
        // transport.
        if (useRequestPath) {
            loadViaRequest(priority, callback);
        } else {
            loadViaLwp(callback);
        }
    }

    @Override
    public void cleanup() {
        // Both are released because only one of the two fetchers was ever created; the other is
        // null and skipped.
        releaseLwp();
        releaseRequest();
    }

    @Override
    public void cancel() {
        // Cancel sets the flag before the LWP call, so a late success or failure callback is
        // dropped rather than delivered.
        cancelLwp();
        cancelRequest();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    private void loadViaLwp(DataCallback<? super InputStream> callback) {
        // The LWP fetcher and its callback are built once; a second loadData reuses them and only
        // calls load again.
        if (lwpFetcher == null) {
            lwpFetcher = new LWPDataFetcher(this.url, needsAuth, headers, extraHeaders, new RequestDataCallback() {
                @Override
                public void onLoadSuccess(InputStream inputStream) {
                    if (imageState != null) {
                        imageState.loadEndTime = System.currentTimeMillis();
                        if (inputStream != null) {
                            try {
                                // available() gives the bytes readable right now, which for a
                                // fully buffered stream is the payload size.
                                imageState.dataSize = inputStream.available();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A cancelled load still records timing, but its stream is closed here, since
                    // Glide no longer expects data.
                    if (cancelled) {
                        MagicMediaLog.info(TAG, "Request success but cancelled");
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    try {
                        if (callback != null) {
                            callback.onDataReady(inputStream);
                        }
                    } catch (Exception e) {
                        MagicMediaLog.error(TAG, StringUtils.getAppendString("Data ready exp: " + e.getMessage()));
                        onLoadFailed(String.valueOf(-9), "Data ready exception");
                    }
                }

                @Override
                public void onLoadFailed(String code, String description) {
                    MagicMediaLog.error(TAG, "on load fail " + code + "," + description);
                    // Failures after a cancel are logged but neither recorded on the image state
                    // nor passed to Glide.
                    if (cancelled) {
                        MagicMediaLog.info(TAG, "Request failed and cancel callback");
                        return;
                    }
                    if (imageState != null) {
                        imageState.loadEndTime = System.currentTimeMillis();
                        imageState.errorCode = code;
                        imageState.errorMsg = description;
                    }
                    if (callback != null) {
                        // Non-numeric or empty codes keep the -2 fallback; for example "404" is
                        // passed on as 404, while "timeout" is passed on as -2.
                        int intCode = -2;
                        if (!TextUtils.isEmpty(code)) {
                            try {
                                intCode = Integer.parseInt(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            callback.onLoadFailed(new MagicMediaException(intCode, description));
                        } catch (Exception e) {
                            MagicMediaLog.error(TAG, StringUtils.getAppendString("Data load fail exp: " + e.getMessage()));
                        }
                    }
                }

                @Override
                public void onLoadProgress(long total, long current) {
                    if (interceptor != null && total > 0) {
                        // Converts to a percentage with float maths, for example current 50 of
                        // total 200 gives 25; a total of zero or less is skipped to avoid dividing
                        // by zero.
                        int progress = (int) (current * 100f / total);
                        interceptor.onProgress(model, progress);
                    }
                    MagicMediaLog.verbose(TAG, "on loading " + total + "," + current);
                }
            });
            // The perf tag is set once, when the fetcher is created, not on every load.
            lwpFetcher.setPerfTag(model.getPerfTag());
        }
        if (imageState != null) {
            // The start time is reset on each load, so loadEndTime from the callbacks pairs with
            // the latest attempt.
            imageState.loadStartTime = System.currentTimeMillis();
        }
        lwpFetcher.load();

        if (interceptor != null) {
            interceptor.onLoadStateChanged(model, 2);
        }
    }

    private void releaseLwp() {
        if (lwpFetcher != null) {
            lwpFetcher.cleanUp();
        }
    }

    private void cancelLwp() {
        // The flag is set even if LWP was never started, which makes any later callback from a
        // reused fetcher silent.
        cancelled = true;
        if (lwpFetcher != null) {
            lwpFetcher.cancel();
        }
    }

    private void loadViaRequest(Priority priority, DataCallback<? super InputStream> callback) {
        if (requestFetcher == null) {
            String reqArtifactName = RequestUtils.getReqArtifactName(headers);
            Request request = RequestUtils.getRequest(reqArtifactName);
            requestFetcher = new RequestStreamFetcher(request);
        }
        // Unlike the HTTP fetcher, both the model headers and the extra headers are forwarded,
        // together with the model's own needs-auth flag.
        requestFetcher.setUrl(this.url)
                .setNeedsAuth(needsAuth)
                .setHeaders(this.headers, this.extraHeaders).setImageState(imageState).setParamModel(model)
                .setPerfTag(model.getPerfTag()).setInterceptor(interceptor)
                .loadData(priority, callback);
    }

    private void releaseRequest() {
        if (requestFetcher != null) {
            requestFetcher.cleanup();
        }
    }

    private void cancelRequest() {
        if (requestFetcher != null) {
            requestFetcher.cancel();
        }
    }
}
