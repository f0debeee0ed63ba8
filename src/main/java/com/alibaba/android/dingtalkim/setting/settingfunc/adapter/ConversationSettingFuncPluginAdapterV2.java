package com.alibaba.android.dingtalkim.setting.settingfunc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The function grid of the chat settings page: one cell (icon and title) per setting-function
 * plugin that the manager kept (isVisibleInMenu tells the overflow menu, not this grid); a tap runs
 * the plugin.
 */
public class ConversationSettingFuncPluginAdapterV2 extends RecyclerView.Adapter<ConversationSettingFuncPluginAdapterV2.FuncViewHolder> {

    private final Activity activity;
    private final List<IMConversationSettingFucPlugin> plugins = new ArrayList<>();

    public ConversationSettingFuncPluginAdapterV2(Activity activity) {
        this.activity = activity;
    }

    /** Item layout; a subclass may give another one with the same icon and title ids. */
    public int getLayoutId() {
        return R.layout.item_conversation_setting_function;
    }

    public void setData(List<IMConversationSettingFucPlugin> data) {
        plugins.clear();
        if (data != null) {
            plugins.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public FuncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FuncViewHolder holder, int position) {
        final IMConversationSettingFucPlugin plugin = plugins.get(position);
        if (plugin.getIconRes() != 0) {
            holder.icon.setText(plugin.getIconRes());
        } else {
            holder.icon.setText("");
        }
        if (plugin.getTitleRes() != 0) {
            holder.title.setText(plugin.getTitleRes());
        } else {
            holder.title.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin.execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    static class FuncViewHolder extends RecyclerView.ViewHolder {
        final TextView icon;
        final TextView title;

        FuncViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
