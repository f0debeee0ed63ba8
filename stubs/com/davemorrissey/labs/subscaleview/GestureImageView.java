// Stand-in for GestureImageView, which the served subsampling-scale-image-view lacks: the library's zoomable, tiled
// image view, loading an image from a path or URL, drawing a preview drawable until the tiles are ready, and handing
// unzoomed touches to a swipe-to-dismiss listener
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GestureImageView extends SubsamplingScaleImageView {

    private static final ExecutorService DOWNLOADS = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Rect drawableBounds = new Rect();
    private Drawable drawable;
    private View.OnTouchListener swipeListener;
    private boolean originalMode;
    private String imageUrl;

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The library's image events, under the names the app's callers implement. */
    public interface OnImageEventListener extends SubsamplingScaleImageView.OnImageEventListener {
        /** onReady. */
        void q();

        /** onImageLoaded. */
        void r();

        /** onPreviewLoadError. */
        void a(Exception e);

        /** onImageLoadError. */
        void b(Exception e);

        /** onTileLoadError. */
        void c(Exception e);

        @Override
        default void onReady() {
            q();
        }

        @Override
        default void onImageLoaded() {
            r();
        }

        @Override
        default void onPreviewLoadError(Exception e) {
            a(e);
        }

        @Override
        default void onImageLoadError(Exception e) {
            b(e);
        }

        @Override
        default void onTileLoadError(Exception e) {
            c(e);
        }

        @Override
        default void onPreviewReleased() {
        }
    }

    /** The drawable shown until the tiled image is ready; null removes it. */
    public void setImageDrawable(Drawable drawable) {
        if (this.drawable != null) {
            this.drawable.setCallback(null);
        }
        this.drawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        invalidate();
    }

    /**
     * Shows the image at url (a file path, a file or content URI, or an http(s) URL, which is downloaded to the cache)
     * as tiles; orientation is 0, 90, 180 or 270 degrees, or -1 to read it from EXIF. A null url removes the tiles.
     */
    public void setImageUrl(final String url, int orientation) {
        imageUrl = url;
        if (url == null || url.length() == 0) {
            recycle();
            return;
        }
        setOrientation(orientation);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            final File cached = new File(getContext().getCacheDir(), "gesture_image_" + Integer.toHexString(url.hashCode()));
            if (cached.length() > 0) {
                setImage(ImageSource.uri(Uri.fromFile(cached)));
                return;
            }
            DOWNLOADS.execute(() -> {
                final boolean loaded = download(url, cached);
                mainHandler.post(() -> {
                    if (!url.equals(imageUrl)) {
                        return;
                    }
                    if (loaded) {
                        setImage(ImageSource.uri(Uri.fromFile(cached)));
                    }
                });
            });
        } else if (url.contains("://")) {
            setImage(ImageSource.uri(url));
        } else {
            setImage(ImageSource.uri(Uri.fromFile(new File(url))));
        }
    }

    private static boolean download(String url, File target) {
        File partial = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return partial.renameTo(target);
        } catch (IOException e) {
            partial.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** In original mode the image shows at its own pixel size; leaving it shows the whole image again. */
    public void setOriginalMode(boolean originalMode) {
        if (this.originalMode == originalMode) {
            return;
        }
        this.originalMode = originalMode;
        if (!isReady()) {
            return;
        }
        if (originalMode) {
            AnimationBuilder animation = animateScale(Math.max(1f, getMinScale()));
            if (animation != null) {
                animation.start();
            }
        } else {
            resetScaleAndCenter();
        }
    }

    /** Animates back to the scale that shows the whole image. */
    public void scaleToNormal() {
        if (isReady()) {
            AnimationBuilder animation = animateScale(getMinScale());
            if (animation != null) {
                animation.start();
            }
        }
    }

    /** Shows the whole image again, at once. */
    public void reset() {
        originalMode = false;
        resetScaleAndCenter();
    }

    /** Gets the touches while the image is not zoomed in; null removes it. */
    public void setSwipeToDismissTouchListener(View.OnTouchListener listener) {
        swipeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeListener != null && (!isReady() || getScale() <= getMinScale()) && event.getPointerCount() == 1
                && swipeListener.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null && !isImageLoaded()) {
            drawPreview(canvas);
        }
        super.onDraw(canvas);
    }

    private void drawPreview(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            drawableBounds.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        } else {
            float scale = Math.min(width / (float) intrinsicWidth, height / (float) intrinsicHeight);
            int drawnWidth = Math.round(intrinsicWidth * scale);
            int drawnHeight = Math.round(intrinsicHeight * scale);
            int left = getPaddingLeft() + (width - drawnWidth) / 2;
            int top = getPaddingTop() + (height - drawnHeight) / 2;
            drawableBounds.set(left, top, left + drawnWidth, top + drawnHeight);
        }
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    public void recycle() {
        imageUrl = null;
        super.recycle();
    }
}
