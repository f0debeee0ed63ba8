package com.alibaba.doraemon.impl.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.doraemon.image.ImageDrawableRequest;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The "IMAGE" artifact: loads images from local paths, content uris or http(s) urls (OkHttp, with
 * the given params as query and headers), keeps their bytes in a disk cache under the app's cache
 * dir and their decoded drawables in a memory cache, and binds them to views. Each view shows the
 * last url asked for it; a load that finishes after the view was rebound or unbound is dropped.
 */
public class ImageMagicianImpl implements ImageMagician {
    public static final int ERROR_IO = -1;
    public static final int ERROR_DECODE = -2;

    private final Context mContext;
    private final File mDiskDir;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Drawable> mMemoryCache;
    private final int mMemoryMaxKb;
    private final Map<View, String> mBoundViews = new WeakHashMap<View, String>();
    private final Map<String, Future<?>> mPreDownloads = new ConcurrentHashMap<String, Future<?>>();
    private final List<ImageEventListener> mListeners = new CopyOnWriteArrayList<ImageEventListener>();
    /** The app's decoder; RimetDDContext sets it by this name. Without it BitmapFactory decodes. */
    private volatile ImageDecoder mAppImageDecoder;

    public ImageMagicianImpl(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDiskDir = new File(mContext.getCacheDir(), "doraemon_image");
        mMemoryMaxKb = (int) Math.max(1024, Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Drawable>(mMemoryMaxKb) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                if (value instanceof BitmapDrawable && ((BitmapDrawable) value).getBitmap() != null) {
                    return Math.max(1, ((BitmapDrawable) value).getBitmap().getByteCount() / 1024);
                }
                return 1;
            }
        };
    }

    @Override
    public void setImageDrawable(ImageView view, String url, AbsListView listView) {
        bind(view, url, 0, null, null, false, true);
    }

    @Override
    public void setImageDrawable(ImageView view, String url, AbsListView listView, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, 0, params, headers, false, true);
    }

    @Override
    public void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params) {
        bind(view, url, type, params, null, false, true);
    }

    @Override
    public void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, type, params, headers, false, true);
    }

    @Override
    public void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, boolean canCut, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, type, params, headers, false, true);
    }

    @Override
    public void setImageDrawable(ImageView view, ImageDrawableRequest request) {
        bind(view, request, false);
    }

    @Override
    public void setImageBackground(View view, String url, AbsListView listView) {
        bind(view, url, 0, null, null, true, true);
    }

    @Override
    public void setImageBackground(View view, String url, AbsListView listView, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, 0, params, headers, true, true);
    }

    @Override
    public void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params) {
        bind(view, url, type, params, null, true, true);
    }

    @Override
    public void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, type, params, headers, true, true);
    }

    @Override
    public void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, boolean canCut, Map<String, String> params, Map<String, String> headers) {
        bind(view, url, type, params, headers, true, true);
    }

    @Override
    public void setImageBackground(View view, ImageDrawableRequest request) {
        bind(view, request, true);
    }

    private void bind(View view, ImageDrawableRequest request, boolean background) {
        if (request == null) {
            bind(view, null, 0, null, null, background, true);
            return;
        }
        // A related url already in memory stands in until the requested one arrives.
        if (request.getRelatedUrls() != null && getMemory(request.getUrl(), request.getType()) == null) {
            for (String related : request.getRelatedUrls()) {
                Drawable cached = getMemory(related, request.getType());
                if (cached != null) {
                    apply(view, cached, background);
                    bind(view, request.getUrl(), request.getType(), request.getRequestParams(), request.getRequestHeaders(), background, false);
                    return;
                }
            }
        }
        bind(view, request.getUrl(), request.getType(), request.getRequestParams(), request.getRequestHeaders(), background, request.isClearDrawable());
    }

    private void bind(final View view, final String url, final int type, final Map<String, String> params,
                      final Map<String, String> headers, final boolean background, boolean clear) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            synchronized (mBoundViews) {
                mBoundViews.remove(view);
            }
            apply(view, null, background);
            return;
        }
        final String key = memoryKey(url, type);
        Drawable cached = mMemoryCache.get(key);
        if (cached != null) {
            synchronized (mBoundViews) {
                mBoundViews.remove(view);
            }
            apply(view, cached, background);
            notifyComplete(view, url, cached);
            return;
        }
        synchronized (mBoundViews) {
            mBoundViews.put(view, key);
        }
        if (clear) {
            apply(view, null, background);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable drawable = load(url, type, params, headers);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            boolean current;
                            synchronized (mBoundViews) {
                                current = key.equals(mBoundViews.get(view));
                                if (current) {
                                    mBoundViews.remove(view);
                                }
                            }
                            if (current) {
                                apply(view, drawable, background);
                            }
                            notifyComplete(view, url, drawable);
                        }
                    });
                } catch (LoadException e) {
                    notifyError(e.code, e.getMessage(), url, view);
                }
            }
        });
    }

    private static void apply(View view, Drawable drawable, boolean background) {
        if (background || !(view instanceof ImageView)) {
            view.setBackground(drawable == null ? null : new MagicianDrawable(drawable));
        } else {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    @Override
    public void loadImageDrawable(final String url, final int type, boolean huge, final Map<String, String> params,
                                  final Map<String, String> headers, final DrawableLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onException(String.valueOf(ERROR_IO), "empty url");
            }
            return;
        }
        final Drawable cached = getMemory(url, type);
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Drawable drawable = load(url, type, params, headers);
                    if (callback != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(drawable);
                            }
                        });
                    }
                } catch (final LoadException e) {
                    if (callback != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onException(String.valueOf(e.code), e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public boolean hasImageCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        File local = localFile(url);
        return local != null ? local.isFile() : diskFile(url).isFile();
    }

    @Override
    public ImageInputStream getImageCache(String url) {
        if (!hasImageCache(url)) {
            return null;
        }
        File local = localFile(url);
        try {
            return new ImageInputStream(new FileInputStream(local != null ? local : diskFile(url)));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void fillImage2Cache(Drawable drawable, byte[] data, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (data != null) {
            try {
                writeDisk(url, data);
            } catch (IOException e) {
                notifyError(ERROR_IO, String.valueOf(e.getMessage()), url, null);
            }
        }
        if (drawable != null) {
            mMemoryCache.put(memoryKey(url, 0), drawable);
        }
    }

    @Override
    public void preDownloadImage(String url, String tag, boolean notify, Map<String, String> params) {
        preDownloadImage(url, tag, notify, params, null);
    }

    @Override
    public void preDownloadImage(final String url, String tag, final boolean notify, final Map<String, String> params,
                                 final Map<String, String> headers) {
        if (TextUtils.isEmpty(url) || mPreDownloads.containsKey(url)) {
            return;
        }
        Future<?> future = mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = loadBytes(url, params, headers);
                    if (notify) {
                        notifyComplete(null, url, data.length);
                    }
                } catch (LoadException e) {
                    if (notify) {
                        notifyError(e.code, e.getMessage(), url, null);
                    }
                } finally {
                    mPreDownloads.remove(url);
                }
            }
        });
        mPreDownloads.put(url, future);
        if (future.isDone()) {
            mPreDownloads.remove(url);
        }
    }

    @Override
    public void cancelPreDownloadImage(String url, boolean interrupt) {
        if (url == null) {
            return;
        }
        Future<?> future = mPreDownloads.remove(url);
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    @Override
    public void registerEventListener(ImageEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void unregisterEventListener(ImageEventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void clearMemoryCache(float keepRatio) {
        if (keepRatio <= 0) {
            mMemoryCache.evictAll();
        } else if (keepRatio < 1) {
            mMemoryCache.trimToSize((int) (mMemoryMaxKb * keepRatio));
        }
    }

    @Override
    public void clearDiskCache() {
        File[] files = mDiskDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public void unBindViews(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (mBoundViews) {
            Iterator<View> it = mBoundViews.keySet().iterator();
            while (it.hasNext()) {
                View view = it.next();
                if (view != null && activityOf(view.getContext()) == activity) {
                    it.remove();
                }
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private Drawable getMemory(String url, int type) {
        return TextUtils.isEmpty(url) ? null : mMemoryCache.get(memoryKey(url, type));
    }

    private static String memoryKey(String url, int type) {
        return type + ":" + url;
    }

    /** Gets the bytes of the url (cache, local file or network) and decodes them by type. */
    private Drawable load(String url, int type, Map<String, String> params, Map<String, String> headers) throws LoadException {
        byte[] data = loadBytes(url, params, headers);
        Drawable drawable = null;
        ImageDecoder decoder = mAppImageDecoder;
        if (decoder != null) {
            drawable = decoder.decode(new ImageInputStream(new ByteArrayInputStream(data)), url, type);
        }
        if (drawable == null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new LoadException(ERROR_DECODE, "decode failed");
            }
            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }
        mMemoryCache.put(memoryKey(url, type), drawable);
        return drawable;
    }

    private byte[] loadBytes(String url, Map<String, String> params, Map<String, String> headers) throws LoadException {
        try {
            File local = localFile(url);
            if (local != null) {
                return readAll(new FileInputStream(local));
            }
            if (url.startsWith("content://")) {
                InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(url));
                if (in == null) {
                    throw new LoadException(ERROR_IO, "no content: " + url);
                }
                return readAll(in);
            }
            File cached = diskFile(url);
            if (cached.isFile()) {
                return readAll(new FileInputStream(cached));
            }
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new LoadException(ERROR_IO, "bad url: " + url);
            }
            if (params != null && !params.isEmpty()) {
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                httpUrl = urlBuilder.build();
            }
            Request.Builder builder = new Request.Builder().url(httpUrl);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }
            }
            try (Response response = mClient.newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new LoadException(response.code(), response.message());
                }
                byte[] data = response.body().bytes();
                try {
                    writeDisk(url, data);
                } catch (IOException e) {
                    // The bytes are in hand; a missing disk copy only costs a later download.
                }
                return data;
            }
        } catch (IOException e) {
            throw new LoadException(ERROR_IO, String.valueOf(e.getMessage()));
        }
    }

    private static File localFile(String url) {
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        return url.startsWith("/") ? new File(url) : null;
    }

    private File diskFile(String url) {
        return new File(mDiskDir, md5(url));
    }

    private void writeDisk(String url, byte[] data) throws IOException {
        if (!mDiskDir.isDirectory() && !mDiskDir.mkdirs()) {
            throw new IOException("can't create " + mDiskDir);
        }
        File target = diskFile(url);
        File tmp = File.createTempFile(target.getName(), ".tmp", mDiskDir);
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("can't write " + target);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    private void notifyComplete(View view, String url, Drawable drawable) {
        long size = drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                ? ((BitmapDrawable) drawable).getBitmap().getByteCount() : 0;
        notifyComplete(view, url, size);
    }

    private void notifyComplete(final View view, final String url, final long size) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ImageEventListener listener : new ArrayList<ImageEventListener>(mListeners)) {
                    listener.onImageProcessListener(ImageEventListener.STATE_COMPLETE, view, url, size);
                }
            }
        });
    }

    private void notifyError(final int code, final String msg, final String url, final View view) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ImageEventListener listener : new ArrayList<ImageEventListener>(mListeners)) {
                    listener.onError(code, msg, url, view);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static class LoadException extends Exception {
        final int code;

        LoadException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
