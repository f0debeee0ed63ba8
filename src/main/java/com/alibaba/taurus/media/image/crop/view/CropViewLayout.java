package com.alibaba.taurus.media.image.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.dinggov.util.ThreadPool;

/**
 * Crops a picture to a square frame: the picture lies under a CropRectView and can be dragged,
 * pinched and turned by quarter turns; crop() cuts out what the frame shows.
 */
public class CropViewLayout extends FrameLayout {

    private static final int MAX_DECODE_SIZE = 2048;

    private final ImageView imageView;
    private final CropRectView cropRectView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public CropViewLayout(Context context) {
        this(context, null);
    }

    public CropViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropRectView = new CropRectView(context);
        addView(cropRectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int side = Math.min(w, h) * 4 / 5;
        cropRectView.setCropWidth(side);
        cropRectView.setCropHeight(side);
        resume();
    }

    /** Loads the picture at path off the main thread, with progress shown until it is there. */
    public void setImageSrc(final String path, final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ThreadPool.executeOnIo(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / sample > MAX_DECODE_SIZE || options.outHeight / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            final Bitmap decoded = BitmapFactory.decodeFile(path, options);
            post(() -> {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                bitmap = decoded;
                imageView.setImageBitmap(decoded);
                resume();
            });
        });
    }

    /** Puts the picture back as it came: unturned, filling the frame, centred on it. */
    public void resume() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0) {
            Rect frame = cropRectView.getCropRect();
            float scale = Math.max((float) frame.width() / bitmap.getWidth(), (float) frame.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        imageView.setImageMatrix(matrix);
    }

    /** Turns the picture about the frame's centre; degrees is a multiple of 90, negative to the left. */
    public void rotate(int degrees) {
        matrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        imageView.setImageMatrix(matrix);
    }

    /** What the frame shows, at screen size; null before the picture is loaded. */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        Rect frame = cropRectView.getCropRect();
        if (frame.width() <= 0 || frame.height() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                default:
                    break;
            }
        } else {
            lastX = event.getX();
            lastY = event.getY();
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
