/*
 * Supplies placeholder holders for loading rows and for any extra view type, each wrapping a plain
 * View with no content. Subclasses still create and bind header and item rows.
 */
package com.alibaba.taurus.user.kit.widget.stickyview.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taurus.user.kit.widget.bean.RecycleSection;
import com.alibaba.taurus.user.kit.widget.stickyview.StickySectionAdapter;

/**
 * Simple {@link StickySectionAdapter} that shows an empty view for loading and default view types.
 */
public abstract class DefaultStickySectionAdapter<H extends RecycleSection.Model<H>, T extends RecycleSection.Model<T>> extends StickySectionAdapter<H, T, StickySectionAdapter.ViewHolder> {

    /**
     * Subclasses override this to show a visible loading row, as AreaSectionAdapter does.
     */
    @Override
    public ViewHolder createLoadingViewHolder(ViewGroup parent) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public ViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

}
