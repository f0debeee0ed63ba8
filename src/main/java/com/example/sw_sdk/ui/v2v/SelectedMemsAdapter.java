/*
 * Shows the chosen members as a row of avatars, each with a delete icon whose tap hands that
 * member to the registered listener. The adapter keeps its own copy of the member list. The
 * constructor fills that copy and setSelectUsers replaces it whole, so changes to the caller's
 * list show only after the next setSelectUsers call.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.widget.view.HeadPortraitView;

import java.util.ArrayList;
import java.util.List;

public class SelectedMemsAdapter extends RecyclerView.Adapter<SelectedMemsAdapter.ViewHolder> {
    private Context context;
    /**
     * Private copy filled only by addAll; the caller's list is never stored, so changing it does
     * not change the rows.
     */
    private List<MemberBean> mSelectUsers = new ArrayList<>();

    public SelectedMemsAdapter(Context context, List<MemberBean> selectUsers) {
        this.context = context;
        mSelectUsers.addAll(selectUsers);
    }

    /**
     * Clears before adding so the new list replaces the old rather than appending to it;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setSelectUsers(List<MemberBean> list) {
        mSelectUsers.clear();
        mSelectUsers.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_mems, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberBean bean = mSelectUsers.get(position);
        if (bean == null) {
            return;
        }
        holder.roleImage.setHeadPortrait(bean.getName(), bean.getAvatar(), bean.getDevType());
        // The click hands over the bean captured at bind time, not the position. The listener is
        // read at click time, so a listener set after binding still receives taps.
        holder.ivDeleteLiver.setOnClickListener(view -> {
            if (null != onClickMemberItemListener) {
                onClickMemberItemListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mSelectUsers ? 0 : mSelectUsers.size();
    }

    private OnClickMemberItemListener onClickMemberItemListener;
    public void setOnClickMemberItemListener(OnClickMemberItemListener onClickMemberItemListener) {
        this.onClickMemberItemListener = onClickMemberItemListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnClickMemberItemListener {
        void onItemClick(MemberBean bean);
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private HeadPortraitView roleImage;
        private ImageView ivDeleteLiver;

        public ViewHolder(View view) {
            super(view);
            roleImage = view.findViewById(R.id.roleImage);
            ivDeleteLiver = view.findViewById(R.id.ivDeleteLiver);
        }
    }

}
