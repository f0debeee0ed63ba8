/*
 * Lays out a list cell with up to three views on the right (an image, an indicator and a content
 * text, packed from the right edge inward) and, on the left, a title with a custom content area
 * beneath it. initStyleable copies XML attributes from the C1T2TextCell styleable onto the child
 * views through mViewHolder. onMeasure sizes the right-hand views first, then measures the title
 * and custom content with the summed right-hand width, and takes the taller side plus vertical
 * padding as the cell height. onLayout places the right-hand views in the same order, then the
 * left column, and reports the left padding through setContentCoordinate. The public setters
 * forward values to mViewHolder by view id.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.R;

/**
 * C1L1Cell stands for CommonCell-1 Left-1, <br/>
 * which is common used cell and left hand side with one element,
 * includes left-title|custom-content l+1 position, 其中l+1位置下方允许添加自定义LinearLayout
 * right-content+indicator r+i position
 */
public class C1L1LinearLayoutCell extends BaseCell {

    public C1L1LinearLayoutCell(Context context) {
        super(context);
    }

    public C1L1LinearLayoutCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1L1LinearLayoutCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayout() {
        // Child views are looked up in this inflated layout by the R.id values used throughout the
        // class.
        return R.layout.layout_cell_c1l1;
    }

    @Override
    protected int[] getStyleable() {
        // Attributes come from the C1T2TextCell styleable, so every index read in initStyleable
        // must belong to that same styleable.
        return R.styleable.C1T2TextCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        //title
        int titleDrawableLeft = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableLeftTitle, 0);
        int titleDrawableRight = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableRightTitle, 0);
        // When an attribute is unset, TypedArray hands back the given defaults (-1.0F for sizes, 0
        // for drawable ids) and null for colors and strings, and those values go to mViewHolder
        // unchanged.
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C1T2TextCell_titleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C1T2TextCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C1T2TextCell_title));
        mViewHolder.setDrawables(R.id.cell_title, titleDrawableLeft, titleDrawableRight);

        //sub-title
        int subTitleDrawableLeft = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableLeftSubTitle, 0);
        int subTitleDrawableRight = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableRightSubTitle, 0);
        mViewHolder.setTextSize(R.id.cell_subTitle, typedArray.getDimension(R.styleable.C1T2TextCell_subTitleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_subTitle, typedArray.getColorStateList(R.styleable.C1T2TextCell_subTitleColor));
        // The subtitle is single-line unless the attribute sets it to false.
        mViewHolder.setSingleLine(R.id.cell_subTitle, typedArray.getBoolean(R.styleable.C1T2TextCell_subTitleSingleLine, true));
        mViewHolder.setText(R.id.cell_subTitle, typedArray.getString(R.styleable.C1T2TextCell_subTitle));
        mViewHolder.setDrawables(R.id.cell_subTitle, subTitleDrawableLeft, subTitleDrawableRight);

        //content
        int contentDrawableLeft = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableLeftContent, 0);
        int contentDrawableRight = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableRightContent, 0);
        mViewHolder.setTextSize(R.id.cell_content, typedArray.getDimension(R.styleable.C1T2TextCell_contentSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_content, typedArray.getColorStateList(R.styleable.C1T2TextCell_contentColor));
        mViewHolder.setText(R.id.cell_content, typedArray.getString(R.styleable.C1T2TextCell_content));
        mViewHolder.setDrawables(R.id.cell_content, contentDrawableLeft, contentDrawableRight);

        //right image
        mViewHolder.setImage(R.id.cell_right_image,
                typedArray.getResourceId(R.styleable.C1T2TextCell_rightImage, 0),
                null,
                null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取右侧图片的宽和高
        Cell.Size rightImageSize = this.getUsedSizeByMeasure(getView(R.id.cell_right_image), widthMeasureSpec, 0, heightMeasureSpec, 0);
        // The right image is measured first with zero width and height used, and its size seeds
        // the running totals for the right-hand group.
        int rightUsedWidth = rightImageSize.getWidth();
        int rightUsedHeight = rightImageSize.getHeight();
        //获取箭头的宽和高
        Cell.Size indicatorSize = this.getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);
        // Widths add up because the right-hand views sit side by side, while the group's height is
        // the tallest of them.
        rightUsedWidth += indicatorSize.getWidth();
        rightUsedHeight = Math.max(rightUsedHeight, indicatorSize.getHeight());
        //获取右侧内容的宽
        rightUsedWidth += this.getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);
        //获取标题和自定义内容的高
        int titleUsedHeight = this.getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);
        // The custom content is measured with the title height passed as height already used, and
        // the two heights are summed because it sits below the title.
        titleUsedHeight += this.getHeightUsedByMeasure(getView(R.id.cell_custom_content), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, titleUsedHeight);
        // The content height is the taller of the right group and the left column; e.g. a right
        // group of 48 against a title of 40 plus custom content of 60 gives 100.
        rightUsedHeight = Math.max(rightUsedHeight, titleUsedHeight);
        //设置自己的大小
        int totalHeight = rightUsedHeight + getPaddingTop() + getPaddingBottom();
        // Width is the spec size whatever the spec mode, so the cell takes the full width its
        // parent offers.
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // p holds x,y for the right-hand views and m for the left column; each array is
        // overwritten for every view placed.
        int p[] = new int[2];
        int m[] = new int[2];
        // currentRightSize starts at the right padding and grows by each visible view's width with
        // margins, so each view lands just left of the one before; a GONE view adds nothing and
        // does not shift the others.
        int currentRightSize = getPaddingRight();

        View rightImageView = getView(R.id.cell_right_image);
        if (rightImageView.getVisibility() != View.GONE) {//如果右侧有图片,则绘制
            // Example: cell width 720, right padding 30 and an image 90 wide with margins give
            // currentRightSize 120 and x = 600; a 40-wide indicator then goes at x = 560.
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
        // The title and custom content share the left padding as their x.
        m[0] = currentLeftSize;
        //标题在上,自定义内容在下,整体垂直居中
        View tittleView = getView(R.id.cell_title);
        View customContentView = getView(R.id.cell_custom_content);
        if (customContentView.getVisibility() != View.GONE) {
            // With custom content shown, the title's top is half the height left after subtracting
            // both views with margins; e.g. 120 - 40 - 60 = 20, shifted right by one gives 10.
            m[1] = (this.getMeasuredHeight() - this.getMeasuredHeightWithMargins(tittleView) - this.getMeasuredHeightWithMargins(customContentView)) >> 1;
        } else {
            // Without custom content, only the title is centered vertically.
            m[1] = calculateTopCoordinate(tittleView.getMeasuredHeight());
        }
        if (tittleView.getVisibility() != View.GONE) {//如果左侧有文字,则绘制
            layoutView(tittleView, m[0], m[1]);
        }
        if (customContentView.getVisibility() != View.GONE) {//如果有自定义内容,则绘制在标题下方
            // Custom content starts directly under the title, offset by the title's height with
            // margins.
            m[1] += this.getMeasuredHeightWithMargins(tittleView);
            layoutView(customContentView, m[0], m[1]);
        }
        //设置左侧空间,在内容显示左边界的计算中要使用
        setContentCoordinate(currentLeftSize);
    }

    /*Left-Title*/
    public void setTitle(String title) {
        // Each setter passes its value straight to mViewHolder for the view with the matching id.
        mViewHolder.setText(R.id.cell_title, title);
    }

    public void setTitleStyle(int titleStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_title, titleStyle, drawableStyle);
    }

    public void setTitleDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_title, drawableLeft, drawableRight);
    }

    /*Left-SubTitle*/
    public void setSubTitle(String subTitle) {
        mViewHolder.setText(R.id.cell_subTitle, subTitle);
    }

    public void setSubTitleSingleLine(boolean isSingleLine) {
        // Mirrors the subTitleSingleLine attribute, which defaults to true in initStyleable.
        mViewHolder.setSingleLine(R.id.cell_subTitle, isSingleLine);
    }

    public void setSubTitleStyle(int subTitleStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_subTitle, subTitleStyle, drawableStyle);
    }

    public void setSubTitleDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_subTitle, drawableLeft, drawableRight);
    }

    /*Right-SubTitle*/
    public void setSubTitleRight(String subTitle) {
        mViewHolder.setText(R.id.cell_subTitle_right, subTitle);
    }

    public void setSubTitleRightStyle(int subTitleStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_subTitle_right, subTitleStyle, drawableStyle);
    }

    public void setSubTitleRightClickListener(View.OnClickListener listener) {
        // The listener is attached through mViewHolder to the cell_subTitle_right view.
        mViewHolder.setOnClickListener(R.id.cell_subTitle_right, listener);
    }

    /*Right-Content*/
    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int contentStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_content, contentStyle, drawableStyle);
    }

    public void setContentClickListener(View.OnClickListener listener) {
        mViewHolder.setOnClickListener(R.id.cell_content, listener);
    }

    public void setContentDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_content, drawableLeft, drawableRight);
    }

    /*Right-Image*/
    public void setRightImage(int drawable, String url, AbsListView container) {
        // drawable, url and container go to mViewHolder.setImage unchanged; initStyleable makes
        // the same call with a null url and container.
        mViewHolder.setImage(R.id.cell_right_image, drawable, url, container);
    }

    /*Custom-Content*/
    public void addCustomView(View view, LinearLayout.LayoutParams params) {
        // The view and its LinearLayout params go to mViewHolder rather than being added to this
        // cell directly.
        mViewHolder.addCustomView(view, params);
    }
}
