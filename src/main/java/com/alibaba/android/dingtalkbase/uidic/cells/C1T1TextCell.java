/*
 * Lays out a single-row list cell: on the left an optional image followed by a title, and on the
 * right an image, an indicator and a content text packed from the right edge inward. initStyleable
 * applies the C1T1TextCell attributes through mViewHolder. onMeasure measures the left image,
 * right image, indicator and content before the title, passing their summed width when measuring
 * it, and uses the tallest result plus vertical padding as the height. onLayout places the
 * right-hand views first, then the left image and the title after it. Setters forward values to
 * mViewHolder by view id.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;

/**
 * C1T1TextCell stands for CommonCell with 1 content item and 1 title item
 */
public class C1T1TextCell extends BaseCell {
    public C1T1TextCell(Context context) {
        super(context);
    }

    public C1T1TextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1T1TextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_cell_c1t1;
    }

    @Override
    protected int[] getStyleable() {
        // initStyleable reads only indices from this styleable.
        return R.styleable.C1T1TextCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        //title
        int titleDrawableLeft = typedArray.getResourceId(R.styleable.C1T1TextCell_drawableLeftTitle, 0);
        int titleDrawableRight = typedArray.getResourceId(R.styleable.C1T1TextCell_drawableRightTitle, 0);
        // Unset attributes arrive at mViewHolder as -1.0F for text size, 0 for drawable ids and
        // null for color and text.
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C1T1TextCell_titleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C1T1TextCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C1T1TextCell_title));
        mViewHolder.setDrawables(R.id.cell_title, titleDrawableLeft, titleDrawableRight);

        //content
        int contentDrawableLeft = typedArray.getResourceId(R.styleable.C1T1TextCell_drawableLeftContent, 0);
        int contentDrawableRight = typedArray.getResourceId(R.styleable.C1T1TextCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, typedArray.getDimension(R.styleable.C1T1TextCell_contentSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_content, typedArray.getColorStateList(R.styleable.C1T1TextCell_contentColor));
        mViewHolder.setText(R.id.cell_content, typedArray.getString(R.styleable.C1T1TextCell_content));
        mViewHolder.setDrawables(R.id.cell_content, contentDrawableLeft, contentDrawableRight);


        //right image
        mViewHolder.setImage(R.id.cell_right_image,
                typedArray.getResourceId(R.styleable.C1T1TextCell_rightImage, 0),
                null,
                null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取左侧图片的宽和高
        Cell.Size leftImageSize = this.getUsedSizeByMeasure(getView(R.id.cell_left_image), widthMeasureSpec, 0, heightMeasureSpec, 0);
        // The left image is measured first with nothing used, and its width stays in usedWidth, so
        // the title is later measured with both side groups already counted.
        int usedWidth = leftImageSize.getWidth();
        int usedHeight = leftImageSize.getHeight();
        //获取右侧图片的宽和高
        Cell.Size rightImageSize = this.getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += rightImageSize.getWidth();
        // Heights are compared rather than added, since all these views share one row.
        usedHeight = Math.max(usedHeight, rightImageSize.getHeight());
        //获取箭头的宽和高
        Cell.Size indicatorSize = this.getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        usedWidth += indicatorSize.getWidth();
        // The indicator is measured with the widths of both images already counted.
        usedHeight = Math.max(usedHeight, indicatorSize.getHeight());
        //获取右侧文本的宽
        usedWidth += getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
        //获取左侧文本的高,存入箭头的尺寸对象
        indicatorSize.height = getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, usedWidth, heightMeasureSpec, 0);

        //设置自己的大小
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // indicatorSize.height now holds the title height, so the result is the tallest of the
        // images, the indicator and the title plus padding; e.g. image 60, indicator 24, title 40
        // and padding 16 + 16 give 92.
        int totalHeight = Math.max(usedHeight, indicatorSize.height) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //获取摆放坐标
        int p[] = new int[2];
        // p holds the x,y for right-hand views and m for left-hand ones; both are reused for each
        // view.
        int m[] = new int[2];
        //绘制右侧
        int currentRightSize = getPaddingRight();

        // currentRightSize grows from the right padding by each visible view's width with margins;
        // e.g. width 720, padding 30 and a 90-wide image give x = 600, and a 40-wide indicator
        // then sits at x = 560.
        View rightImageView = getView(R.id.cell_right_image);
        if (rightImageView.getVisibility() != View.GONE) {//如果右侧有图片,则绘制
            currentRightSize += this.getMeasuredWidthWithMargins(rightImageView);
            //右侧边对齐
            p[0] = (r - l) - currentRightSize;
            //垂直居中
            p[1] = calculateTopCoordinate(rightImageView.getMeasuredHeight());
            layoutView(rightImageView, p[0], p[1]);
        }

        View indicator = getView(R.id.cell_indicator);
        if (indicator.getVisibility() != View.GONE) {//如果右侧有箭头,则绘制
            //获取总宽,包括padding,margin,文字,图片
            currentRightSize += this.getMeasuredWidthWithMargins(indicator);
            p[0] = (r - l) - currentRightSize;
            //垂直居中
            p[1] = calculateTopCoordinate(indicator.getMeasuredHeight());
            layoutView(indicator, p[0], p[1]);
        }

        View content = getView(R.id.cell_content);
        if (content.getVisibility() != View.GONE) {//如果右侧有文字,则绘制
            //获取总宽,包括padding,margin,文字
            currentRightSize += this.getMeasuredWidthWithMargins(content);
            p[0] = (r - l) - currentRightSize;
            //垂直居中
            p[1] = calculateTopCoordinate(content.getMeasuredHeight());
            layoutView(content, p[0], p[1]);
        }

        //绘制左侧,注意顺序,绘制完右侧才能决定左侧的空间
        //获取自己预留的左侧空间
        int currentLeftSize = getPaddingLeft();

        // A visible left image is placed at the left padding and its width with margins is added
        // to currentLeftSize, pushing the title right.
        View imageView = getView(R.id.cell_left_image);
        if (imageView.getVisibility() != View.GONE) {//如果左侧有图片,则绘制
            currentLeftSize += this.getMeasuredWidthWithMargins(imageView);
            //左侧边对齐
            m[0] = this.getPaddingLeft();
            //垂直居中
            m[1] = calculateTopCoordinate(imageView.getMeasuredHeight());

            layoutView(imageView, m[0], m[1]);
        }

        View tittleView = getView(R.id.cell_title);
        if (tittleView.getVisibility() != View.GONE) {//如果左侧有文字,则绘制
            // The title's x is the left padding plus the left image's width with margins when that
            // image is visible; e.g. padding 24 and image 56 place the title at 80.
            m[0] = currentLeftSize;
            // The title is centered vertically on its own measured height, independent of the
            // image.
            m[1] = calculateTopCoordinate(tittleView.getMeasuredHeight());
            layoutView(tittleView, m[0], m[1]);
        }
        //设置左侧空间,在内容显示左边界的计算中要使用
        setContentCoordinate(getPaddingLeft());

    }

    public void setTitle(String title) {
        // Setters write to mViewHolder by view id.
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int titleStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_title, titleStyle, drawableStyle);
    }

    public void setTitleDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_title, drawableLeft, drawableRight);
    }

    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int contentStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_content, contentStyle, drawableStyle);
    }

    public void setContentDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_content, drawableLeft, drawableRight);
    }

    public void setLeftImage(int drawable, String url, AbsListView container) {
        // drawable, url and container are passed unchanged to mViewHolder.setImage for the left
        // image; setRightImage does the same for the right one.
        mViewHolder.setImage(R.id.cell_left_image, drawable, url, container);
    }

    public void setRightImage(int drawable, String url, AbsListView container) {
        mViewHolder.setImage(R.id.cell_right_image, drawable, url, container);
    }

}
