/*
 * Fetches an HTTP image as an InputStream by handing the work to a RequestStreamFetcher. The
 * constructor resolves every request parameter ahead of time: the size strategy, the cache and
 * WebP flags from Glide options, the rewritten URL, headers and tracking state. loadData then
 * creates the request fetcher on first use and pushes those values into it before each load;
 * cleanup and cancel are forwarded to it.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load;

import com.alibaba.dingtalk.magicmedia.image.data.ImageProperty;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.HttpRequestParamModel;
import com.alibaba.dingtalk.magicmedia.image.model.ImageSizeStrategy;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestManager;
import com.alibaba.dingtalk.magicmedia.image.request.ImageRequestOptions;
import com.alibaba.dingtalk.magicmedia.image.request.RequestInterceptor;
import com.alibaba.dingtalk.magicmedia.track.model.ImageStateModel;
import com.alibaba.dingtalk.magicmedia.utils.ImageRequestUtils;
import com.alibaba.doraemon.impl.RequestUtils;
import com.alibaba.doraemon.request.Request;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.Map;

public class HttpStreamFetcher implements DataFetcher<InputStream> {
    private static final String TAG = "HttpStreamFetcher";


    private String url;
    private Map<String, String> headers;
    private RequestStreamFetcher requestFetcher;
    private boolean cacheEnabled = false;
    private ImageStateModel imageState;
    private RequestInterceptor interceptor;
    private HttpRequestParamModel model;

    public HttpStreamFetcher(HttpRequestParamModel model, int width, int height, Options options) {
        this(model, width, height, options, null);
    }

    public HttpStreamFetcher(HttpRequestParamModel model, int width, int height, Options options, RequestInterceptor interceptor) {
        // The manager's global strategy is the default; an option SIZE_STRATEGY set on this
        // request overrides it.
        ImageSizeStrategy strategy = ImageRequestManager.getInstance().getSizeStrategy();
        ImageSizeStrategy sizeStrategy;
        boolean webpEnabled = true;
        if (options != null) {
            Boolean cacheEnable = options.get(ImageRequestOptions.CACHE_ENABLED);
            // Both flags come from options; when options exist but a flag is unset, it reads as
            // false, whereas with no options at all webpEnabled stays true and cacheEnabled stays
            // false.
            cacheEnabled = cacheEnable != null ? cacheEnable.booleanValue() : false;
            Boolean webpState = options.get(ImageRequestOptions.WEBP_ENABLED);
            webpEnabled = webpState != null ? webpState.booleanValue() : false;
            sizeStrategy = options.get(ImageRequestOptions.SIZE_STRATEGY);
            if (sizeStrategy != null) {
                strategy = sizeStrategy;
            }
        }
        this.model = model;
        if (model != null) {
            // The strategy may rewrite the target size; when it returns null, Glide's own width
            // and height are used in the URL unchanged.
            ImageProperty.Size size = strategy.resolveSize(width, height);
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
            GlideUrl url = model.getGlideUrl();
            // The final URL carries the resolved size and the WebP choice, and headers are taken
            // from the original GlideUrl.
            this.url = ImageRequestUtils.buildImageUrl(url.toStringUrl(), width, height, webpEnabled);
            this.headers = url.getHeaders();
            this.imageState = model.getImageState();
        }
        this.interceptor = interceptor;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // The request implementation is chosen by the artifact name found in the headers, and the
        // fetcher is reused on later loadData calls.
        if (requestFetcher == null) {
            String reqArtifactName = RequestUtils.getReqArtifactName(headers);
            Request request = RequestUtils.getRequest(reqArtifactName);
            requestFetcher = new RequestStreamFetcher(request);
        }
        // The cache-enabled option is passed as the needs-auth flag, and there are no base headers
        // here, only the GlideUrl headers as the second argument.
        requestFetcher.setUrl(this.url).setHeaders(null, this.headers).setNeedsAuth(this.cacheEnabled).setImageState(imageState)
                .setParamModel(model).setPerfTag(model.getPerfTag())
                .setInterceptor(interceptor).loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        if (requestFetcher != null) {
            requestFetcher.cleanup();
        }
    }

    @Override
    public void cancel() {
        if (requestFetcher != null) {
            requestFetcher.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
