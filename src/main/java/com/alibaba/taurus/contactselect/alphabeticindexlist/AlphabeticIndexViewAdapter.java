package com.alibaba.taurus.contactselect.alphabeticindexlist;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list sorted by index letter; the index bar scrolls it with getPositionForLetter.
 * items are the rows shown (a filter may narrow them), allItems all rows. Subclasses make and bind
 * their holders under one of three pairs of names; each default hands on to the next, so a
 * subclass overrides the pair it uses.
 */
public abstract class AlphabeticIndexViewAdapter<M extends AlphabeticIndexModel, VH extends AlphabeticIndexViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected List<M> items;
    protected List<M> allItems;

    public AlphabeticIndexViewAdapter(List<M> items) {
        this.items = items == null ? new ArrayList<>() : items;
        this.allItems = this.items;
    }

    /** Shows these rows, all of them. */
    public void setData(List<M> data) {
        items = data == null ? new ArrayList<>() : data;
        allItems = items;
        notifyDataSetChanged();
    }

    /** The item of the row at the position. */
    public Object getItemData(int position) {
        return items.get(position).getModel();
    }

    public Object getItem(int position) {
        return getItemData(position);
    }

    public Object getModel(int position) {
        return getItemData(position);
    }

    /** The first row filed under the letter, or -1 (no scroll) when there is none. */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(letter, items.get(i).getIndexLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIndexViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindIndexViewHolder(holder, position);
    }

    public VH createIndexViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected VH createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public VH onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no row holder");
    }

    public void bindIndexViewHolder(VH holder, int position) {
        bindContactItem(holder, position);
    }

    protected void bindContactItem(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    public void onBindItemViewHolder(VH holder, int position) {
    }
}
