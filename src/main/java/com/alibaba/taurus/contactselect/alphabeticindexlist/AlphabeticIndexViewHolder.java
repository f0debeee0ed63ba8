package com.alibaba.taurus.contactselect.alphabeticindexlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder of an alphabetic index list. */
public class AlphabeticIndexViewHolder extends RecyclerView.ViewHolder {

    public AlphabeticIndexViewHolder(View itemView) {
        super(itemView);
    }
}
