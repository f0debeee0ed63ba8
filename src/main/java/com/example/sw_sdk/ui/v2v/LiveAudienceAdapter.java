package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.databinding.ItemAudienceLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a live stream's viewers. A viewer who asks to speak shows the apply mark, which opens
 * the allow-or-refuse choice; the invite button invites the viewer into the meeting.
 */
public class LiveAudienceAdapter extends RecyclerView.Adapter<LiveAudienceAdapter.ViewHolder> {
    private final Context context;
    private List<LiveRommAudience> mUsers = new ArrayList<>();
    private OnClickMemberItemListener onClickMemberItemListener;

    public LiveAudienceAdapter(Context context, List<LiveRommAudience> users) {
        this.context = context;
        setUsers(users);
    }

    /**
     * Shows the given list itself, so changes to it show on the next notify.
     */
    public void setUsers(List<LiveRommAudience> users) {
        mUsers = users == null ? new ArrayList<>() : users;
        notifyDataSetChanged();
    }

    public void setOnClickMemberItemListener(OnClickMemberItemListener listener) {
        this.onClickMemberItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemAudienceLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LiveRommAudience bean = mUsers.get(position);
        holder.binding.displayName.setText(bean.getRealName());
        holder.binding.memberApplyTip.setVisibility(bean.isStatus() ? View.VISIBLE : View.GONE);
        holder.binding.memberApplyTip.setOnClickListener(view -> {
            if (onClickMemberItemListener != null) {
                onClickMemberItemListener.onClickMemberApply(holder.getBindingAdapterPosition(), bean);
            }
        });
        holder.binding.llInvite.setOnClickListener(view -> {
            if (onClickMemberItemListener != null) {
                onClickMemberItemListener.onClickInvite(bean);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (onClickMemberItemListener != null) {
                onClickMemberItemListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public interface OnClickMemberItemListener {
        void onClickInvite(LiveRommAudience member);

        void onClickMemberApply(int position, LiveRommAudience member);

        void onItemClick(LiveRommAudience bean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemAudienceLayoutBinding binding;

        ViewHolder(ItemAudienceLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
