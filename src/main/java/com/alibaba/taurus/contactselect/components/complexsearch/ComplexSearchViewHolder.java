package com.alibaba.taurus.contactselect.components.complexsearch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a complex search section. */
public class ComplexSearchViewHolder extends RecyclerView.ViewHolder {
    public ComplexSearchViewHolder(View itemView) {
        super(itemView);
    }
}
