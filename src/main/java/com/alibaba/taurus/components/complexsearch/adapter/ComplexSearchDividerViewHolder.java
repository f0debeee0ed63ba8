package com.alibaba.taurus.components.complexsearch.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the plain view that separates two categories in the all-results list; it binds nothing.
 */
class ComplexSearchDividerViewHolder extends RecyclerView.ViewHolder {
    ComplexSearchDividerViewHolder(View itemView) {
        super(itemView);
    }
}
