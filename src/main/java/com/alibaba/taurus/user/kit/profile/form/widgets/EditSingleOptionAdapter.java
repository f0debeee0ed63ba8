/*
 * Shows single-choice options as rows in a RecyclerView, each with a title and a check icon. The
 * icon is visible only for options whose check flag is set. setOptions replaces the adapter's copy
 * of the options and rebinds every row. A tap reports the option and its position to the listener.
 * The adapter does not limit how many options are marked, so which rows show the icon depends only
 * on the flags it was given.
 */
package com.alibaba.taurus.user.kit.profile.form.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.user.interfaze.bean.OptionValues;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;
import java.util.List;

public class EditSingleOptionAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<OptionValues> options;
    private OnItemClickListener listener;

    public EditSingleOptionAdapter(Context context) {
        this.context = context;
        this.options = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the items rather than keeping the caller's list. A null argument makes addAll throw.
     * notifyDataSetChanged then redraws every row.
     */
    public void setOptions(List<OptionValues> options) {
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    public boolean hasNoOptions() {
        return options.isEmpty();
    }

    @Override
    public ValueItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ValueItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new ValueItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_single_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ValueItemHolder)holder, position);
    }

    public void bindViewHolder(@NonNull ValueItemHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OptionValues value, int index);
    }

    /**
     * Views are looked up once per holder from the dynamic_item_single_option layout and reused on
     * every bind.
     */
    class ValueItemHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private IconFontImageView checkedIcon;

        ValueItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            checkedIcon = itemView.findViewById(R.id.iv_checked);
        }

        public void bind(int index) {
            final OptionValues value = options.get(index);
            titleView.setText(value.text);
            // The icon is hidden first because a recycled holder may still show it from the option
            // it last displayed.
            checkedIcon.setVisibility(View.GONE);
            if (value.check) {
                checkedIcon.setVisibility(View.VISIBLE);
            }
            // The click listener is set again on each bind so the captured option and index match
            // the current row.
            itemView.setOnClickListener((view) -> {
                onItemClicked(value, index, view);
            });
        }

        /**
         * Taps are dropped while no listener is set.
         */
        private void onItemClicked(OptionValues value, int index, View view) {
            if (listener != null) listener.onItemClick(value, index);
        }

    }
}
