/*
 * Uses the same observer-driven rebuild as FormContainer, but every child gets width 0 and weight
 * 1, so children split the width equally. LinearLayout is horizontal by default, which gives equal
 * columns. For example, three children in 900 px of space get 300 px each.
 */
package com.alibaba.taurus.user.kit.profile.form.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class FormWeightContainer extends LinearLayout {

    private ListAdapter adapter;

    private FormDataSetObserver dataSetObserver = new FormDataSetObserver();

    public FormWeightContainer(Context context) {
        this(context, null);
    }

    public FormWeightContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormWeightContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The previous adapter is unregistered first. A null adapter throws when it is registered.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && this.dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
    }

    class FormDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            doLayOut();
        }
    }

    /**
     * Each rebuild drops all children and asks the adapter for fresh views, skipping any null
     * ones.
     */
    public void doLayOut() {
        this.removeAllViews();
        if (adapter != null) {
            int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                View child = adapter.getView(i, null, this);
                if (child == null) {
                    continue;
                }
                // These params replace whatever params the child had, so its own width and weight
                // are ignored.
                LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1f);
                ViewParent childParent = child.getParent();
                // Children still attached to another parent are detached first, because addView
                // rejects a view that has a parent.
                if (childParent != null && childParent instanceof ViewGroup) {
                    ((ViewGroup) childParent).removeView(child);
                }
                this.addView(child, layoutParams);
            }
        }
    }

}
