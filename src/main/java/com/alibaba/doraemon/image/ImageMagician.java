package com.alibaba.doraemon.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.Map;

/**
 * The image engine, handed out by Doraemon as the "IMAGE" artifact. It loads an image from a URL
 * or a local path, decodes it by its type through the app's ImageDecoder, keeps it in a memory and
 * a disk cache, and shows it in a view. The int type picks the decoder (0 common, 1 avatar, 2 gif,
 * ...); params and headers go with the HTTP request.
 */
public interface ImageMagician {

    /** Gets the decoded drawable of a load that is not bound to a view. */
    interface DrawableLoadCallback {
        void onSuccess(Drawable drawable);

        void onException(String code, String msg);
    }

    void setImageDrawable(ImageView view, String url, AbsListView listView);

    void setImageDrawable(ImageView view, String url, AbsListView listView, Map<String, String> params, Map<String, String> headers);

    void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params);

    void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params, Map<String, String> headers);

    void setImageDrawable(ImageView view, String url, AbsListView listView, int type, boolean round, boolean huge, boolean canCut, Map<String, String> params, Map<String, String> headers);

    void setImageDrawable(ImageView view, ImageDrawableRequest request);

    void setImageBackground(View view, String url, AbsListView listView);

    void setImageBackground(View view, String url, AbsListView listView, Map<String, String> params, Map<String, String> headers);

    void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params);

    void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, Map<String, String> params, Map<String, String> headers);

    void setImageBackground(View view, String url, AbsListView listView, int type, boolean round, boolean huge, boolean canCut, Map<String, String> params, Map<String, String> headers);

    void setImageBackground(View view, ImageDrawableRequest request);

    void loadImageDrawable(String url, int type, boolean huge, Map<String, String> params, Map<String, String> headers, DrawableLoadCallback callback);

    boolean hasImageCache(String url);

    /** The cached bytes of the url, or null when it is not on disk. */
    ImageInputStream getImageCache(String url);

    /** Stores the bytes (and the drawable, when given) as the cached image of the url. */
    void fillImage2Cache(Drawable drawable, byte[] data, String url);

    void preDownloadImage(String url, String tag, boolean notify, Map<String, String> params);

    void preDownloadImage(String url, String tag, boolean notify, Map<String, String> params, Map<String, String> headers);

    void cancelPreDownloadImage(String url, boolean interrupt);

    void registerEventListener(ImageEventListener listener);

    void unregisterEventListener(ImageEventListener listener);

    /** Trims the memory cache to the given share of its size; 0 empties it. */
    void clearMemoryCache(float keepRatio);

    void clearDiskCache();

    /** Drops the pending loads of the views of an activity that goes away. */
    void unBindViews(Activity activity);
}
