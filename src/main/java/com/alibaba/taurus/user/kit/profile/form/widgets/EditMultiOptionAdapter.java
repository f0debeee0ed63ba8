/*
 * Shows a list of options as checkbox rows in a RecyclerView, holding its own copy of the options
 * supplied through setOptions. Each row takes its checked state and text from one OptionValues. A
 * tap on the row passes that option and its position to the listener. The adapter never changes an
 * option's check flag itself, so the listener must update the options and supply them again for
 * the rows to change.
 */
package com.alibaba.taurus.user.kit.profile.form.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.user.interfaze.bean.OptionValues;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;
import java.util.List;

public class EditMultiOptionAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<OptionValues> options;
    private OnItemClickListener listener;

    public EditMultiOptionAdapter(Context context) {
        this.context = context;
        this.options = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The items are copied into the adapter's own list, so later edits to the caller's list do not
     * reach the rows. A null list makes addAll throw. Every row is then rebound.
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
        return new ValueItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_multi_option, parent, false));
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
     * A non-static inner class, so each holder reads the enclosing adapter's options and listener.
     */
    class ValueItemHolder extends RecyclerView.ViewHolder{

        private AppCompatCheckBox checkBox;

        ValueItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        /**
         * The click listener is set again on every bind because holders are recycled. The index it
         * captures is the position at bind time.
         */
        public void bind(int index) {
            final OptionValues value = options.get(index);
            checkBox.setChecked(value.check);
            checkBox.setText(value.text);
            itemView.setOnClickListener((view) -> {
                onItemClicked(value, index, view);
            });
        }

        /**
         * With no listener registered, taps are ignored.
         */
        private void onItemClicked(OptionValues value, int index, View view) {
            if (listener != null) listener.onItemClick(value, index);
        }

    }

}
