/*
 * Draws a straight dashed line across a view, either horizontally along the top edge or vertically
 * down the left edge. XML attributes supply orientation, color, dash length and gap length, and
 * they are read before the Paint is set up, because the paint copies those values once. onMeasure
 * keeps the measured size, and onDraw uses it for the stroke width before building the path and
 * drawing it.
 */
package com.example.sw_sdk.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.sw_sdk.R;

//画一条虚线，，可以设置方向（横线/竖线），颜色，虚线和虚线中间空格的长度，和空格的宽度
public class DashLineView extends View {

    private Context context;
    /**
     * Gap length between dashes in pixels, the second entry of the dash pattern.
     */
    private int blankSpace; //预留一定宽度空格
    private int mWidth, mHeight; //绘制的宽度
    private int lineSpace;//虚线线段的长度
    private int lineColor; //线的颜色
    /**
     * Any value other than 0 takes the vertical branch in onDraw.
     */
    private int orientation = 0;  //值为0，水平，为1，垂直
    private Paint paint = new Paint();;
    private Path path= new Path();

    public DashLineView(Context context) {
        this(context, null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initAttrs must run before init, because init copies the color and dash lengths into the
        // paint only once; when attrs is null these fields keep their Java defaults of zero.
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs){
        if(attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashLineView);
        orientation = typedArray.getInteger(R.styleable.DashLineView_lineOrientation, 0);
        // Read with getInteger, so the attribute value is used as a raw ARGB int, defaulting to
        // white.
        lineColor = typedArray.getInteger(R.styleable.DashLineView_line_color, Color.WHITE);
        // Both dash lengths default to 5dp converted to whole pixels through dp2px.
        lineSpace = typedArray.getDimensionPixelOffset(R.styleable.DashLineView_line_space, dp2px(5));
        blankSpace = typedArray.getDimensionPixelOffset(R.styleable.DashLineView_blank_space, dp2px(5));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,  heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    private void init(){
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The pattern alternates a drawn segment of lineSpace pixels with a gap of blankSpace
        // pixels, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{lineSpace, blankSpace}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stroke width comes from the size saved in onMeasure, the full width for horizontal lines
        // and the full height for vertical ones.
        if(orientation == 0){
            paint.setStrokeWidth(mWidth);
        }else{
            paint.setStrokeWidth(mHeight);
        }

        path.moveTo(0, 0);
        if(orientation == 0){
            // Horizontal lines run along y = 0 from the left edge to the current width; vertical
            // lines run along x = 0.
            path.lineTo(getWidth(), 0);
        }else{
            path.lineTo(0, getHeight());
        }

        canvas.drawPath(path, paint);
    }

    /**
     * Converts a dp value to pixels with the display density and truncates it; for example 5dp at
     * density 2.0 gives 10 pixels.
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }
}
