package com.alibaba.android.dingtalkui.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A container that holds one content view (an icon, a picture, an avatar) with a red badge
 * (DtRedView) over it. The position says where the badge sits: 0 on the content's top-right
 * corner, any other value centred on its right edge.
 */
public class DtAdsViewLayout extends FrameLayout {

    private final DtRedView redView;
    private View contentView;

    public DtAdsViewLayout(Context context) {
        this(context, null);
    }

    public DtAdsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        redView = new DtRedView(context);
        redView.setVisibility(GONE);
        addView(redView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPosition(0);
    }

    public void setPosition(int position) {
        LayoutParams params = (LayoutParams) redView.getLayoutParams();
        params.gravity = position == 0 ? Gravity.TOP | Gravity.END : Gravity.CENTER_VERTICAL | Gravity.END;
        redView.setLayoutParams(params);
    }

    /** Puts the view under the badge, in place of the one that was there. */
    public void addContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0);
        }
    }

    public DtRedView getRedView() {
        return redView;
    }

    public void showRedView() {
        redView.setVisibility(VISIBLE);
    }

    public void hideRedView() {
        redView.setVisibility(GONE);
    }
}
