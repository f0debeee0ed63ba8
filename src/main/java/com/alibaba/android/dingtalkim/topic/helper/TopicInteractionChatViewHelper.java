package com.alibaba.android.dingtalkim.topic.helper;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.android.dingtalkim.topic.view.TopicInteractionAdapter;
import com.alibaba.wukong.im.Message;

/**
 * Shows a topic message's emotion replies under it, in the cell's rv_topic_interaction list; the
 * list is hidden when the interaction has no sample emotions. One helper per message cell.
 */
public class TopicInteractionChatViewHelper {
    private TopicInteractionAdapter adapter;
    private boolean visible;

    public void bind(Activity activity, View container, Message message, TopicInteractionObject interaction) {
        View view = container.findViewById(R.id.rv_topic_interaction);
        visible = false;
        if (!(view instanceof RecyclerView)) {
            return;
        }
        RecyclerView list = (RecyclerView) view;
        visible = interaction != null && interaction.sampleEmotions != null && !interaction.sampleEmotions.isEmpty();
        list.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        if (adapter == null || list.getAdapter() != adapter) {
            adapter = new TopicInteractionAdapter(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
        }
        adapter.setData(message, interaction);
        adapter.notifyDataSetChanged();
    }

    public boolean isVisible() {
        return visible;
    }
}
