/*
 * Shows every view from an attached ListAdapter as direct children of a LinearLayout, with no
 * scrolling and no view recycling. The container listens for the adapter's data-set changes, and
 * each change rebuilds all children through doLayOut. setAdapter does not lay anything out, so
 * children appear only after the adapter notifies or doLayOut is called directly. With singleItem
 * set, each child fills the container in both directions.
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

public class FormContainer extends LinearLayout {

    private ListAdapter adapter;

    /**
     * Read only in doLayOut, so a change takes effect at the next rebuild.
     */
    private boolean singleItem = false;

    private FormDataSetObserver dataSetObserver = new FormDataSetObserver();

    public void setSingleItem(boolean singleItem) {
        this.singleItem = singleItem;
    }

    public FormContainer(Context context) {
        this(context, null);
    }

    public FormContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The old adapter is unregistered so its changes no longer rebuild this container. The new
     * adapter must not be null, because it is registered right away.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && this.dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(this.dataSetObserver);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    class FormDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            doLayOut();
        }
    }

    /**
     * Every child is removed and asked for again, with a null convertView each time. Positions for
     * which the adapter returns null are skipped.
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
                // addView throws if the child still has a parent, so a view the adapter returns
                // while still attached elsewhere is detached first.
                ViewParent childParent = child.getParent();
                if (childParent instanceof ViewGroup) {
                    ((ViewGroup) childParent).removeView(child);
                }
                // In singleItem mode each child is added with MATCH_PARENT width and height, in
                // place of the LinearLayout's default params.
                if(singleItem){
                    this.addView(child, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }else{
                    this.addView(child);
                }

            }
        }
    }

}
