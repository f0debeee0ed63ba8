/*
 * Draws a circular progress ring: a full background circle in circleColor, with an arc in
 * progressColor over it whose sweep is progress / max of 360 degrees. Sizes come from onMeasure
 * and onSizeChanged. initDimen fits a square oval centred in the view and inset by half the ring
 * width, and onDraw draws the arc on that oval. Setters return the view for chaining and
 * invalidate only when their ui flag is true, so several can be applied with one redraw.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.sw_sdk.R;

public class CircleProgress extends View {
    public final String TAG = getClass().getSimpleName();
    //控件的宽高
    private float viewWidth;
    private float viewHeight;
    //圆环的宽度
    private float circleWith;
    //画笔
    private Paint mPaint;
    //圆环的底色
    private int circleColor = Color.BLACK;
    //进度条颜色
    private int progressColor = Color.RED;
    //总大小 （默认100）
    private long max = 100;
    //当前进度
    private long progress;
    //圆环开始角度（默认 -90）
    private float startAngle = -90;
    //进度条顺时针还是逆时针 ，默认顺时针
    private boolean clockwise = true;
    //RectF
    private final RectF oval = new RectF();

    public CircleProgress(@NonNull Context context) {
        this(context, null);
    }

    public CircleProgress(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //Paint新建-打开抗锯齿
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null) {//属性不为空
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
            circleWith = array.getDimension(R.styleable.CircleProgress_sw_circleWidth, 0);
            ColorStateList c = array.getColorStateList(R.styleable.CircleProgress_sw_circleColor);
            if (null != c) {
                circleColor = c.getDefaultColor();
            }
            c = array.getColorStateList(R.styleable.CircleProgress_sw_progressColor);
            if (null != c) {
                progressColor = c.getDefaultColor();
            }
            startAngle = array.getFloat(R.styleable.CircleProgress_sw_startAngle, -90);
            max = array.getInteger(R.styleable.CircleProgress_sw_max, 100);
            progress = array.getInteger(R.styleable.CircleProgress_sw_progress, 0);
            clockwise = array.getBoolean(R.styleable.CircleProgress_sw_clockwise, true);

            array.recycle();
        }
        //角度0-360
        startAngle = (startAngle % 360 + 360) % 360;
    }

    /**
     * 获取圆环矩形内接正方形的边长
     *
     * @return
     */
    private float rectW() {
        // A 200 x 300 view gives 200.
        return Math.min(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The oval is rebuilt here and whenever setCircleWith changes the ring width.
        initDimen();
        //请求重新绘制绘制
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the sizes current after each measure pass as well as on size changes.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Each edge is inset by half the ring width because the stroke is centred on the path. For a
     * 200 x 300 view with the default width of 20, the oval is (10, 60, 190, 240), so the stroke
     * stays inside the central 200 px square.
     */
    private void initDimen() {
        //根据圆弧宽度优化矩形大小
        oval.set(
                (viewWidth / 2) - (rectW() / 2) + (getCircleWith() / 2), (viewHeight / 2) - (rectW() / 2) + (getCircleWith() / 2),
                (viewWidth / 2) + (rectW() / 2) - (getCircleWith() / 2), (viewHeight / 2) + (rectW() / 2) - (getCircleWith() / 2)
        );
    }

    private float getCircleWith() {
        // A stored width of 0 means automatic: one tenth of the shorter side, e.g. 20 for a 200 px
        // side.
        return circleWith == 0 ? rectW() / 10 : circleWith;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //填充还是空心
        mPaint.setStyle(Paint.Style.STROKE);
        //画进度条底圆
        mPaint.setStrokeCap(Paint.Cap.SQUARE);//直角
        mPaint.setStrokeWidth(getCircleWith());
        mPaint.setColor(circleColor);
        // The radius is half the side minus half the ring width, so this circle follows the same
        // path as the oval; with the example sizes it is 90.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (rectW() / 2) - getCircleWith() / 2, mPaint);
        //画进度条
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(progressColor);
        if (max > 0) {
            // Progress above max is capped at a full circle; progress 25 of 100 gives 90 degrees.
            float angle = 360 * (Math.min((float) progress / max, 1));
            //clockwise is true 是顺时针，false为逆时针 起始角度+弧度为终点，angle 相对总的滑动范围
            if (!clockwise) {
                // Counterclockwise draws the same positive sweep but starts angle degrees earlier,
                // so the arc ends at startAngle; start 270 with angle 90 draws from 180 to 270.
                canvas.drawArc(oval, ((startAngle - angle) % 360 + 360) % 360, angle, false, mPaint);
            } else {
                canvas.drawArc(oval, startAngle, angle, false, mPaint);
            }
        } else {
            // With max at 0 the sweep is 0, which also avoids dividing by max.
            canvas.drawArc(oval, startAngle, 0, false, mPaint);
        }
    }

    public long getMax() {
        return max;
    }

    public CircleProgress setMax(long max, boolean ui) {
        // Negative values are stored as 0, which onDraw treats as having no progress sweep.
        this.max = max < 0 ? 0 : max;
        if (ui) invalidate();
        return this;
    }

    public long getProgress() {
        return progress;
    }

    public CircleProgress setProgress(long progress, boolean ui) {
        // Negative progress becomes 0; values above max are kept but drawn as a full circle.
        this.progress = progress < 0 ? 0 : progress;
        if (ui) {
            invalidate();
        }
        return this;
    }


    /**
     * 设置圆弧的宽度
     *
     * @param circleWith 宽度，像素值，即px值
     * @param ui         是否重绘
     * @return
     */
    public CircleProgress setCircleWith(float circleWith, boolean ui) {
        // Passing 0 returns to the automatic one-tenth width. The oval is rebuilt at once from the
        // current sizes; before layout those are 0, and onSizeChanged rebuilds it later.
        this.circleWith = circleWith;
        initDimen();
        if (ui) {
            invalidate();
        }
        return this;
    }

    /**
     * 设置底圆圆弧的颜色
     *
     * @param circleColor 颜色
     * @param ui          是否重绘
     * @return
     */
    public CircleProgress setCircleColor(int circleColor, boolean ui) {
        this.circleColor = circleColor;
        if (ui) {
            invalidate();
        }
        return this;
    }

    /**
     * 设置进度条的颜色
     *
     * @param progressColor 颜色
     * @param ui            是否重绘
     * @return
     */
    public CircleProgress setProgressColor(int progressColor, boolean ui) {
        this.progressColor = progressColor;
        if (ui) {
            invalidate();
        }
        return this;
    }

    /**
     * 开始角度,0-360
     *
     * @param startAngle
     * @param ui
     * @return
     */
    public CircleProgress setStartAngle(float startAngle, boolean ui) {
        // Normalised the same way as in the constructor, so -90 is stored as 270.
        this.startAngle = (startAngle % 360 + 360) % 360;
        if (ui) {
            invalidate();
        }
        return this;
    }

    /**
     * 进度条是否顺时针
     *
     * @param clockwise
     * @param ui
     * @return
     */
    public CircleProgress setClockwise(boolean clockwise, boolean ui) {
        // Only changes which way the arc grows from startAngle; the background circle is
        // unchanged.
        this.clockwise = clockwise;
        if (ui) {
            invalidate();
        }
        return this;
    }

}
