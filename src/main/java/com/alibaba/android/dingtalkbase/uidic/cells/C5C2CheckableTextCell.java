/*
 * Draws a checkable cell in which a title and a subtitle are stacked vertically to the right of an
 * optional checkbox. The right image, the indicator and the content text are packed inward from
 * the right padding. initStyleable copies XML attributes into the children through mViewHolder,
 * and the public setters change them at runtime. onMeasure measures the right-side pieces and the
 * checkbox first, passing the running width along. It then measures the title and the subtitle
 * against what is left, adding their heights together. onLayout centres the title and subtitle as
 * one block and reports the title's left edge through setContentCoordinate.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;

/**
 * 该cell样式为：
 * checkbox(可选) - title & subTitle - content(可选) - indicator(可选) - right_Image(可选）
 */
public class C5C2CheckableTextCell extends CheckableCell {
    /**
     * The constructors only delegate to CheckableCell; this class keeps no state of its own beyond
     * what the superclass holds.
     */
    public C5C2CheckableTextCell(Context context) {
        super(context);
    }

    public C5C2CheckableTextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C5C2CheckableTextCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        // This layout must provide cell_title, cell_subTitle, cell_content, cell_right_image,
        // cell_indicator and cell_checkbox. Every getView result is used without a null check.
        return R.layout.layout_cell_c5c2;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C5C2CheckableTextCell;
    }

    /**
     * Configures the title, the subtitle, the content and the right image from XML, in that order.
     * Missing attributes reach mViewHolder as the TypedArray defaults: 0 for ids, -1 for sizes,
     * and null for colours and text.
     */
    @Override
    protected void initStyleable(TypedArray typedArray) {
        // title
        int titleLeftDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableLeftTitle, 0);
        int titleRightDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableRightTitle, 0);
        float titleTextSize = typedArray.getDimension(R.styleable.C5C2CheckableTextCell_titleSize, -1);
        ColorStateList titleColorStateList = typedArray.getColorStateList(R.styleable.C5C2CheckableTextCell_titleColor);
        String titleText = typedArray.getString(R.styleable.C5C2CheckableTextCell_title);
        mViewHolder.setTextSize(R.id.cell_title, titleTextSize);
        mViewHolder.setTextColor(R.id.cell_title, titleColorStateList);
        mViewHolder.setText(R.id.cell_title, titleText);
        mViewHolder.setDrawables(R.id.cell_title, titleLeftDrawableId, titleRightDrawableId);
        // subTitle
        int subTitleLeftDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableLeftSubTitle, 0);
        // The subtitle block mirrors the title block, with its own attribute indices and the
        // cell_subTitle view.
        int subTitleRightDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableRightSubTitle, 0);
        float subTitleTextSize = typedArray.getDimension(R.styleable.C5C2CheckableTextCell_subTitleSize, -1);
        ColorStateList subTitleColorStateList = typedArray.getColorStateList(R.styleable.C5C2CheckableTextCell_subTitleColor);
        String subTitleText = typedArray.getString(R.styleable.C5C2CheckableTextCell_subTitle);
        mViewHolder.setTextSize(R.id.cell_subTitle, subTitleTextSize);
        mViewHolder.setTextColor(R.id.cell_subTitle, subTitleColorStateList);
        mViewHolder.setText(R.id.cell_subTitle, subTitleText);
        mViewHolder.setDrawables(R.id.cell_subTitle, subTitleLeftDrawableId, subTitleRightDrawableId);
        //content
        int contentLeftDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableLeftContent, 0);
        int contentRightDrawableId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_drawableRightContent, 0);
        float contentTextSize = typedArray.getDimension(R.styleable.C5C2CheckableTextCell_contentSize, -1);
        ColorStateList contentColorStateList = typedArray.getColorStateList(R.styleable.C5C2CheckableTextCell_contentColor);
        String contentText = typedArray.getString(R.styleable.C5C2CheckableTextCell_content);
        mViewHolder.setTextSize(R.id.cell_content, contentTextSize);
        mViewHolder.setTextColor(R.id.cell_content, contentColorStateList);
        mViewHolder.setText(R.id.cell_content, contentText);
        mViewHolder.setDrawables(R.id.cell_content, contentLeftDrawableId, contentRightDrawableId);
        // right_image
        int rightImageSrcId = typedArray.getResourceId(R.styleable.C5C2CheckableTextCell_rightImage, 0);
        // No URL or list view can come from XML, so both are null; setRightImage can supply them
        // later.
        mViewHolder.setImage(R.id.cell_right_image, rightImageSrcId, null, null);
    }

    /**
     * Width is consumed right to left, as in the single-row cells. Height differs: the title and
     * the subtitle are summed, while every other child only competes for the maximum.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight, widthUsed, heightUsed;
        Size size;

        // heightUsed stays 0 while the right-side pieces and the checkbox are measured, so each of
        // them sees the full height spec.
        widthUsed = 0;
        heightUsed = 0;
        // right image
        View rightImage = getView(R.id.cell_right_image);
        size = getUsedSizeByMeasure(rightImage, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = size.getHeight();
        // indicator
        View indicator = getView(R.id.cell_indicator);
        size = getUsedSizeByMeasure(indicator, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // content
        View content = getView(R.id.cell_content);
        // Content and checkbox add width, and their heights enter maxHeight.
        size = getUsedSizeByMeasure(content, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // check box
        View checkBox = getView(R.id.cell_checkbox);
        size = getUsedSizeByMeasure(checkBox, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        // title and subTitle, stacked vertically
        View title = getView(R.id.cell_title);
        // The title's height is added to heightUsed before the subtitle is measured, so the
        // subtitle is offered the height spec minus the title. Both get the width left after the
        // checkbox.
        heightUsed += getHeightUsedByMeasure(title, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        View subTitle = getView(R.id.cell_subTitle);
        heightUsed += getHeightUsedByMeasure(subTitle, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // Example: a title of 40 and a subtitle of 30 give heightUsed 70. With a checkbox of 48 as
        // the tallest other child, maxHeight becomes 70.
        maxHeight = Math.max(maxHeight, heightUsed);
        // calculate height
        int heightSize = getPaddingTop() + maxHeight + getPaddingBottom();
        // The width is the spec size as given; only the height, padding included, comes from the
        // children.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View view;
        int left, top;

        // left counts the distance from the right edge. Each right-side view adds its width with
        // margins and is placed at x = (r - l) - left.
        left = getPaddingRight();

        // right image in the right of cell
        view = getView(R.id.cell_right_image);
        if (view.getVisibility() != GONE) {
            left += getMeasuredWidthWithMargins(view);
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, r - l - left, top);
        }

        // indicator in the right of cell
        view = getView(R.id.cell_indicator);
        if (view.getVisibility() != GONE) {
            left += getMeasuredWidthWithMargins(view);
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, r - l - left, top);
        }

        // content in the right of cell
        view = getView(R.id.cell_content);
        if (view.getVisibility() != GONE) {
            int contentWidthWithMargin = getMeasuredWidthWithMargins(view);
            // The content's right edge meets the indicator's left edge. Example: r - l = 1080,
            // left 130 and content 200 give x 750. left is not advanced afterwards.
            int contentLeft = r - l - left - contentWidthWithMargin;
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, contentLeft, top);
        }

        // left is reset and now grows as an x coordinate from the left padding.
        left = getPaddingLeft();

        // check box in the left of cell
        view = getView(R.id.cell_checkbox);
        if (view.getVisibility() != GONE) {
            top = calculateTopCoordinate(view.getMeasuredHeight());
            layoutView(view, left, top);
            // Moving past the checkbox and its margins gives the x where the text block starts.
            left += getMeasuredWidthWithMargins(view);
        }

        // title and subTitle in the right of checkbox
        View title = getView(R.id.cell_title);
        View subTitle = getView(R.id.cell_subTitle);
        // When the subtitle is shown, the pair is centred as one block within the whole measured
        // height, padding included. Example: a measured height of 200, with a title of 50 and a
        // subtitle of 40 including margins, gives top = (200 - 90) >> 1 = 55.
        if (subTitle.getVisibility() != GONE) {
            int titleHeight = getMeasuredHeightWithMargins(title);
            int subTitleHeight = getMeasuredHeightWithMargins(subTitle);
            top = (getMeasuredHeight() - titleHeight - subTitleHeight) >> 1;
        } else {
            // Without a subtitle, the title alone is positioned like the other children, from its
            // measured height without margins.
            top = calculateTopCoordinate(title.getMeasuredHeight());
        }
        if (title.getVisibility() != GONE) {
            layoutView(title, left, top);
        }
        if (subTitle.getVisibility() != GONE) {
            // The subtitle sits directly under the title's height with margins. In the example
            // above, that is 55 + 50 = 105.
            top += getMeasuredHeightWithMargins(title);
            layoutView(subTitle, left, top);
        }
        // The title and the subtitle share the same left, and setContentCoordinate receives the
        // title's left edge.
        final int contentCoordinateLeft = title.getLeft();
        setContentCoordinate(contentCoordinateLeft);
    }

    /**
     * 设置title
     * @param title 文案
     */
    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    /**
     * 设置title文字大小、颜色
     * @param titleSizeResId 文字大小资源id {@link R.styleable#C5C2CheckableTextCell_titleSize}
     * @param titleColorStateListResId 文字颜色资源id {@link R.styleable#C5C2CheckableTextCell_titleColor}
     */
    public void setTitleStyle(int titleSizeResId, int titleColorStateListResId) {
        // Takes resource ids, unlike initStyleable, which hands an already resolved size and
        // colour list to setTextSize and setTextColor.
        mViewHolder.setTextStyle(R.id.cell_title, titleSizeResId, titleColorStateListResId);
    }

    /**
     * 设置title的drawable
     * @param leftDrawableId 左边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableLeftTitle}
     * @param rightDrawableId 右边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableRightTitle}
     */
    public void setTitleDrawables(int leftDrawableId, int rightDrawableId) {
        mViewHolder.setDrawables(R.id.cell_title, leftDrawableId, rightDrawableId);
    }

    /**
     * 设置subTitle
     * @param subTitle 文案
     */
    public void setSubTitle(String subTitle) {
        // Only the text changes here. Whether the subtitle is GONE is not set by this method, yet
        // it decides the centring path in onLayout.
        mViewHolder.setText(R.id.cell_subTitle, subTitle);
    }

    /**
     * 设置subTitle文字大小、颜色
     * @param subTitleSizeResId 文字大小资源id {@link R.styleable#C5C2CheckableTextCell_subTitleSize}
     * @param subTitleColorStateListResId 文字颜色资源id {@link R.styleable#C5C2CheckableTextCell_subTitleColor}
     */
    public void setSubTitleStyle(int subTitleSizeResId, int subTitleColorStateListResId) {
        // Same contract as setTitleStyle, applied to cell_subTitle.
        mViewHolder.setTextStyle(R.id.cell_subTitle, subTitleSizeResId, subTitleColorStateListResId);
    }

    /**
     * 设置subTitle的drawable
     * @param leftDrawableId 左边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableLeftSubTitle}
     * @param rightDrawableId 右边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableRightSubTitle}
     */
    public void setSubTitleDrawables(int leftDrawableId, int rightDrawableId) {
        mViewHolder.setDrawables(R.id.cell_subTitle, leftDrawableId, rightDrawableId);
    }

    /**
     * 设置content
     * @param content 文案内容
     */
    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    /**
     * 设置content文字大小、颜色
     * @param contentSizeResId 文字大小资源id {@link R.styleable#C5C2CheckableTextCell_contentSize}
     * @param contentColorStateListResId 文字颜色资源id {@link R.styleable#C5C2CheckableTextCell_contentColor}
     */
    public void setContentStyle(int contentSizeResId, int contentColorStateListResId) {
        mViewHolder.setTextStyle(R.id.cell_content, contentSizeResId, contentColorStateListResId);
    }

    /**
     * 设置content的drawable
     * @param leftDrawableId 左边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableLeftContent}
     * @param rightDrawableId 右边drawable资源id {@link R.styleable#C5C2CheckableTextCell_drawableRightContent}
     */
    public void setContentDrawables(int leftDrawableId, int rightDrawableId) {
        mViewHolder.setDrawables(R.id.cell_content, leftDrawableId, rightDrawableId);
    }

    /**
     * 设置右侧icon
     * @param rightIconSrc drawable资源id
     * @param rightIconUrl url
     * @param listView listView
     */
    public void setRightImage(int rightIconSrc, String rightIconUrl, AbsListView listView) {
        // The resource id, the URL and the list view are passed unchanged to mViewHolder.setImage.
        mViewHolder.setImage(R.id.cell_right_image, rightIconSrc, rightIconUrl, listView);
    }
}
