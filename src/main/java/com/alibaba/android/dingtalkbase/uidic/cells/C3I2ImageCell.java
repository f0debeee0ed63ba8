/*
 * Builds a one-row cell like the single-title image cell, but with a subtitle stacked under the
 * title, both placed to the right of the left image. initStyleable copies XML attributes for the
 * images, title, subtitle and content into the children through mViewHolder. onMeasure sizes the
 * right image, indicator and content first, then the left image, and treats title plus subtitle as
 * one column whose height is their sum. onLayout puts the right-hand views inward from the right
 * edge, the left image at the left padding, and centres the title and subtitle as a block after
 * it. Public setters forward to mViewHolder by view id.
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

public class C3I2ImageCell extends BaseCell {

    public C3I2ImageCell(Context context) {
        super(context);
    }

    public C3I2ImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C3I2ImageCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c3i2;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C3I2ImageCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        // fromValue runs only when imageSize is set, so its 0 fallback is never used.
        if (typedArray.hasValue(R.styleable.C3I2ImageCell_imageSize)) {
            Cell.ImageSize size = Cell.ImageSize.fromValue(typedArray.getInt(R.styleable.C3I2ImageCell_imageSize, 0));
            mViewHolder.setImageSize((ImageView) getView(R.id.cell_left_image), size);
        }
        // Resource id 0 means no leftImage attribute; XML supplies no URL or list view, so both
        // are null.
        setLeftImage(typedArray.getResourceId(R.styleable.C3I2ImageCell_leftImage, 0), null, null);
        int leftTitleDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableLeftTitle, 0);
        int rightTitleDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C3I2ImageCell_titleSize, -1));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C3I2ImageCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C3I2ImageCell_title));
        mViewHolder.setCompoundDrawables(R.id.cell_title, leftTitleDrawable, rightTitleDrawable);
        int leftSubTitleDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableLeftSubTitle, 0);
        int rightSubTitleDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableRightSubTitle, 0);
        // Like the title, an absent subTitleSize sends -1 and an absent subTitleColor sends null,
        // the null coming from getColorStateList.
        mViewHolder.setTextSize(R.id.cell_subTitle, typedArray.getDimension(R.styleable.C3I2ImageCell_subTitleSize, -1));
        mViewHolder.setTextColor(R.id.cell_subTitle, typedArray.getColorStateList(R.styleable.C3I2ImageCell_subTitleColor));
        mViewHolder.setText(R.id.cell_subTitle, typedArray.getString(R.styleable.C3I2ImageCell_subTitle));
        mViewHolder.setCompoundDrawables(R.id.cell_subTitle, leftSubTitleDrawable, rightSubTitleDrawable);
        int contentLeftDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableLeftContent, 0);
        int contentRightDrawable = typedArray.getResourceId(R.styleable.C3I2ImageCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, typedArray.getDimension(R.styleable.C3I2ImageCell_contentSize, -1));
        mViewHolder.setTextColor(R.id.cell_content, typedArray.getColorStateList(R.styleable.C3I2ImageCell_contentColor));
        mViewHolder.setText(R.id.cell_content, typedArray.getString(R.styleable.C3I2ImageCell_content));
        mViewHolder.setCompoundDrawables(R.id.cell_content, contentLeftDrawable, contentRightDrawable);
        // Only a local resource can come from XML for the right image.
        mViewHolder.setImage(R.id.cell_right_image, typedArray.getResourceId(R.styleable.C3I2ImageCell_rightImage, 0), null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Right-hand children are measured first, each told the width used before it, so the left
        // image and text column get what remains.
        Cell.Size sizeUsed = getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, 0, heightMeasureSpec, 0);
        int widthUsed = sizeUsed.getWidth();
        int maxHeight = sizeUsed.getHeight();
        sizeUsed = getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        widthUsed += sizeUsed.getWidth();
        maxHeight = Math.max(maxHeight, sizeUsed.getHeight());
        // Content adds width only; its height does not enter maxHeight.
        widthUsed += getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        Cell.Size sizeUsed1 = getUsedSizeByMeasure(getView(R.id.cell_left_image), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        widthUsed += sizeUsed1.getWidth();
        maxHeight = Math.max(maxHeight, sizeUsed1.getHeight());
        // The title is measured against the width left after the left image.
        int totalHeight = getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, 0);
        // The subtitle is measured with the title's height already used, and their sum is the
        // column height; e.g. a 40 title and 30 subtitle give 70, which then competes with the
        // image and indicator heights.
        maxHeight = Math.max(maxHeight, totalHeight + getHeightUsedByMeasure(getView(R.id.cell_subTitle), widthMeasureSpec, widthUsed,
                heightMeasureSpec, totalHeight));
        // Width is the spec's size in every mode; height is the tallest part plus top and bottom
        // padding.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), maxHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible right-hand view adds its width with margins to paddingRight, and r - l
        // minus that total is its left coordinate; with width 720, no padding and an 80-wide right
        // image it sits at 640.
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

        // The left image sits at the left padding and pushes the text column right by its width
        // with margins.
        int paddingLeft = getPaddingLeft();
        View leftImageView = getView(R.id.cell_left_image);
        if (leftImageView.getVisibility() != View.GONE) {
            layoutView(leftImageView, paddingLeft, calculateTopCoordinate(leftImageView.getMeasuredHeight()));
            paddingLeft += getMeasuredWidthWithMargins(leftImageView);
        }

        View titleView = getView(R.id.cell_title);
        int titleTop;
        View subTitleView = getView(R.id.cell_subTitle);
        // center title and subtitle together as one block
        if (subTitleView.getVisibility() != View.GONE) {
            // Half the height left over after both text views, measured over the whole cell
            // height; e.g. height 120, title 40 and subtitle 30 give (120 - 70) >> 1 = 25.
            titleTop = (getMeasuredHeight() - getMeasuredHeightWithMargins(titleView) - getMeasuredHeightWithMargins(subTitleView)) >> 1;
        } else {
            // With no subtitle, the title alone is placed through calculateTopCoordinate.
            titleTop = calculateTopCoordinate(titleView.getMeasuredHeight());
        }
        if (titleView.getVisibility() != View.GONE) {
            layoutView(titleView, paddingLeft, titleTop);
        }
        if (subTitleView.getVisibility() != View.GONE) {
            // The subtitle goes directly under the title's height with margins; with the example
            // above it starts at 25 + 40 = 65.
            layoutView(subTitleView, paddingLeft, titleTop + getMeasuredHeightWithMargins(titleView));
        }

        // The title's left edge is handed to setContentCoordinate.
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

    public void setSubTitle(String subTitle) {
        mViewHolder.setText(R.id.cell_subTitle, subTitle);
    }

    public void setSubTitleStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_subTitle, size, color);
    }

    public void setSubTitleDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_subTitle, leftId, rightId);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    /**
     * Same call as setContentDrawables.
     */
    public void setContentCompoundDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftId, rightId);
    }

    public void setContentStyle(int size, int color) {
        mViewHolder.setTextStyle(R.id.cell_content, size, color);
    }

    public void setContentDrawables(int leftId, int rightId) {
        mViewHolder.setCompoundDrawables(R.id.cell_content, leftId, rightId);
    }

    /**
     * Applies the same image sizing as the imageSize XML attribute, after inflation.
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
}
