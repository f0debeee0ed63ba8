// Stand-in for the maker's uikit TUrlImageView: an ImageView that shows a placeholder, then the image of a URL (a res:// drawable, or through the installed loader interceptor, or itself from a file or over OkHttp to the LocalBase server), or the error image
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageMagician;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import anetwork.channel.degrade.LocalBase;
import okhttp3.OkHttpClient;

public class TUrlImageView extends ImageView {

    /** Lets the app load some URLs itself (decrypting, adding headers) before the view does. */
    public interface ImageLoaderInterceptor {
        ImageMagician getImageLoader(String url);

        String beforeImageLoad(String url, Map<String, String> headers, Map<String, String> options);
    }

    /** Rewrites the URL that is finally loaded, knowing the view's size. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    /** Told how a load that the view does itself ended: the drawable shown, or the URL and why it failed. */
    public interface ImageLoadListener {
        void onSuccess(android.graphics.drawable.BitmapDrawable drawable);

        void onFail(String finalURL, String error);
    }

    private static volatile ImageLoaderInterceptor loaderInterceptor;
    private static volatile FinalUrlInspector finalUrlInspector;
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Drawable placeHolder;
    private int placeHolderResId;
    private Drawable errorDrawable;
    private int errorResId;
    private String imageUrl;
    private ImageLoadListener loadListener;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setImageLoaderInterceptor(ImageLoaderInterceptor interceptor) {
        loaderInterceptor = interceptor;
    }

    public static void setFinalUrlInspector(FinalUrlInspector inspector) {
        finalUrlInspector = inspector;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        placeHolder = drawable;
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHolderResId = resId;
    }

    public void setErrorDrawable(Drawable drawable) {
        errorDrawable = drawable;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    private void showPlaceHolder() {
        if (placeHolder != null) {
            setImageDrawable(placeHolder);
        } else if (placeHolderResId != 0) {
            setImageResource(placeHolderResId);
        } else {
            setImageDrawable(null);
        }
    }

    private void showError() {
        if (errorDrawable != null) {
            setImageDrawable(errorDrawable);
        } else if (errorResId != 0) {
            setImageResource(errorResId);
        }
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        loadListener = listener;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        showPlaceHolder();
        if (TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        int resId = SchemeInfo.c(url).k;
        if (resId != 0) {
            setImageResource(resId);
            return;
        }
        String finalUrl = url;
        FinalUrlInspector inspector = finalUrlInspector;
        if (inspector != null) {
            finalUrl = inspector.inspectFinalUrl(url, getWidth(), getHeight());
        }
        ImageLoaderInterceptor interceptor = loaderInterceptor;
        if (interceptor != null) {
            Map<String, String> headers = new HashMap<>();
            finalUrl = interceptor.beforeImageLoad(finalUrl, headers, new HashMap<String, String>());
            ImageMagician magician = interceptor.getImageLoader(finalUrl);
            if (magician != null) {
                magician.setImageDrawable(this, finalUrl, null);
                return;
            }
        }
        final String target = finalUrl;
        final String requested = url;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(target);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(imageUrl, requested)) {
                            // a newer URL was set meanwhile; its own load shows it
                            return;
                        }
                        ImageLoadListener listener = loadListener;
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                            if (listener != null) {
                                listener.onSuccess(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
                            }
                        } else {
                            showError();
                            if (listener != null) {
                                listener.onFail(target, "image could not be loaded");
                            }
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url) {
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                okhttp3.Request request = new okhttp3.Request.Builder().url(LocalBase.rewrite(url)).build();
                try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    byte[] bytes = response.body().bytes();
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }
}
