/*
 * A RecyclerView that can cap its own height. The cap is read once from a styleable maxHeight
 * attribute. During measuring, the parent's height spec is replaced with an AT_MOST spec of that
 * size whenever the cap is positive.
 */
package com.alibaba.taurus.web.kit.work;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.web.kit.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Pixels, and 0 means no cap.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        // An instance created in code never reads attributes. maxHeight stays 0, so it measures
        // like a plain RecyclerView.
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Falls back to the current value (0) when the attribute is missing. match_parent and
        // wrap_content come back as negative constants, which also leave the cap off.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec){
        // With maxHeight 600, the parent's spec is ignored and AT_MOST 600 is used. The list grows
        // with its content up to 600px, and beyond that it scrolls.
        int height = maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec,height);
    }

}
