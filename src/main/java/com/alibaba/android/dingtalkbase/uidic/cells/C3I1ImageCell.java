/*
 * Builds a one-row cell with a left image, a title, content text, an indicator and a right image,
 * inflated from the layout that getLayout returns. XML attributes named by getStyleable reach
 * initStyleable, which pushes text, sizes, colors, drawables and images to those children through
 * mViewHolder. onMeasure sizes the right-hand children first and the left image and title last, so
 * each is measured against the width already taken. onLayout then stacks the right-hand children
 * inward from the right edge, and the left image and title outward from the left padding. Public
 * setters forward to mViewHolder by view id.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.R;

public class C3I1ImageCell extends BaseCell {
    public C3I1ImageCell(Context context) {
        super(context);
    }

    public C3I1ImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C3I1ImageCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c3i1;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C3I1ImageCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        // The image size changes only when the attribute is present, so the 0 fallback on the next
        // line never reaches fromValue.
        if (typedArray.hasValue(R.styleable.C3I1ImageCell_imageSize)) {
            Cell.ImageSize size = Cell.ImageSize.fromValue(typedArray.getInt(R.styleable.C3I1ImageCell_imageSize, 0));
            mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
        }
        // A missing leftImage attribute yields resource id 0; no URL or list view is passed,
        // because XML can only name a local resource.
        setLeftImage(typedArray.getResourceId(R.styleable.C3I1ImageCell_leftImage, 0), null, null);
        int leftTitleDrawable = typedArray.getResourceId(R.styleable.C3I1ImageCell_drawableLeftTitle, 0);
        int rightTitleDrawable = typedArray.getResourceId(R.styleable.C3I1ImageCell_drawableRightTitle, 0);
        // An absent titleSize passes -1 on, and an absent titleColor makes getColorStateList
        // return null.
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C3I1ImageCell_titleSize, -1));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C3I1ImageCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C3I1ImageCell_title));
        mViewHolder.setCompoundDrawables(R.id.cell_title, leftTitleDrawable, rightTitleDrawable);
        int leftContentDrawable = typedArray.getResourceId(R.styleable.C3I1ImageCell_drawableLeftContent, 0);
        int rightContentDrawable = typedArray.getResourceId(R.styleable.C3I1ImageCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, typedArray.getDimension(R.styleable.C3I1ImageCell_contentSize, -1));
        mViewHolder.setTextColor(R.id.cell_content, typedArray.getColorStateList(R.styleable.C3I1ImageCell_contentColor));
        mViewHolder.setText(R.id.cell_content, typedArray.getString(R.styleable.C3I1ImageCell_content));
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftContentDrawable, rightContentDrawable);
        // The right image takes only a local resource from XML, with 0 standing for an absent
        // attribute.
        mViewHolder.setImage(R.id.cell_right_image, typedArray.getResourceId(R.styleable.C3I1ImageCell_rightImage, 0), null,
                        null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring starts from the right: the right image gets a widthUsed of 0, and each later
        // call receives the width the views before it have taken.
        Cell.Size result = getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, 0, heightMeasureSpec, 0);
        int widthUsed = result.getWidth();
        int maxHeight = result.getHeight();
        Cell.Size sizeUsed = getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        widthUsed += sizeUsed.getWidth();
        maxHeight = Math.max(maxHeight, sizeUsed.getHeight());
        // Only the content's width is accumulated; its height is not folded into maxHeight.
        widthUsed += getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        result = getUsedSizeByMeasure(getView(R.id.cell_left_image), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        widthUsed += result.getWidth();
        maxHeight = Math.max(maxHeight, result.getHeight());
        // The title's height competes with the tallest image or indicator; its width is not added
        // because nothing is measured after it.
        maxHeight = Math.max(maxHeight,
                        getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, 0));
        // Width is always the spec's size whatever its mode; height is the tallest child plus
        // vertical padding, e.g. children 48, 24, 40 and a 32 title with 16 padding top and bottom
        // give 80.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), maxHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // paddingRight grows by each visible right-hand view's width with margins, and r - l minus
        // that running total is the left coordinate given to layoutView; e.g. width 720, padding 0
        // and an 80-wide right image put it at 640, and a 30-wide indicator then lands at 610.
        int paddingRight = getPaddingRight();
        View rightView = getView(R.id.cell_right_image);
        if (rightView.getVisibility() != View.GONE) {
            paddingRight += getMeasuredWidthWithMargins(rightView);
            layoutView(rightView, r - l - paddingRight, calculateTopCoordinate(rightView.getMeasuredHeight()));
        }

        View indicatorView = getView(R.id.cell_indicator);
        if (indicatorView.getVisibility() != View.GONE) {
            paddingRight += getMeasuredWidthWithMargins(indicatorView);
            layoutView(indicatorView, r - l - paddingRight, calculateTopCoordinate(indicatorView.getMeasuredHeight()));
        }

        View contentView = getView(R.id.cell_content);
        if (contentView.getVisibility() != View.GONE) {
            paddingRight += getMeasuredWidthWithMargins(contentView);
            layoutView(contentView, r - l - paddingRight, calculateTopCoordinate(contentView.getMeasuredHeight()));
        }

        // The title starts after the left image's width with margins, or at the left padding when
        // the image is gone.
        int paddingLeft = getPaddingLeft();
        View leftImageView = getView(R.id.cell_left_image);
        if (leftImageView.getVisibility() != View.GONE) {
            layoutView(leftImageView, paddingLeft, calculateTopCoordinate(leftImageView.getMeasuredHeight()));
            paddingLeft += getMeasuredWidthWithMargins(leftImageView);
        }

        View titleView = getView(R.id.cell_title);
        if (titleView.getVisibility() != View.GONE) {
            layoutView(titleView, paddingLeft, calculateTopCoordinate(titleView.getMeasuredHeight()));
        }

        // The title's left edge from the layout above is handed to setContentCoordinate.
        setContentCoordinate(titleView.getLeft());
    }

    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_title, size, color);
    }

    public void setTitleDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_title, leftId, rightId);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_content, size, color);
    }

    public void setContentDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftId, rightId);
    }

    /**
     * Same effect as the imageSize XML attribute, but callable after inflation.
     */
    public void setLeftImageSize(Cell.ImageSize size) {
        mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
    }

    /**
     * set left image
     *
     * @param localResourceId local image resource
     * @param dwUrl      image url, may be null
     * @param imageView  may be null
     */
    public void setLeftImage(int localResourceId, String dwUrl, AbsListView imageView) {
        mViewHolder.setImage(R.id.cell_left_image, localResourceId, dwUrl, imageView);
    }

    public void setLeftImage(Drawable drawable) {
        mViewHolder.setImageDrawable(R.id.cell_left_image, drawable);
    }

    public void setRightImage(int localResourceId, String dwUrl, AbsListView imageView) {
        mViewHolder.setImage(R.id.cell_right_image, localResourceId, dwUrl, imageView);
    }

    public void setRightImage(Drawable drawable) {
        mViewHolder.setImageDrawable(R.id.cell_right_image, drawable);
    }

    /**
     * Only the left image gets a click listener in this class.
     */
    public void setLeftImageOnClickListener(View.OnClickListener listener) {
        mViewHolder.setOnClickListener(R.id.cell_left_image, listener);
    }
}
