/*
 * Lays out a list cell with a title and an optional subtitle stacked on the left, and up to three
 * accessory views (right image, indicator, content image) packed from the right edge inward.
 * initStyleable takes text, sizes, colours, drawables and images from XML attributes and applies
 * them through the shared mViewHolder. The public setters later replace the same views' values by
 * id. onMeasure sizes the accessories first and then measures the text with their summed width.
 * onLayout places the accessories in the same right-to-left order, then stacks the text from the
 * left padding. The cell takes the full offered width, and its height is the taller of the
 * accessories and the text block plus vertical padding.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;

public class C1T4TextCell extends BaseCell {
    public C1T4TextCell(Context context) {
        super(context);
    }

    public C1T4TextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1T4TextCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c1t4;
    }

    @Override
    protected int[] getStyleable() {
        return R.styleable.C1T4TextCell;
    }

    @Override
    protected void initStyleable(TypedArray ta) {
        // Absent attributes fall back to resource 0 for drawables and images, and to -1 for sizes;
        // TypedArray returns null for an unset colour or string.
        int leftDrawable = ta.getResourceId(R.styleable.C1T4TextCell_drawableLeftTitle, 0);
        int rightDrawable = ta.getResourceId(R.styleable.C1T4TextCell_drawableRightTitle, 0);
        mViewHolder.setTextSize(R.id.cell_title, ta.getDimension(R.styleable.C1T4TextCell_titleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_title, ta.getColorStateList(R.styleable.C1T4TextCell_titleColor));
        mViewHolder.setText(R.id.cell_title, ta.getString(R.styleable.C1T4TextCell_title));
        mViewHolder.setTextDrawables(R.id.cell_title, leftDrawable, rightDrawable);

        leftDrawable = ta.getResourceId(R.styleable.C1T4TextCell_drawableLeftSubTitle, 0);
        rightDrawable = ta.getResourceId(R.styleable.C1T4TextCell_drawableRightSubTitle, 0);
        mViewHolder.setTextSize(R.id.cell_subTitle, ta.getDimension(R.styleable.C1T4TextCell_subTitleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_subTitle, ta.getColorStateList(R.styleable.C1T4TextCell_subTitleColor));
        mViewHolder.setText(R.id.cell_subTitle, ta.getString(R.styleable.C1T4TextCell_subTitle));
        mViewHolder.setTextDrawables(R.id.cell_subTitle, leftDrawable, rightDrawable);

        int contentImageRes = ta.getResourceId(R.styleable.C1T4TextCell_contentImage, 0);
        // Only a placeholder resource is set here, with a null URL and list; setContentImage and
        // setRightImage supply the rest later.
        mViewHolder.setImage(R.id.cell_content_image, contentImageRes, null, null);

        int rightImageRes = ta.getResourceId(R.styleable.C1T4TextCell_rightImage, 0);
        mViewHolder.setImage(R.id.cell_right_image, rightImageRes, null, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // widthUsed grows as each accessory is measured and is handed to the next measurement.
        // maxHeight keeps the tallest child seen so far.
        int widthUsed = 0;
        int heightUsed = 0;
        int maxHeight = 0;

        // 计算内容辅助view(右侧图片、指示器、内容图片)各自占用的宽高
        Cell.Size size = getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        size = getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());
        size = getUsedSizeByMeasure(getView(R.id.cell_content_image), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        widthUsed += size.getWidth();
        maxHeight = Math.max(maxHeight, size.getHeight());

        // 获取标题/副标题占用的高度
        heightUsed = 0;
        // 左侧标题和摘要部分各自占用的高度
        heightUsed += getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        // The subtitle is measured with heightUsed already holding the title's height, so the two
        // stack, and their sum is compared with the tallest accessory. Example: title 20 +
        // subtitle 16 = 36 against a 40 px right image gives 40; with 12 px top and bottom padding
        // the cell measures 64.
        heightUsed += getHeightUsedByMeasure(getView(R.id.cell_subTitle), widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        maxHeight = Math.max(maxHeight, heightUsed);
        maxHeight += getPaddingTop() + getPaddingBottom();
        // The spec's mode is ignored and only its size is used, so the cell spans whatever width
        // the parent offers.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = maxHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Accessories go right to left. Each adds its width with margins to widthUsed and is
        // placed at (r - l) - widthUsed; GONE views take no space. Example: width 360, right
        // padding 16, a 24-wide right image lands at 320, then a 20-wide indicator at 300.
        int widthUsed = getPaddingRight();
        int heightUsed;

        // 排列内容辅助view(右侧图片、指示器、内容图片)
        View rightImage = getView(R.id.cell_right_image);
        if (rightImage.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(rightImage);
            layoutView(rightImage, (r - l) - widthUsed, calculateTopCoordinate(rightImage.getMeasuredHeight()));
        }
        View indicator = getView(R.id.cell_indicator);
        if (indicator.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(indicator);
            layoutView(indicator, (r - l) - widthUsed, calculateTopCoordinate(indicator.getMeasuredHeight()));
        }
        View contentImage = getView(R.id.cell_content_image);
        if (contentImage.getVisibility() != View.GONE) {
            widthUsed += getMeasuredWidthWithMargins(contentImage);
            layoutView(contentImage, (r - l) - widthUsed, calculateTopCoordinate(contentImage.getMeasuredHeight()));
        }

        View title = getView(R.id.cell_title);
        View subTitle = getView(R.id.cell_subTitle);
        // With a subtitle, the start is half the height left after both texts. Example: cell 72
        // high, title 20, subtitle 16 → (72 - 20 - 16) >> 1 = 18, so the title starts at 18 and
        // the subtitle at 18 + 20 = 38.
        if (subTitle.getVisibility() != View.GONE) {
            // 算出Item剩余空间, 因为标题摘要垂直居中, 所以除以2作为标题开始的坐标.
            heightUsed = (getMeasuredHeight() - getMeasuredHeightWithMargins(title) - getMeasuredHeightWithMargins(subTitle)) >> 1;
        } else {
            // 计算标题垂直居中时的顶部坐标
            heightUsed = calculateTopCoordinate(title.getMeasuredHeight());
        }

        // 排列左侧标题和摘要
        if (title.getVisibility() != View.GONE) {
            layoutView(title, getPaddingLeft(), heightUsed);
        }
        if (subTitle.getVisibility() != View.GONE) {
            heightUsed += getMeasuredHeightWithMargins(title);
            layoutView(subTitle, getPaddingLeft(), heightUsed);
        }

        // 排列布局完成之后, 计算并设置当前cell内容的显示区域
        setContentCoordinate(getPaddingLeft());
    }

    /**
     * Each setter forwards to mViewHolder with a fixed view id, replacing what initStyleable
     * applied from XML.
     */
    public void setTitle(String title) {
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int styleId, int fontStyle) {
        mViewHolder.setTextStyle(R.id.cell_title, styleId, fontStyle);
    }

    public void setTitleDrawables(int leftDrawable, int rightDrawable) {
        mViewHolder.setTextDrawables(R.id.cell_title, leftDrawable, rightDrawable);
    }

    public void setSubTitle(String subTitle) {
        mViewHolder.setText(R.id.cell_subTitle, subTitle);
    }

    public void setSubTitleStyle(int styleId, int fontStyle) {
        mViewHolder.setTextStyle(R.id.cell_subTitle, styleId, fontStyle);
    }

    public void setSubTitleDrawables(int leftDrawable, int rightDrawable) {
        mViewHolder.setTextDrawables(R.id.cell_subTitle, leftDrawable, rightDrawable);
    }

    /**
     * placeHolderResId, imageUrl and parentView all go to the view holder in one call, the same
     * call initStyleable makes with a null URL and list.
     */
    public void setContentImage(int placeHolderResId, String imageUrl, AbsListView parentView) {
        mViewHolder.setImage(R.id.cell_content_image, placeHolderResId, imageUrl, parentView);
    }

    public void setRightImage(int placeHolderResId, String imageUrl, AbsListView parentView) {
        mViewHolder.setImage(R.id.cell_right_image, placeHolderResId, imageUrl, parentView);
    }
}
