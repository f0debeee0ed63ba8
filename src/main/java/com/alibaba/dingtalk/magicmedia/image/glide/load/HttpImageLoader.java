/*
 * Registers a Glide loader for HttpRequestParamModel that accepts only URLs whose protocol is HTTP
 * or HTTPS and streams them through HttpStreamFetcher. The Factory supplies a RequestInterceptor,
 * a default one if none is given, and passes it to every loader and fetcher it creates.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load;

import com.alibaba.dingtalk.magicmedia.image.data.ImageProperty;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.HttpRequestParamModel;
import com.alibaba.dingtalk.magicmedia.image.request.RequestInterceptor;
import com.alibaba.dingtalk.magicmedia.utils.ImageRequestUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class HttpImageLoader implements ModelLoader<HttpRequestParamModel, InputStream> {

    private RequestInterceptor interceptor;

    /**
     * Private so that instances come only from Factory, which always supplies the interceptor.
     */
    private HttpImageLoader(RequestInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public LoadData<InputStream> buildLoadData(HttpRequestParamModel httpRequestParamModel, int width, int height, Options options) {
        // The cache key is the model's GlideUrl as given, while the fetcher builds a resized URL
        // from width and height, so the key does not change with the requested size.
        return new LoadData<>(httpRequestParamModel.getGlideUrl(), new HttpStreamFetcher(httpRequestParamModel, width, height, options, interceptor));
    }

    @Override
    public boolean handles(HttpRequestParamModel o) {
        // A null GlideUrl means the model is not handled.
        GlideUrl url = o.getGlideUrl();
        if (url != null) {
            ImageProperty.ProtocolType protocolType = ImageRequestUtils.getProtocolType(url.toStringUrl());
            if (protocolType == ImageProperty.ProtocolType.HTTP || protocolType == ImageProperty.ProtocolType.HTTPS) {
                return true;
            }
        }
        return false;
    }

    public static class Factory implements ModelLoaderFactory<HttpRequestParamModel, InputStream> {
        private RequestInterceptor interceptor;
        public Factory() {
            this(new RequestInterceptor());
        }

        public Factory(RequestInterceptor interceptor) {
            this.interceptor = interceptor;
        }

        @Override
        public ModelLoader<HttpRequestParamModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpImageLoader(interceptor);
        }

        @Override
        public void teardown() {

        }
    }
}
