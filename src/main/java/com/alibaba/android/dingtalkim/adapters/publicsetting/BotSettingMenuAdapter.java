package com.alibaba.android.dingtalkim.adapters.publicsetting;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a robot conversation's setting menu: a title, and a switch for every row whose type
 * is not 0. Function-account channels (notice or org) show their menu the same way.
 */
public class BotSettingMenuAdapter extends RecyclerView.Adapter<BotSettingMenuAdapter.MenuHolder> {

    private final OnPublicConversationSettingItemListener listener;
    private final List<BotSettingMenuObject> items = new ArrayList<>();

    public BotSettingMenuAdapter(OnPublicConversationSettingItemListener listener, boolean funcAccount) {
        this.listener = listener;
    }

    public void setData(List<BotSettingMenuObject> menuItems) {
        items.clear();
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ToggleButton toggle = new ToggleButton(parent.getContext());
        row.addView(toggle);
        return new MenuHolder(row, title, toggle);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        final BotSettingMenuObject item = items.get(position);
        holder.title.setText(item.title);
        holder.toggle.setOnCheckedChangeListener(null);
        if (item.type == 0) {
            holder.toggle.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClicked(item);
                    }
                }
            });
            return;
        }
        holder.itemView.setOnClickListener(null);
        holder.toggle.setVisibility(View.VISIBLE);
        holder.toggle.setChecked("1".equals(item.value));
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.value = isChecked ? "1" : "0";
                if (listener != null) {
                    listener.onMenuItemSwitched(item, isChecked);
                }
            }
        });
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ToggleButton toggle;

        MenuHolder(View itemView, TextView title, ToggleButton toggle) {
            super(itemView);
            this.title = title;
            this.toggle = toggle;
        }
    }
}
