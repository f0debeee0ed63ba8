package com.alibaba.android.dingtalkbase.net.dev.view;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.net.dev.model.BaseNetDO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rows of a network log, newest first: each shows when the record was made and its name; a tap opens it. */
public class DevLogRecycleAdapter extends RecyclerView.Adapter<DevLogRecycleAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(BaseNetDO base);
    }

    private final List<BaseNetDO> data = new ArrayList<BaseNetDO>();
    private ItemClickListener listener;

    public void setData(List<? extends BaseNetDO> records) {
        data.clear();
        if (records != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
                data.add(records.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final BaseNetDO record = data.get(position);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(record.time));
        holder.textView.setText(time + "  " + record.getKey());
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(record);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
