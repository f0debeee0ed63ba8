/*
 * Shows chat-message search hits for one conversation in a RecyclerView. setRecords swaps in the
 * list and redraws every row. Each row fills a SearchChatItemView with its record and a date line
 * formatted from the message's creation time. A tap on a row is forwarded to the registered
 * OnChatClickListener. Before setRecords is first called, the list reports zero items.
 */
package com.alibaba.taurus.components.chatsearch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.models.SearchChatRecordModel;
import com.alibaba.taurus.search.kit.R;
import com.alibaba.taurus.widget.SearchChatItemView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SearchChatMsgListByCidAdapter extends RecyclerView.Adapter {

    private List<SearchChatRecordModel> records;
    private OnChatClickListener chatClickListener;

    SearchChatMsgListByCidAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateChatViewHolder(parent, viewType);
    }

    /**
     * Inflates with a null parent, so the layout params on the XML root are not resolved against
     * the RecyclerView.
     */
    public ChatViewHolder inflateChatViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_view_chat_list_item, null);
        return new ChatViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChatViewHolder((ChatViewHolder) holder, position);
    }

    /**
     * A null entry returns early, so the recycled row keeps its earlier content. A new
     * SimpleDateFormat is built on each bind from the time_ymd resource pattern and the default
     * locale.
     */
    public void bindChatViewHolder(ChatViewHolder holder, int position) {
        final SearchChatRecordModel data = records.get(position);
        if (data == null) return;

        holder.chatItemView.setData(data);
        holder.dateView.setText(new SimpleDateFormat(DinggovAppContext.getApplication().getString(R.string.time_ymd),
                Locale.getDefault()).format(data.searchResult.getMessage().createdAt()));

        // The lambda captures the record, so the click reports the model bound at this position.
        holder.itemView.setOnClickListener(v -> onItemClick(data, v));
    }

    private void onItemClick(SearchChatRecordModel event, View v) {
        if (chatClickListener != null) {
            chatClickListener.onChatClick(v, event);
        }
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    /**
     * Stores the caller's list reference as it is and signals a full data change.
     */
    public void setRecords(List<SearchChatRecordModel> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private SearchChatItemView chatItemView;

        ChatViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_date);
            chatItemView = itemView.findViewById(R.id.complex_search_chat_view);
        }
    }

    public interface OnChatClickListener {
        void onChatClick(View view, SearchChatRecordModel model);
    }

    /**
     * The view registers itself here right after it creates the adapter.
     */
    void setChatClickListener(OnChatClickListener listener) {
        this.chatClickListener = listener;
    }

}
