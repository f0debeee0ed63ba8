package com.alibaba.android.dingtalkui.widget.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The UI kit's base recycler view (FormPhotoGroup's grid).
 */
public class AbstractRecyclerView extends RecyclerView {

    public AbstractRecyclerView(Context context) {
        super(context);
    }

    public AbstractRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
