/*
 * Lays out a two-line list cell: a title with a subtitle below it on the left, and an image, an
 * indicator and a content text packed from the right edge inward on the right. initStyleable
 * copies the C1T2TextCell attributes onto the child views through mViewHolder. onMeasure sizes the
 * right-hand views first, then measures title and subtitle with that summed width, adding their
 * heights and keeping the larger of the two sides plus padding. onLayout places the right-hand
 * views in the same order, then stacks title and subtitle as one vertically centered block, and
 * reports the left padding through setContentCoordinate. Setters forward values to mViewHolder by
 * view id.
 */
package com.alibaba.android.dingtalkbase.uidic.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkbase.R;

/**
 * C1T2Cell stands for CommonCell-1 Title-2, <br/>
 * which is common used cell and has a title and a sub title.<br/>
 * includes left-title+stitle position <br/>
 * right-image|empty position <br/>
 * right-content+indicator position;
 */
public class C1T2TextCell extends BaseCell {
    public C1T2TextCell(Context context) {
        super(context);
    }

    public C1T2TextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C1T2TextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayout() {
        // Child views are looked up in this inflated layout by the R.id values used in the class.
        return R.layout.layout_cell_c1t2;
    }

    @Override
    protected int[] getStyleable() {
        // Every index read in initStyleable must come from this styleable.
        return R.styleable.C1T2TextCell;
    }

    @Override
    protected void initStyleable(TypedArray typedArray) {
        //title
        int titleDrawableLeft = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableLeftTitle, 0);
        int titleDrawableRight = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableRightTitle, 0);
        // Unset attributes yield -1.0F for sizes, 0 for drawable ids and null for colors and
        // strings, and mViewHolder receives them as they are.
        mViewHolder.setTextSize(R.id.cell_title, typedArray.getDimension(R.styleable.C1T2TextCell_titleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_title, typedArray.getColorStateList(R.styleable.C1T2TextCell_titleColor));
        mViewHolder.setText(R.id.cell_title, typedArray.getString(R.styleable.C1T2TextCell_title));
        mViewHolder.setDrawables(R.id.cell_title, titleDrawableLeft, titleDrawableRight);

        //sub-title
        int subTitleDrawableLeft = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableLeftSubTitle, 0);
        int subTitleDrawableRight = typedArray.getResourceId(R.styleable.C1T2TextCell_drawableRightSubTitle, 0);
        mViewHolder.setTextSize(R.id.cell_subTitle, typedArray.getDimension(R.styleable.C1T2TextCell_subTitleSize, -1.0F));
        mViewHolder.setTextColor(R.id.cell_subTitle, typedArray.getColorStateList(R.styleable.C1T2TextCell_subTitleColor));
        // The subtitle stays single-line unless the attribute is explicitly false.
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
        // The right image is measured with nothing used yet and seeds the running width and height
        // of the right-hand group.
        int rightUsedWidth = rightImageSize.getWidth();
        int rightUsedHeight = rightImageSize.getHeight();
        //获取箭头的宽和高
        Cell.Size indicatorSize = this.getUsedSizeByMeasure(getView(R.id.cell_indicator), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);
        // Widths add because the right-hand views sit side by side; the group's height is the
        // tallest of them.
        rightUsedWidth += indicatorSize.getWidth();
        rightUsedHeight = Math.max(rightUsedHeight, indicatorSize.getHeight());

        //获取右侧文本的宽
        rightUsedWidth += this.getWidthUsedByMeasure(getView(R.id.cell_content), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);

        //获取左侧文本的高,注意此处高度为两个文本的高度
        int leftUsedHeight = this.getHeightUsedByMeasure(getView(R.id.cell_title), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, 0);
        // The subtitle is measured with the title's height passed as already used, and the heights
        // are summed because the subtitle sits below the title.
        leftUsedHeight += this.getHeightUsedByMeasure(getView(R.id.cell_subTitle), widthMeasureSpec, rightUsedWidth, heightMeasureSpec, leftUsedHeight);
        // E.g. a right group 48 high against a title of 40 and a subtitle of 30 gives a content
        // height of 70.
        rightUsedHeight = Math.max(rightUsedHeight, leftUsedHeight);
        //设置自己的大小
        int totalHeight = rightUsedHeight + getPaddingTop() + getPaddingBottom();
        // Width is the spec size whatever the spec mode, so the cell spans the width its parent
        // offers.
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // p holds x,y for the right-hand views and m for the left column; each array is reused for
        // every view placed.
        int p[] = new int[2];
        int m[] = new int[2];
        // currentRightSize starts at the right padding and grows by each visible view's width with
        // margins, so each view sits left of the previous one; GONE views add nothing.
        int currentRightSize = this.getPaddingRight();

        View rightImageView = getView(R.id.cell_right_image);
        if (rightImageView.getVisibility() != View.GONE) {//如果右侧有图片,则绘制
            // Example: width 720, padding 30 and a 90-wide image give currentRightSize 120 and x =
            // 600.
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
            // The indicator's x is measured from whatever the image already claimed, or from the
            // padding alone when the image is GONE.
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

        //标题在上,副标题在下,整体垂直居中
        View tittleView = getView(R.id.cell_title);
        View subTitleView = getView(R.id.cell_subTitle);
        int currentLeftSize = getPaddingLeft();
        // The title and subtitle share the left padding as their x.
        m[0] = currentLeftSize;
        if (subTitleView.getVisibility() != View.GONE) {
            // With the subtitle shown, the title's top is half the height left after subtracting
            // both views with margins; e.g. 100 - 40 - 30 = 30, shifted right by one gives 15.
            m[1] = (this.getMeasuredHeight() - this.getMeasuredHeightWithMargins(tittleView) - this.getMeasuredHeightWithMargins(subTitleView)) >> 1;
        } else {
            // Without a subtitle, only the title is centered vertically.
            m[1] = calculateTopCoordinate(tittleView.getMeasuredHeight());
        }
        if (tittleView.getVisibility() != View.GONE) {//如果左侧有文字,则绘制
            layoutView(tittleView, m[0], m[1]);
        }
        if (subTitleView.getVisibility() != View.GONE) {//如果有副标题,则绘制在标题下方
            // The subtitle starts directly below the title, offset by the title's height with
            // margins.
            m[1] += this.getMeasuredHeightWithMargins(tittleView);
            layoutView(subTitleView, m[0], m[1]);
        }
        //设置左侧空间,在内容显示左边界的计算中要使用
        setContentCoordinate(currentLeftSize);
    }

    /*Left-Title*/
    public void setTitle(String title) {
        // Each setter passes its value to mViewHolder for the view with the matching id.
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
        // Overrides the subTitleSingleLine attribute, which defaults to true in initStyleable.
        mViewHolder.setSingleLine(R.id.cell_subTitle, isSingleLine);
    }

    public void setSubTitleStyle(int subTitleStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_subTitle, subTitleStyle, drawableStyle);
    }

    public void setSubTitleDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_subTitle, drawableLeft, drawableRight);
    }

    /*Right-Content*/
    public void setContent(String content) {
        mViewHolder.setText(R.id.cell_content, content);
    }

    public void setContentStyle(int contentStyle, int drawableStyle) {
        mViewHolder.setStyle(R.id.cell_content, contentStyle, drawableStyle);
    }

    public void setContentDrawables(int drawableLeft, int drawableRight) {
        mViewHolder.setDrawables(R.id.cell_content, drawableLeft, drawableRight);
    }

    /*Right-Image*/
    public void setRightImage(int drawable, String url, AbsListView container) {
        // drawable, url and container go unchanged to mViewHolder.setImage, the same call
        // initStyleable makes with a null url and container.
        mViewHolder.setImage(R.id.cell_right_image, drawable, url, container);
    }

    public void setRightImage(Drawable drawable){
        // This overload takes a ready Drawable and hands it to mViewHolder.setImageDrawable
        // instead.
        mViewHolder.setImageDrawable(R.id.cell_right_image,drawable);
    }
}
