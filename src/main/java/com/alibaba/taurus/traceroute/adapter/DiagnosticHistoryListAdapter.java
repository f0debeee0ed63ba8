package com.alibaba.taurus.traceroute.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.database.diagnosis.model.DiagnosisDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of past network diagnoses, newest first as the store gives them, under an optional
 * header. Each row tells when, for which module, the network's quality and its round trip.
 */
public class DiagnosticHistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final Context context;
    private final List<DiagnosisDataEntity> data = new ArrayList<>();
    private View headerView;

    public DiagnosticHistoryListAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setData(List<DiagnosisDataEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        DiagnosisDataEntity entity = data.get(position - headerCount());
        StringBuilder text = new StringBuilder(entity.getTraceTime());
        if (!TextUtils.isEmpty(entity.getTraceModule())) {
            text.append("  ").append(entity.getTraceModule());
        }
        text.append("  ").append(entity.getNetworkQuality());
        if (entity.getRtTime() >= 0) {
            text.append("  ").append(Math.round(entity.getRtTime())).append(" ms");
        }
        ((TextView) holder.itemView).setText(text);
    }
}
