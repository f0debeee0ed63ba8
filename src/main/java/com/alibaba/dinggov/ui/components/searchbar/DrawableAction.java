/*
 * An image-only search bar action whose ImageView is built once, on the first createView, from a
 * resource id or a Drawable, with the resource id winning when both are set. Height is fixed, and
 * width either wraps the content or follows the drawable's aspect ratio. It does not override the
 * base text hooks, so the bar's text color and size leave it unchanged.
 */
package com.alibaba.dinggov.ui.components.searchbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.dinggov.util.AndroidUtil;

public class DrawableAction extends Action {

    /**
     * 图标尺寸配置（单位：dp）
     */
    private static final int ICON_SIZE_DP = 40;              // 视图高度
    private static final int CONTAINER_SIZE_DP = 48;
    private static final int PADDING_DP = 8;                 // 内边距

    ImageView imageView;

    /**
     * -1 marks no resource; only positive ids are ever applied to the view.
     */
    int resId = -1;

    View.OnClickListener clickListener;

    Drawable drawable;

    public DrawableAction(int resId) {
        this.resId = resId;
    }

    public DrawableAction(int resId, View.OnClickListener clickListener) {
        this.resId = resId;
        this.clickListener = clickListener;
    }

    public DrawableAction(@NonNull Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableAction(@NonNull Drawable drawable, View.OnClickListener clickListener) {
        this.drawable = drawable;
        this.clickListener = clickListener;
    }

    /**
     * Requires createView to have run, since imageView is used without a null check; a null
     * drawable is stored but leaves the shown image unchanged.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Also needs the view built; ids of zero or below are stored but not shown.
     */
    public void setResId(int resId) {
        this.resId = resId;
        if (resId > 0) {
            imageView.setImageResource(resId);
        }
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void setEnabled(boolean enable) {
        imageView.setEnabled(enable);
    }

    @Override
    protected View createView(Context context) {
        // Built only once, so later calls return the same view; this is what lets initView call
        // back into createView.
        if (imageView == null) {
            imageView = new ImageView(context);
            int paddingStart = AndroidUtil
                    .dpToPx(context, getStartPadding());
            int paddingEnd = AndroidUtil
                    .dpToPx(context, getEndPadding());
            int paddingTop = AndroidUtil.dpToPx(context, PADDING_DP);
            int paddingBottom = paddingTop;
            imageView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = AndroidUtil.dpToPx(context, ICON_SIZE_DP);
            if (resId > 0) {
                imageView.setImageResource(resId);
            } else if (drawable != null) {
                // maintain the drawable's ratio when computing the width
                int oldDrawableWidth = drawable.getIntrinsicWidth();
                int oldDrawableHeight = drawable.getIntrinsicHeight();
                // At density 2 the height is 80 px with 16 px top and bottom padding, leaving 48
                // px. A drawable of intrinsic 24 by 48 gives 48*24/48 = 24 px, and with 28 px
                // start and end padding the width is 80 px. Intrinsic sizes of 0 or -1 skip this
                // and keep WRAP_CONTENT, as does the resource-id path.
                if (oldDrawableHeight > 0 && oldDrawableWidth > 0) {
                    int drawableWidth = height - (paddingTop + paddingBottom);
                    int drawableHeight = drawableWidth * oldDrawableWidth / oldDrawableHeight;
                    width = drawableHeight + paddingStart + paddingEnd;
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                imageView.setImageDrawable(drawable);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setOnClickListener(clickListener);
            initView(context);
        }
        return imageView;
    }

    @Override
    protected void setVisible(boolean visible) {
        // Before the view exists this does nothing, not even record the flag.
        if (imageView != null) {
            this.visible = visible;
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (imageView != null) {
            imageView.setOnClickListener(this.clickListener);
        }
    }
}
