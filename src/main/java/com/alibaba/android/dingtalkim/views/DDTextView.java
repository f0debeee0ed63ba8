/*
 * Draws one line of text centered in its clip bounds through a single Paint that holds size,
 * color, alignment and typeface. The two-argument constructor reads the XML attributes once and
 * pushes them into that Paint through private setters. Measuring then sizes the view from the
 * Paint's text width and font height plus padding.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkim.R;

/**
 * 自定义的单行TextView
 */
public class DDTextView extends View {
	private static final int DEFAULT_TEXT_SIZE_DP = 16;
	private static final int DEFAULT_LINE_COUNT = 3;
	
	private String text;
	private Paint paint;
	private final Rect textBounds = new Rect();
	
	private int minWidth;//自定义的attribute，最小宽度
	
	public DDTextView(Context context) {
		super(context);
		text = "";
		initPaint();
	}

	public DDTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		text = "";
		initPaint();
		
		TypedArray defaultAttrs = context.obtainStyledAttributes(attrs, R.styleable.DDTextView);

        // This local shadows the field; setText stores the value into the field, and a missing
        // attribute leaves the empty string assigned at the start of the constructor.
        CharSequence text = defaultAttrs.getString(R.styleable.DDTextView_text);
        if (text != null) {
            setText(text.toString());
        }

        int textColor = defaultAttrs.getColor(R.styleable.DDTextView_textColor, 0xFF000000);
        setTextColor(textColor);

        int textSize = defaultAttrs.getDimensionPixelOffset(R.styleable.DDTextView_textSize, 0);
        if (textSize > 0) {
            setTextSize(textSize);
        }

        String textStyle = defaultAttrs.getString(R.styleable.DDTextView_textStyle);
        setTextStyle(textStyle);
        
        minWidth = defaultAttrs.getDimensionPixelOffset(R.styleable.DDTextView_minWidth, 0);

        defaultAttrs.recycle();
	}
	
	private void initPaint() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		// The default size is 16 dp in pixels, e.g. 32 px at density 2.0. CENTER alignment makes
		// the x passed to drawText the middle of the text.
		float defaultTextSize = getResources().getDisplayMetrics().density * DEFAULT_TEXT_SIZE_DP;
		this.paint.setTextSize(defaultTextSize);
		this.paint.setColor(getResources().getColor(android.R.color.black));
		this.paint.setTextAlign(Paint.Align.CENTER);
	}
	
	/**
     * 测量。宽度取文字宽度（不小于最小宽度），高度取文字高度
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
        } else {
            // The text width is truncated to int and padding is added. E.g. 40 px of text with 10
            // px padding on each side gives 60; an AT_MOST limit of 50 cuts that to 50, and a
            // minWidth of 80 then raises it to 80, even above that limit.
            int contentWidth = (int)this.paint.measureText(this.text) + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(contentWidth, specSize);
            } else {
                specSize = contentWidth;
            }
            if (specSize < this.minWidth){
            	specSize = this.minWidth;
            }
        }

        return specSize;
	}
	
	private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        int ascent = (int)this.paint.ascent();

        if (specMode == MeasureSpec.EXACTLY) {
            
        } else {
            // ascent() is negative, so negating it and adding descent gives the line height. E.g.
            // an ascent of -30 and a descent of 8 give 38 px before vertical padding.
            int contentHeight = (int)(-ascent + this.paint.descent()) + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(contentHeight, specSize);
            } else {
                specSize = contentHeight;
            }
        }

        return specSize;
	}
	
	public String getText() {
	    return this.text;
	}
	
	private void setText(String text) {
	    if (text == null) {
	        // Null becomes empty so that measureText and drawText always receive a string.
	        text = "";
	    }

	    this.text = text;
	    requestLayout();
	    invalidate();
	}
	
	private void setTextSize(int textSize) {
        this.paint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }
	
	private void setTextColor(int textColor) {
        this.paint.setColor(textColor);
        invalidate();
    }
	
	private void setTextStyle(String textStyle) {
        if ("bold".equals(textStyle)) {
            Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            paint.setTypeface(typeface);
            invalidate();
        }
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    canvas.getClipBounds(this.textBounds);
        // Font top is negative and bottom positive, so the baseline lands at centerY minus their
        // mean. E.g. centerY 50, top -40 and bottom 10 give 50 + 20 - 5 = 65.
        Paint.FontMetrics metrics = this.paint.getFontMetrics();

        // vertically center the text within the clip bounds
        int textY = (int)(this.textBounds.centerY() - (metrics.top / 2) - (metrics.bottom / 2));
        canvas.drawText(this.text, this.textBounds.centerX(), textY, this.paint);
	}
}
