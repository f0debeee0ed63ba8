/*
 * Lists members by uid so one can be picked, with a check mark on the selected row. Row order
 * comes from the uid list and row content from the uid-to-member map, both held by reference, so
 * the caller's later changes show at the next rebind. A tap replaces the selection and redraws
 * every row, and getSelectBean turns the selected uid back into its member.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.databinding.ItemSetCompereLayoutBinding;
import com.example.sw_sdk.init.SWSdk;

import java.util.List;
import java.util.Map;

public class SetCompereAdapter extends RecyclerView.Adapter<SetCompereAdapter.ViewHolder> {

    private Context context;
    private List<Integer> mUserIDList;
    private Map<Integer, MemberBean> mMemberBeanMap;
    public SetCompereAdapter(Context context, List<Integer> userIDList, Map<Integer, MemberBean> memberBeanMap) {
        this.context = context;
        mUserIDList = userIDList;
        mMemberBeanMap = memberBeanMap;
        initSelect();
    }

    /**
     * Uid of the selected member, with -1 meaning none; a member whose uid is -1 therefore can
     * never show the check mark.
     */
    private int clickUser = -1;


    /**
     * Runs from the constructor while clickUser is still -1, so with uids [7, 3] the first row,
     * uid 7, starts selected; with a null or empty list nothing is selected.
     */
    private void initSelect() {
        if(null != mUserIDList && mUserIDList.size()>0){
            if(clickUser==-1){
                clickUser = mUserIDList.get(0);
            }
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_set_compere_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(null == mMemberBeanMap) return;
        // Row order follows mUserIDList. A uid with no entry in the map produces a hidden row with
        // no name, check mark or click listener.
        MemberBean bean = mMemberBeanMap.get(mUserIDList.get(position));
        if(null != bean) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.binding.displayName.setText(bean.getName());
            holder.binding.roleImage.setHeadPortrait(bean.getName(), bean.getAvatar(), bean.getDevType());

            if (clickUser != -1 && clickUser == bean.getUid()) {
                holder.binding.imgSelectId.setVisibility(View.VISIBLE);
            } else {
                holder.binding.imgSelectId.setVisibility(View.GONE);
            }
            // devType 0 takes the PC icon and 2 or 4 the pad icon. Any other value falls back to
            // an icon chosen by this device's own kind as SWSdk reports it: pad first, then ZST
            // for the tel icon, else PC.
            if (bean.getDevType() == 0) {
                holder.binding.memberTypeImg.setImageResource(R.mipmap.icon_memberfrag_devicepc);
            } else if(bean.getDevType() == 2 || bean.getDevType() == 4){
                holder.binding.memberTypeImg.setImageResource(R.mipmap.icon_memberfrag_devicepad);
            }else{
                if (SWSdk.getInstance().deviceIsPad()) {
                    holder.binding.memberTypeImg.setImageResource(R.mipmap.icon_memberfrag_devicepad);
                } else if (SWSdk.getInstance().deviceIsZST()) {
                    holder.binding.memberTypeImg.setImageResource(R.mipmap.icon_memberfrag_devicetel);
                } else {
                    holder.binding.memberTypeImg.setImageResource(R.mipmap.icon_memberfrag_devicepc);
                }
            }
            // A full refresh is needed because the previously checked row, wherever it is, must
            // lose its mark.
            holder.viewItem.setOnClickListener(view -> {
                clickUser = bean.getUid();
                notifyDataSetChanged();
            });
        } else {
            // INVISIBLE keeps the row's space, and clearing the listener stops a recycled holder
            // from selecting a member it no longer shows.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.binding.displayName.setText("");
            holder.binding.imgSelectId.setVisibility(View.GONE);
            holder.viewItem.setOnClickListener(null);
        }
    }
    /**
     * Returns null when the selected uid has no map entry, which includes -1 when the list was
     * empty at construction.
     */
    public MemberBean getSelectBean() {
        if(mMemberBeanMap.containsKey(clickUser)) {
            return mMemberBeanMap.get(clickUser);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return (null == mUserIDList || mUserIDList.size()<=0) ? 0 : mUserIDList.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View viewItem;
        public ItemSetCompereLayoutBinding binding;

        public ViewHolder(View view) {
            super(view);
            viewItem = view.findViewById(R.id.member_lv_view);
            binding = ItemSetCompereLayoutBinding.bind(view);
        }

    }
}
