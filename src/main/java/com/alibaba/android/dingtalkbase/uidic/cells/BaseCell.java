package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the cells: inflates the cell's layout, whose views the cell measures and places itself
 * in onMeasure and onLayout, reads the cell's attributes, and draws the top and bottom dividers.
 */
public abstract class BaseCell extends ViewGroup implements Cell {

    protected final CellViewHolder mViewHolder;

    private final Paint mDividerPaint = new Paint();
    private int mTopDivider = View.GONE;
    private int mBottomDivider = View.GONE;
    private DividerAlign mTopDividerAlign = DividerAlign.AlignParent;
    private DividerAlign mBottomDividerAlign = DividerAlign.AlignParent;
    private int mContentCoordinate;

    public BaseCell(Context context) {
        this(context, null);
    }

    public BaseCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mDividerPaint.setColor(0x1F000000);
        mDividerPaint.setStrokeWidth(1);
        View root = LayoutInflater.from(context).inflate(getLayout(), this, false);
        // The layout's root only groups the parts; the parts become the cell's own children.
        if (root instanceof ViewGroup && root.getId() == View.NO_ID) {
            ViewGroup group = (ViewGroup) root;
            while (group.getChildCount() > 0) {
                View child = group.getChildAt(0);
                group.removeViewAt(0);
                addView(child);
            }
        } else {
            addView(root);
        }
        mViewHolder = new CellViewHolder(this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, getStyleable(), defStyle, 0);
            try {
                initStyleable(typedArray);
            } finally {
                typedArray.recycle();
            }
        }
    }

    protected abstract int getLayout();

    protected abstract int[] getStyleable();

    protected abstract void initStyleable(TypedArray typedArray);

    public View getView(int id) {
        return mViewHolder.getView(id);
    }

    /**
     * Measures view in the space left after usedWidth and usedHeight; a missing or gone view
     * uses no space. The size includes the view's margins.
     */
    protected Cell.Size getUsedSizeByMeasure(View view, int widthMeasureSpec, int usedWidth,
                                             int heightMeasureSpec, int usedHeight) {
        if (view == null || view.getVisibility() == View.GONE) {
            return new Cell.Size(0, 0);
        }
        measureChildWithMargins(view, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight);
        return new Cell.Size(getMeasuredWidthWithMargins(view), getMeasuredHeightWithMargins(view));
    }

    protected int getWidthUsedByMeasure(View view, int widthMeasureSpec, int usedWidth,
                                        int heightMeasureSpec, int usedHeight) {
        return getUsedSizeByMeasure(view, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight).getWidth();
    }

    protected int getHeightUsedByMeasure(View view, int widthMeasureSpec, int usedWidth,
                                         int heightMeasureSpec, int usedHeight) {
        return getUsedSizeByMeasure(view, widthMeasureSpec, usedWidth, heightMeasureSpec, usedHeight).getHeight();
    }

    protected int getMeasuredWidthWithMargins(View view) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    protected int getMeasuredHeightWithMargins(View view) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /**
     * The top that centres a view of height childHeight between the vertical paddings.
     */
    protected int calculateTopCoordinate(int childHeight) {
        int space = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (space - childHeight) / 2;
    }

    /**
     * Places view at its measured size with its margin box starting at left.
     */
    protected void layoutView(View view, int left, int top) {
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        int x = left + lp.leftMargin;
        view.layout(x, top, x + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * Where the content starts; dividers aligned to the content start there.
     */
    protected void setContentCoordinate(int left) {
        mContentCoordinate = left;
    }

    /**
     * visibility is View.VISIBLE to draw the divider, anything else hides it.
     */
    @Override
    public void setTopDivider(int visibility, DividerAlign alignType) {
        mTopDivider = visibility;
        mTopDividerAlign = alignType == null ? DividerAlign.AlignParent : alignType;
        invalidate();
    }

    @Override
    public void setBottomDivider(int visibility, DividerAlign alignType) {
        mBottomDivider = visibility;
        mBottomDividerAlign = alignType == null ? DividerAlign.AlignParent : alignType;
        invalidate();
    }

    private int dividerStart(DividerAlign align) {
        switch (align) {
            case AlignHeader:
                return getPaddingLeft();
            case AlignContent:
                return mContentCoordinate;
            default:
                return 0;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mTopDivider == View.VISIBLE) {
            canvas.drawLine(dividerStart(mTopDividerAlign), 0, getWidth(), 0, mDividerPaint);
        }
        if (mBottomDivider == View.VISIBLE) {
            canvas.drawLine(dividerStart(mBottomDividerAlign), getHeight() - 1, getWidth(), getHeight() - 1, mDividerPaint);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
