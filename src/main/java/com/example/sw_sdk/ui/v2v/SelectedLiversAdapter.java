/*
 * Lists the members selected as live streamers, each by name with a delete icon. Tapping the icon
 * passes that member's bean to the registered listener. The adapter keeps its own list, which is
 * filled by the constructor and replaced wholesale by setSelectUsers.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedLiversAdapter extends RecyclerView.Adapter<SelectedLiversAdapter.ViewHolder> {

    private Context context;
    /**
     * The adapter's own list. Elements are copied in, so later changes to the caller's list only
     * show after setSelectUsers.
     */
    private List<MemberBean> mSelectUsers = new ArrayList<>();
    private OnClickMemberItemListener onClickMemberItemListener;

    public SelectedLiversAdapter(Context context, List<MemberBean> mSelectUsers) {
        this.context = context;
        this.mSelectUsers.addAll(mSelectUsers);
    }

    /**
     * Clears, copies and rebinds every row, so the shown list matches the argument's order.
     */
    public void setSelectUsers(List<MemberBean> mSelectUsers) {
        this.mSelectUsers.clear();
        this.mSelectUsers.addAll(mSelectUsers);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_liver, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MemberBean bean = mSelectUsers.get(position);
        if (bean == null) {
            return;
        }
        // The listener is read at tap time, so setting it after binding still takes effect.
        holder.ivDeleteLiver.setOnClickListener(v -> {
            if (onClickMemberItemListener != null) {
                onClickMemberItemListener.onItemClick(bean);
            }
        });
        holder.tvLiveMems.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mSelectUsers == null ? 0 : mSelectUsers.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when the list is replaced.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvLiveMems;
        private ImageView ivDeleteLiver;

        public ViewHolder(View view) {
            super(view);
            tvLiveMems = view.findViewById(R.id.tvLiveMems);
            ivDeleteLiver = view.findViewById(R.id.ivDeleteLiver);
        }
    }

    public void setOnClickMemberItemListener(OnClickMemberItemListener listener) {
        this.onClickMemberItemListener = listener;
    }

    /**
     * onItemClick fires from the delete icon and carries the bean of that row.
     */
    public interface OnClickMemberItemListener {
        void onItemClick(MemberBean bean);
    }
}
