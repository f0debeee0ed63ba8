/*
 * Avatar preview view that loads a remote image, fits it to the screen width, centres it
 * vertically, then lets the user pinch-zoom it between a floor and a ceiling. It also reports taps
 * and long presses through a listener. setImage registers a load listener and then starts the
 * download. On success, the bitmap is stored and fitImageToScreen builds drawMatrix and sets
 * minScale from the width ratio. onTouchEvent then snapshots drawMatrix into savedMatrix at each
 * gesture start and rebuilds drawMatrix from that snapshot on every move. getScale reads the
 * current scale back out of drawMatrix. onDraw refuses to draw a recycled bitmap.
 */
package com.alibaba.taurus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.user.core.utils.UserLogUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ResizeAvatarImageView extends TUrlImageView {

    // 小于此距离就认为是无效的 防误操作
    private float minZoomDistance = 10f;

    private static final String TAG = "ResizeAvatarImageView";

    private Context context;

    /**
     * onImageClick fires for short taps and onLongClick for held taps; this view ignores the
     * boolean returned by onLongClick.
     */
    public interface onClickEventListener {
        void onImageClick(View view);

        boolean onLongClick(View view);
    }

    /**
     * When no listener is set, taps and long presses are detected but dropped.
     */
    private onClickEventListener clickListener;

    public void setOnClickEventListener(onClickEventListener clickListener) {
        this.clickListener = clickListener;
    }

    public ResizeAvatarImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ResizeAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ResizeAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // 显示的Bitmap
    private Bitmap bitmap;
    // 图片显示矩阵
    private Matrix drawMatrix = new Matrix();

    /**
     * Requires bitmap to be non-null; its only caller checks for null and recycling first.
     * Example: screen width 1080 and bitmap 540x400 give scale about 2.0, so the image is drawn
     * 1080x800.
     */
    private void fitImageToScreen() {

        setScaleType(ImageView.ScaleType.MATRIX);

        int screenWidth = AndroidUtil.getScreenWidth();
        int screenHeight = AndroidUtil.getContentHeight();
        // The width ratio, e.g. 1080/540 = 2.0 plus 1e-7, becomes minScale, the floor that
        // pinch-out may not go below.
        float scale = screenWidth * 1.f / bitmap.getWidth() + 0.0000001f;

        minScale = scale;

        GDLogUtil.info("UserKit", TAG, "bitmap.getWidth() : " + bitmap.getWidth());

        drawMatrix.setScale(scale, scale);

        setImageMatrix(drawMatrix);

        // Maps the current drawable's intrinsic bounds through drawMatrix; if getDrawable returns
        // null, rect stays all zero and dx and dy fall back to plain screen offsets.
        RectF rect = getMappedRect(drawMatrix);

        GDLogUtil.info("UserKit", TAG, "setScale: " + scale);
        float dx = -rect.left;
        // A pure scale about the origin leaves rect.top at 0, so with screen height 1920 and
        // scaled height 800, dy = 960 - 0 - 400 = 560, which centres the image.
        float dy = (screenHeight / 2f) - rect.top
                // 图片在垂直方向居中显示
                - (bitmap.getHeight() * scale / 2f);

        GDLogUtil.info("UserKit", TAG, "bitmap.getWidth() : " + bitmap.getWidth());

        drawMatrix.postTranslate(dx, dy);

        GDLogUtil.info("UserKit", TAG, "dx : " + dx + " dy : " + dy);
        GDLogUtil.info("UserKit", TAG, "screenWidth : " + screenWidth + " screenHeight : " + screenHeight);
        GDLogUtil.info("UserKit", TAG, "left : " + rect.left + "top : " + rect.top);

        setImageMatrix(drawMatrix);

        // Installs the bitmap itself as the drawable after the matrix is final, so the first frame
        // uses the fitted matrix.
        setImageBitmap(bitmap);
    }

    /**
     * Returns an empty RectF when there is no drawable, so callers never get null.
     */
    private RectF getMappedRect(Matrix matrix) {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * The listener is set before setImageUrl so that it is in place when loading starts. A failed
     * load does nothing, leaving the previous matrix and bitmap.
     */
    public void setImage(String pictureUrl) {
        setImageLoadListener(new ImageLoadListener() {

            @Override
            public void onSuccess(BitmapDrawable drawable) {
                if (drawable != null) {
                    bitmap = drawable.getBitmap();

                    // Skips fitting a bitmap that has already been freed, which would otherwise
                    // fail when its size is read.
                    if (!bitmap.isRecycled()) {
                        fitImageToScreen();
                    }
                }
            }

            @Override
            public void onFail(String finalURL, String error) {
            }
        });
        setImageUrl(pictureUrl);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns without drawing when the drawable's bitmap is recycled, and catches any exception
     * from the superclass draw so it is logged instead of thrown.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Drawable drawable = getDrawable();
            boolean hasRecycledDrawable = drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled();

            if (hasRecycledDrawable) {
                UserLogUtils.logError(TAG, "preview avatar failed: try to use a recycled bitmap!");
                return;
            }

            super.onDraw(canvas);

        } catch (Exception e) {
            UserLogUtils.logException(TAG, "preview avatar failed:", e);
        }
    }

    // 三种工作状态
    // 无动作
    private static final int MODE_NONE = 0;
    // 拖动
    private static final int MODE_DRAG = 1;
    // 缩放
    private static final int MODE_ZOOM = 2;

    // 当前工作模式
    private int mode = MODE_NONE;
    // 初始点，第一次触摸点
    private PointF startPoint = new PointF();
    // 缩放中心点
    private PointF midPoint = new PointF();
    // 缩放前两指间的距离
    private float oldDist = 1f;
    // 读取矩阵数值所用数组
    private final float[] matrixValues = new float[9];
    /**
     * Default floor of 0.1 applies only until fitImageToScreen replaces it with the width ratio.
     */
    private float minScale = 0.1f;
    /**
     * Snapshot taken at gesture start. Each move recomputes from it, so factors are relative to
     * the gesture start and do not compound move by move.
     */
    private Matrix savedMatrix = new Matrix();
    private float maxScale = 10;

    // 按下的时间
    private long downTime = 0L;
    // 抬起的时间
    private long upTime = 0L;

    /**
     * Down and up positions feed only the tap check in ACTION_UP.
     */
    private float downX = 0, downY = 0, upX = 0, upY = 0;

    /**
     * Returns true for every action, so the view keeps receiving the rest of each gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking off the pointer-index bits lets POINTER_DOWN and POINTER_UP match whichever
        // finger triggered them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个点按下
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();

                downX = event.getX();
                downY = event.getY();

                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                // DRAG is recorded, but ACTION_MOVE only changes the matrix in ZOOM mode, so one
                // finger does not pan the image.
                mode = MODE_DRAG;
                break;
            // 有非主要点按下了
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only if the two fingers are more than minZoomDistance apart, so
                // oldDist is at least about 10 when used as a divisor.
                oldDist = calcSpacing(event);
                if (oldDist > minZoomDistance) {
                    savedMatrix.set(drawMatrix);
                    calcMidPoint(midPoint, event);
                    mode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the zoom, and the remaining finger does not return to
                // DRAG mode.
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    float newDist = calcSpacing(event);
                    if (newDist > minZoomDistance) {

                        // 缩放比
                        float scale = newDist / oldDist;

                        // Example: oldDist 200 and newDist 100 give scale 0.5, which is the
                        // shrinking branch.
                        if (scale < 1) {
                            // 控制最小尺寸
                            if (getScale() > minScale) {
                                drawMatrix.set(savedMatrix);
                                drawMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);

                                // Example: minScale 2.0, saved scale 3.0 and factor 0.5 give 1.5.
                                // About 29 steps of 1.01 bring it back to roughly 2.0017, just
                                // above the floor.
                                while (getScale() < minScale) {
                                    drawMatrix.postScale(1.01f, 1.01f, midPoint.x, midPoint.y);
                                }
                            }
                        } else {
                            // The check reads the scale before this move's factor is applied, so
                            // one move starting at or below 10 can finish above it.
                            if (getScale() <= maxScale) {
                                drawMatrix.set(savedMatrix);
                                drawMatrix.postScale(scale, scale, midPoint.x,
                                        midPoint.y);
                            }
                        }
                    }
                }

                    // Runs on every move in any mode, re-applying drawMatrix even when no zoom
                    // changed it.
                    setImageMatrix(drawMatrix);

                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();

                upX = event.getX();
                upY = event.getY();

                // 点击事件
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A tap requires both axes to move no more than the device touch slop. For
                // example, a 5 px shift still counts when the slop is 8.
                if (Math.abs(downX - upX) <= touchSlop && Math.abs(downY - upY) <= touchSlop) {
                    // 单击事件
                    if (clickListener != null) {
                        // Press duration below the system long-press timeout is a click, otherwise
                        // a long click; both are reported only on release.
                        if ((upTime - downTime) < ViewConfiguration.getLongPressTimeout()) {
                            clickListener.onImageClick(this);
                        } else {
                            clickListener.onLongClick(this);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads only the X scale entry, which equals the Y scale because every scale applied here is
     * uniform.
     */
    public final float getScale() {
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 计算触摸两点间的距离
     */
    private float calcSpacing(MotionEvent event) {
        // Uses pointers 0 and 1, so the event must carry at least two pointers, as in POINTER_DOWN
        // and zoom-mode moves.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算触摸中间点
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        // Averages the two pointer positions to get the pivot used by postScale.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
