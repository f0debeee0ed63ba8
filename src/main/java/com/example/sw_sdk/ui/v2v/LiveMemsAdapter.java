package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.ItemLiveMembersBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the members that can be chosen for a live stream, by uid in the given list. Each row
 * shows the member's avatar and name, and is marked while the member is among the selected ones;
 * tapping a row passes its member to the listener.
 */
public class LiveMemsAdapter extends RecyclerView.Adapter<LiveMemsAdapter.ViewHolder> {
    private final Context context;
    private final List<Integer> userList;
    private final Map<Integer, MemberBean> memberBeanMap;
    private final List<MemberBean> mSelectUsers = new ArrayList<>();
    private OnClickMemberItemListener onClickMemberItemListener;

    public LiveMemsAdapter(Context context, List<Integer> userList, List<MemberBean> selectUsers, Map<Integer, MemberBean> memberBeanMap) {
        this.context = context;
        this.userList = userList;
        this.memberBeanMap = memberBeanMap;
        mSelectUsers.addAll(selectUsers);
    }

    /**
     * Replaces the selected members and redraws every row.
     */
    public void setSelectUsers(List<MemberBean> list) {
        mSelectUsers.clear();
        mSelectUsers.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnClickMemberItemListener(OnClickMemberItemListener listener) {
        this.onClickMemberItemListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ItemLiveMembersBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberBean bean = memberBeanMap == null ? null : memberBeanMap.get(userList.get(position));
        if (bean == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.binding.displayName.setText("");
            holder.binding.ivSelectStatu.setSelected(false);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.binding.roleImage.setHeadPortrait(bean.getName(), bean.getAvatar(), bean.getDevType());
        holder.binding.displayName.setText(bean.getName());
        holder.binding.ivSelectStatu.setSelected(mSelectUsers.contains(bean));
        holder.itemView.setOnClickListener(view -> {
            if (onClickMemberItemListener != null) {
                onClickMemberItemListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    public interface OnClickMemberItemListener {
        void onItemClick(MemberBean info);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemLiveMembersBinding binding;

        ViewHolder(ItemLiveMembersBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
