/*
 * Draws the crop overlay: a shadow layer with a rectangular or circular hole, a border, corner
 * handles and an optional 3x3 grid. onDraw first clamps cropWidth and cropHeight to the view (and
 * to a square in circle mode), then draws the rectangle held in frameRect. Touch handling outside
 * this class calls getHit to pick a corner into direction, then setRectFrameScale with a
 * coordinate to move that corner. While direction is GROW_NONE, getCropRect keeps re-centering
 * frameRect from the crop size.
 */
package com.alibaba.taurus.media.image.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.dinggov.util.AndroidUtil;

public class CropRectView extends View {

    private Context context;

    /**
     * Set by getHit to the grabbed corner. Anything other than GROW_NONE makes getCropRect return
     * the edited frameRect instead of re-centering it.
     */
    int direction = GROW_NONE;
    int lastDirection = GROW_NONE;

    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_TOP_EDGE = 2;
    public static final int GROW_LEFT_BOTTOM_EDGE = 3;
    public static final int GROW_RIGHT_TOP_EDGE = 4;
    public static final int GROW_RIGHT_BOTTOM_EDGE = 5;
    public static final int ACTION_MOVE =  6;
    public static final int ACTION_UP =  7;

    private Rect frameRect = new Rect();
    private Rect displayRect = new Rect();
    private RectF cropRectF;

    /**
     * Zero, so the clamp in onDraw only keeps displayRect inside 0 to the screen width.
     */
    private float edgeMargin = 0;
    private float horizontalPadding;

    private Paint fillPaint = new Paint();
    private Paint strokePaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint handlePaint = new Paint();
    private int cropBorderWidth;
    /**
     * Also the stroke width of handlePaint; corner lines overshoot the corner by half of it.
     */
    private int handleSize = 8;// 小角的粗细

    private int shadowColor;
    private boolean shadowVisible;

    private Xfermode xfermode;
    private OnDrawInterface onDrawInterface;
    private int cropWidth, cropHeight;
    private boolean circleCrop = false;

    /**
     * shadowColor always fills the area outside the hole; vi only decides whether the grid is
     * drawn.
     */
    public void setShadowColor(int shadowColor, boolean vi) {
        this.shadowColor = shadowColor;
        this.shadowVisible = vi;
        invalidate();
    }

    /**
     * No invalidate here. onDraw may also shrink this value to fit the view or to make a circle
     * square.
     */
    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }


    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public void setOnDrawInterface(OnDrawInterface onDrawInterface) {
        this.onDrawInterface = onDrawInterface;
    }

    public CropRectView(Context context) {
        this(context, null);
        this.init(context);
    }

    public CropRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.init(context);
    }

    public CropRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }




    private void init(Context context) {
        this.context = context;

        // 中心填充颜色

        fillPaint.setAntiAlias(true);

        // 边框
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        // cropBorderWidth is still 0 here, which Android draws as a hairline until
        // setCropBorderWidth is called.
        strokePaint.setStrokeWidth(cropBorderWidth);
        strokePaint.setAntiAlias(true);

        // 格网，线的粗细
        setupPaint(gridPaint, 3);

        // 顶点坐标
        setupPaint(handlePaint, handleSize);

        // Xfermode
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        cropRectF = new RectF();
    }

    /**
     * 坐标指示标记设置
     * @param strokeWidth 线的粗细
     */
    private void setupPaint(Paint paint, int strokeWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets the DST_OUT fill below erase the shadow only in
        // this layer, leaving a transparent hole over the image underneath.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(shadowColor);
        // DST_OUT keeps the destination only where the source is transparent, so the opaque fill
        // clears the shadow inside the crop shape.
        fillPaint.setXfermode(xfermode);

        if (circleCrop) {
            if (cropWidth > cropHeight) {
                cropWidth = cropHeight;
            } else {
                cropHeight = cropWidth;
            }
        }

        // Padding is updated only when the view is wider than the crop. Otherwise it keeps its
        // previous value, or 0 before the first draw. Integer division: width 1080 and crop 600
        // give 240.
        if (getWidth() > cropWidth) {
            horizontalPadding = (getWidth() - cropWidth) / 2;
        } else {
            cropWidth = getWidth();
        }

        if (getHeight() < cropHeight) {
            cropHeight = getHeight();
        }

        // cropRectF is filled here but the rectangle mode draws from getCropRect instead.
        cropRectF.left = horizontalPadding;
        cropRectF.top = (getHeight() / 2 - cropHeight / 2);
        cropRectF.right = getWidth() - horizontalPadding;
        cropRectF.bottom = (getHeight() / 2 + cropHeight / 2);

        if (circleCrop) {
            // Centered horizontally on the screen's middle, not the view's, and vertically on the
            // crop area's middle.
            int mCircleDiameter = cropWidth > cropHeight? cropHeight:cropWidth;

            // 以中心点为圆心，绘制全部区域
            canvas.drawCircle(AndroidUtil.getScreenWidth()/2, cropRectF.top + cropHeight / 2, mCircleDiameter/2, fillPaint);
            //绘制边框
            canvas.drawCircle(AndroidUtil.getScreenWidth()/2, cropRectF.top + cropHeight / 2, mCircleDiameter/2, strokePaint);

        } else {

            // Both branches of getCropRect return the frameRect object itself, so the edge
            // clamping below also changes frameRect.
            displayRect = getCropRect();

            // 防止屏幕越界
            if (displayRect.left < edgeMargin) {
                displayRect.left = (int) edgeMargin;
            }
            if (displayRect.right > (AndroidUtil.getScreenWidth() - edgeMargin)) {
                displayRect.right = (int) (AndroidUtil.getScreenWidth() - edgeMargin);
            }

            // 绘制全部区域
            canvas.drawRect(displayRect, fillPaint);
            //绘制边框
            canvas.drawRect(displayRect, strokePaint);

            //绘制边框拐角部分的坐标指示标记
            drawCornerHandles(canvas);

            // Despite its name, shadowVisible only gates the grid; the shadow is drawn either way.
            if (shadowVisible) {
                drawGrid(canvas, displayRect);
            }
        }

        canvas.restore();

        // A one-shot callback: it is cleared after the first completed draw, so later redraws do
        // not notify.
        if (null != onDrawInterface) {
            onDrawInterface.onDrawComplete();
            onDrawInterface = null;
        }
    }

    private void drawGrid(Canvas canvas, Rect displayRect) {
        // Width is divided as an int before becoming float. A 600 px wide rect gives stride 200,
        // with lines at left+200 and left+400.
        float hStride = (displayRect.right - displayRect.left) / 3;
        float vStride = (displayRect.bottom - displayRect.top) / 3;

        // Draw the grid
        canvas.drawLine(
                displayRect.left + hStride, displayRect.top,
                displayRect.left + hStride, displayRect.bottom,
                gridPaint);
        canvas.drawLine(
                displayRect.left + hStride * 2, displayRect.top,
                displayRect.left + hStride * 2, displayRect.bottom,
                gridPaint);
        canvas.drawLine(
                displayRect.left, displayRect.top + vStride,
                displayRect.right, displayRect.top + vStride,
                gridPaint);
        canvas.drawLine(
                displayRect.left, displayRect.top + vStride * 2,
                displayRect.right, displayRect.top + vStride * 2,
                gridPaint);
    }

    /**
     * Each corner gets two 40 px strokes of width handleSize. The vertical one starts handleSize/2
     * past the corner so it covers the end of the horizontal stroke, closing the corner square.
     */
    private void drawCornerHandles(Canvas canvas) {


        // Top left
        canvas.drawLine(
                displayRect.left, displayRect.top - handleSize / 2,
                displayRect.left, displayRect.top + 40,
                handlePaint);
        canvas.drawLine(
                displayRect.left, displayRect.top,
                displayRect.left + 40, displayRect.top,
                handlePaint);

        // Top right
        canvas.drawLine(
                displayRect.right, displayRect.top - handleSize / 2,
                displayRect.right, displayRect.top + 40,
                handlePaint);
        canvas.drawLine(
                displayRect.right, displayRect.top,
                displayRect.right - 40, displayRect.top,
                handlePaint);

        // Bottom left
        canvas.drawLine(
                displayRect.left, displayRect.bottom + handleSize / 2,
                displayRect.left, displayRect.bottom - 40,
                handlePaint);
        canvas.drawLine(
                displayRect.left, displayRect.bottom,
                displayRect.left + 40, displayRect.bottom,
                handlePaint);

        // Bottom right
        canvas.drawLine(
                displayRect.right, displayRect.bottom + handleSize / 2,
                displayRect.right, displayRect.bottom - 40,
                handlePaint);
        canvas.drawLine(
                displayRect.right, displayRect.bottom,
                displayRect.right - 40, displayRect.bottom,
                handlePaint);


    }



    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Value from the last onDraw; 0 until the view has been drawn wider than the crop.
     */
    public float getHorizontalPadding() {
        return horizontalPadding;
    }


    /**
     * Centered example: view 1080x1920 with crop 600x600 gives left 240, right 840, top 660,
     * bottom 1260.
     */
    public Rect getCropRect() {
        Rect r = new Rect();
        if (direction != GROW_NONE) {
            return frameRect;
        }

        r.left = (getWidth()/2 - cropWidth/2);
        r.right = (getWidth()/2 + cropWidth/2);
        r.top = (getHeight()/2 - cropHeight/2);
        r.bottom = (getHeight()/2 + cropHeight/2);
        frameRect = r;
        return r;
    }


    /**
     * Moves the grabbed corner from the single coordinate x. The opposite edge is derived from x,
     * so horizontal and vertical edges move together. With direction GROW_NONE nothing changes,
     * but the view still redraws.
     */
    public void setRectFrameScale(float x, int action) {

        Rect previous = new Rect(frameRect);


        // Top follows left, offset by the centered top. With view height 1920 and crop height 600
        // the offset is 660, so x=300 gives left 300 and top 960.
        if (direction == GROW_LEFT_TOP_EDGE) {
            frameRect.left = (int) x;
            frameRect.top = (int) x + ((getHeight() / 2 - cropHeight / 2)) ;
        }


        // Right follows x, and top is placed x above the current bottom.
        if (direction == GROW_RIGHT_TOP_EDGE) {
            frameRect.right = (int) x;
            frameRect.top = (int) (frameRect.bottom - x);
        }


        // The test is true for any x not equal to left. Bottom becomes the new width plus the
        // centered top: right 840 and x 240 give 600+660=1260.
        if (direction == GROW_LEFT_BOTTOM_EDGE) {
            if (x > frameRect.left || x < frameRect.left) {
                frameRect.left = (int) x;
                frameRect.bottom = (int) (frameRect.right - x) + ((getHeight() / 2 - cropHeight / 2));
            }

        }
        // Mirror of the left-top case: right and bottom both follow x plus the centered top.
        if (direction == GROW_RIGHT_BOTTOM_EDGE) {
            frameRect.right = (int) x;
            frameRect.bottom = (int) x + ((getHeight() / 2 - cropHeight / 2)) ;
        }

        // During a move, a change that would shrink the frame under 100 px in either dimension is
        // undone.
        if (action == ACTION_MOVE) {
            if ((frameRect.height() < 100 && frameRect.height() < previous.height())
                    || (frameRect.width() < 100 && frameRect.width() < previous.width())) {
                frameRect.set(previous);
                return;
            }
        }

        // Reached only when the change is kept; a move undone by the size guard leaves
        // lastDirection unchanged. ACTION_UP skips the guard entirely.
        lastDirection = this.direction;
        invalidate();
    }

    public void setCropBorderWidth(int cropBorderWidth) {
        this.cropBorderWidth = cropBorderWidth;
        strokePaint.setStrokeWidth(cropBorderWidth);
        invalidate();
    }


    /**
     * 设置当前操作类型
     */
    public void getHit(float x, float y) {
        Rect r = frameRect;

        // Each corner counts as hit within 100 px on both axes. Checks run in order and later
        // matches overwrite earlier ones, so on a frame smaller than 200 px the bottom or right
        // corners win. A touch near no corner leaves direction unchanged.
        if (Math.abs(r.left - x) < 100 && Math.abs(r.top - y) < 100) { // 左上角
            direction = GROW_LEFT_TOP_EDGE;
        }

        if (Math.abs(r.left - x) < 100 && Math.abs(r.bottom - y) < 100) { // 左下角
            direction = GROW_LEFT_BOTTOM_EDGE;
        }

        if (Math.abs(r.right - x) < 100 && Math.abs(r.top - y) < 100) { // 右上角
            direction = GROW_RIGHT_TOP_EDGE;
        }

        if (Math.abs(r.right - x) < 100 && Math.abs(r.bottom - y) < 100) { // 右下角
            direction = GROW_RIGHT_BOTTOM_EDGE;
        }
    }


    public interface OnDrawInterface {
        public void onDrawComplete();
    }
}
