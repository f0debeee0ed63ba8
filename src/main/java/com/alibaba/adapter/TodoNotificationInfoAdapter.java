package com.alibaba.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.kit.R;
import com.alibaba.model.ComponentValuesDTO;
import com.alibaba.utils.ResUtils;

import java.util.List;

public class TodoNotificationInfoAdapter extends RecyclerView.Adapter {
    private List<ComponentValuesDTO> items;

    public TodoNotificationInfoAdapter(List<ComponentValuesDTO> items) {
        this.items = items;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.todo_item_notification_info, null);
        TodoNotificationInfoAdapter.ViewHolder holder = new TodoNotificationInfoAdapter.ViewHolder(view);
        return holder;
    }

    public void bindItem(ViewHolder viewHolder, int pos) {
        // A null or empty value clears the row's text.
        String value = this.items.get(pos).getValue();
        if (!TextUtils.isEmpty(value)) {
            viewHolder.infoText.setText(String.format(ResUtils.getString(R.string.todo_notification_info), this.items.get(pos).getLabel(), value.trim().replaceAll(ResUtils.getString(R.string.todo_line_break), ResUtils.getString(R.string.todo_space))));
        } else {
            viewHolder.infoText.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
        this.bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter; infoText is looked
     * up once per inflated row and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.infoText = (TextView) itemView.findViewById(R.id.todo_notification_info);
        }
    }
}
