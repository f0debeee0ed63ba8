/*
 * Feeds MessageBoxView cells to the strip from a list it holds and mutates. updateData drops the
 * announcement entry unless the flavor config enables it, copies the remaining items into the held
 * list and redraws all cells. Each bind pushes the current item count into its cell so the cells
 * split the screen width evenly; for example, four items give quarter-width cells. Clicks go
 * through AntiShakeViewHelper and reach the single registered listener together with the cell and
 * its item.
 */
package com.alibaba.taurus.im.notification.banner.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO;
import com.alibaba.taurus.uikit.util.AntiShakeViewHelper;

import java.util.Iterator;
import java.util.List;

public class MessageWindowViewAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Cleared and refilled in place by updateData, so the list given to the constructor must be
     * modifiable and stays shared with the caller.
     */
    private final List<MessageBoxVO> items;
    private OnBannerItemViewClickListener itemClickListener;

    public MessageWindowViewAdapter(Context context, List<MessageBoxVO> items) {
        this.context = context;
        this.items = items;
    }

    // 检查 不显示/未开启 公告消息
    private void removeHiddenItems(List<MessageBoxVO> items) {
        // Removal goes through the iterator, so the caller's list passed to updateData is changed
        // as well. The config is read only for entries whose key is "announcement".
        for (Iterator<MessageBoxVO> iterator = items.iterator(); iterator.hasNext();) {
            MessageBoxVO item = iterator.next();
            if ("announcement".equals(item.messageBoxKey)
                    && !FlavorConfigUtils.getBooleanConfig(R.string.is_announcement_enable, false)) {
                iterator.remove();
            }
        }
    }

    public BannerViewHolder createBannerViewHolder(ViewGroup parent, final int viewType) {
        MessageBoxView messageBoxView = new MessageBoxView(context);
        messageBoxView.setItemCount(items.size());
        return new BannerViewHolder(messageBoxView);
    }

    public void bindBannerViewHolder(final BannerViewHolder holder, int position) {
        final MessageBoxVO item = items.get(position);
        // The count is set again on every bind because the list size may have changed since this
        // holder was created.
        holder.view.setItemCount(items.size());
        holder.view.setBannerIcon(item.logo, item.icon);
        // Reminder type 0 shows the number badge. Any other type shows only the dot.
        holder.view.setShowReminderCount(item.reminder.reminderType == 0);
        holder.view.setReminderCount(item.reminder.unreadCount);
        holder.view.setBannerTitle(item.showName);
        // A new click listener is set on each bind so that it captures the item now bound,
        // replacing the one from any earlier binding.
        AntiShakeViewHelper.setClickListener(holder.view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.view, item);
                }
            }
        });
        // Only the last cell hides its divider, leaving no line at the strip's end. The explicit
        // true branch restores the divider on a holder that was previously last.
        if (position >= items.size() - 1) {
            holder.view.showDivider(false);
        } else {
            holder.view.showDivider(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one position is never reused
        // for another.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void updateData(List<MessageBoxVO> items) {
        removeHiddenItems(items); // 过滤
        this.items.clear();
        this.items.addAll(items);
        // Every visible cell rebinds, picking up the new count and the new divider placement.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBannerItemViewClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnBannerItemViewClickListener {
        void onItemClick(MessageBoxView v, MessageBoxVO item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerViewHolder((BannerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        MessageBoxView view;

        BannerViewHolder(View itemView) {
            super(itemView);
            view = (MessageBoxView) itemView;
        }
    }
}
