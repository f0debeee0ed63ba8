/*
 * Serves images the caller already holds in memory or in local storage to Glide, keyed by a cache
 * parameter model. Each factory builds a CacheFillLoader bound to itself, and buildLoadData asks
 * that factory for a fetcher. So the factory alone decides whether Glide receives a Drawable from
 * DrawableFetcher or an InputStream from InputStreamFetcher. Both fetchers report LOCAL data and
 * fail with a MagicMediaException when the model carries nothing usable.
 */
package com.alibaba.dingtalk.magicmedia.image.glide.load;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dingtalk.magicmedia.image.glide.MagicMediaException;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.BaseCacheParamModel;
import com.alibaba.dingtalk.magicmedia.image.glide.load.model.CacheFillParamModel;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * One loader class covers both output types; the generic T is fixed by whichever CacheFactory is
 * passed in.
 */
public class CacheFillLoader<T> implements ModelLoader<BaseCacheParamModel, T> {

    /**
     * Set once by the owning factory's build call and used for every fetcher this loader hands
     * out.
     */
    private CacheFactory<T> factory;
    public CacheFillLoader(CacheFactory<T> factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<T> buildLoadData(BaseCacheParamModel cacheParamModel, int width, int height, Options options) {
        // The whole model is wrapped in an ObjectKey, so Glide's cache key depends on the model's
        // equals and hashCode rather than on width, height or options.
        return new LoadData<>(new ObjectKey(cacheParamModel), factory.createFetcher(cacheParamModel));
    }

    @Override
    public boolean handles(BaseCacheParamModel cacheParamModel) {
        // A model with a null or empty key is not handled, which lets Glide try other registered
        // loaders for it.
        return !TextUtils.isEmpty(cacheParamModel.getKey());
    }

    /**
     * Hands back a Drawable already stored in a CacheFillParamModel without decoding anything; any
     * other model type, or a null drawable, is reported as a failure.
     */
    static class DrawableFetcher implements DataFetcher<Drawable> {
        private final BaseCacheParamModel model;

        DrawableFetcher(BaseCacheParamModel model) {
            this.model = model;
        }


        @Override
        public void loadData(Priority priority, DataCallback<? super Drawable> callback) {
            // The instanceof check guards the cast, because BaseCacheParamModel values that are
            // not fill models carry no drawable.
            if (model instanceof CacheFillParamModel
                    && ((CacheFillParamModel) model).getDrawable() != null) {
                callback.onDataReady(((CacheFillParamModel) model).getDrawable());
            } else {
                callback.onLoadFailed(new MagicMediaException(-9, "Result is null"));
            }
        }

        /**
         * Nothing to release here; the drawable stays owned by the model and is not recycled.
         */
        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @Override
        public Class<Drawable> getDataClass() {
            return Drawable.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    /**
     * Turns a CacheFillParamModel into a stream, checking the sources in a fixed order: bitmap
     * first, then a non-empty byte array, then a text path or URI. The first source present wins,
     * so a model with both a bitmap and bytes is served from the bitmap.
     */
    static class InputStreamFetcher implements DataFetcher<InputStream> {
        private final BaseCacheParamModel model;
        /**
         * Kept as a field so cleanup can close the stream that was handed to Glide.
         */
        private InputStream stream;
        private StreamLocalUriFetcher uriFetcher;
        private ContentResolver resolver;

        InputStreamFetcher(Context context, BaseCacheParamModel model) {
            this.model = model;
            this.resolver = context.getContentResolver();
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            if (model instanceof CacheFillParamModel) {
                CacheFillParamModel filParamModel = ((CacheFillParamModel) model);
                if (filParamModel.getBitmap() != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 100 keeps the loss small but drops any alpha channel; the
                    // whole encoded image is held in memory before the stream is made.
                    filParamModel.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    stream = new ByteArrayInputStream(baos.toByteArray());
                    // Closing a ByteArrayOutputStream has no effect on the copied bytes, so any
                    // error here is ignored.
                    try {
                        baos.close();
                    } catch (Exception e) {
                    }
                } else if (filParamModel.getBytes() != null && filParamModel.getBytes().length > 0) {
                    stream = new ByteArrayInputStream(filParamModel.getBytes());
                } else if (!TextUtils.isEmpty(filParamModel.getText())) {
                    // Text that cannot become a URI falls through to the failure callback below,
                    // since stream is still null.
                    Uri uri = CacheFillLoader.toUri(filParamModel.getText());
                    if (uri != null) {
                        // Local file or content uri: delegate to Glide's local uri fetcher
                        uriFetcher = new StreamLocalUriFetcher(this.resolver, uri);
                        uriFetcher.loadData(priority, callback);
                        // The Glide fetcher calls the callback itself, so returning here stops a
                        // second onLoadFailed call from the code below.
                        return;
                    }
                }
            }
            // Reached for the bitmap and byte paths, or when no source matched; an empty byte
            // array counts as no source.
            if (stream != null) {
                callback.onDataReady(stream);
            } else {
                callback.onLoadFailed(new MagicMediaException(-9, "Result is null"));
            }
        }

        @Override
        public void cleanup() {
            // Cleanup recycles the model's bitmap, so after one load the same model's bitmap can
            // no longer be drawn or compressed again.
            if (model instanceof CacheFillParamModel) {
                CacheFillParamModel filParamModel = ((CacheFillParamModel) model);
                if (filParamModel.getBitmap() != null && !filParamModel.getBitmap().isRecycled()) {
                    filParamModel.getBitmap().recycle();
                }
            }

            try {
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only set on the URI path; cleaning it up closes whatever stream Glide's local URI
            // fetcher opened.
            if (uriFetcher != null) {
                uriFetcher.cleanup();
                uriFetcher = null;
            }
        }

        @Override
        public void cancel() {
            // Only the URI path can be cancelled; the bitmap and byte paths finish inside loadData
            // before it returns.
            if (uriFetcher != null) {
                uriFetcher.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    private static Uri toUri(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            Uri uri;
            // A leading slash is taken as an absolute file path without trying to parse a scheme.
            if (filePath.charAt(0) == '/') {
                uri = toFileUri(filePath);
            } else {
                uri = Uri.parse(filePath);
                String scheme = uri.getScheme();
                if (scheme == null) {
                    uri = toFileUri(filePath);
                }
            }

            return uri;
        }
    }

    private static Uri toFileUri(String path) {
        File file = new File(path);
        return Uri.fromFile(file);
    }


    /**
     * Factory for the Drawable variant; it needs no Context because its fetcher never touches a
     * ContentResolver.
     */
    public static class DrawableCacheDataFactory extends CacheFactory<Drawable> {
        @Override
        public DataFetcher<Drawable> createFetcher(BaseCacheParamModel model) {
            return new DrawableFetcher(model);
        }

        @Override
        public ModelLoader<BaseCacheParamModel, Drawable> build(MultiModelLoaderFactory multiFactory) {
            return new CacheFillLoader<>(this);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for the InputStream variant; the Context is kept so each fetcher can get a
     * ContentResolver for file and content URIs.
     */
    public static class CacheDataFactory extends CacheFactory<InputStream> {
        private Context context;

        public CacheDataFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<BaseCacheParamModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CacheFillLoader<>(this);
        }

        @Override
        public DataFetcher<InputStream> createFetcher(BaseCacheParamModel model) {
            return new InputStreamFetcher(context, model);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Extends Glide's factory with createFetcher, which is the hook CacheFillLoader calls to pick
     * the fetcher type.
     */
    abstract static class CacheFactory<T> implements ModelLoaderFactory<BaseCacheParamModel, T> {
        public abstract DataFetcher<T> createFetcher(BaseCacheParamModel model);
    }
}
