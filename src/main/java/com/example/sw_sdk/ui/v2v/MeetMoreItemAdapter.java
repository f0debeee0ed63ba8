package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.init.SWSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the "more" menu grid; rows are copied into an internal list, so later changes to the
 * caller's list do not show until setData is called again.
 */
public class MeetMoreItemAdapter extends RecyclerView.Adapter<MeetMoreItemAdapter.VH> {

    private Context context;
    private LayoutInflater inflater;
    private final List<Item> data;
    /**
     * -1 matches no row, since adapter positions start at 0.
     */
    private int chatPosition = -1;
    private boolean showChatNewMsgDot = false;

    public MeetMoreItemAdapter(Context context){
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = new ArrayList<>();
    }

    /**
     * A null or empty list empties the adapter. Passing the internal list itself skips the clear,
     * which would otherwise wipe it before addAll copies it back.
     */
    public void setData(List<Item> list, boolean needRefresh){
        if (this.data == list) {
            if (needRefresh) {
                notifyDataSetChanged();
            }
            return;
        }
        this.data.clear();
        if (list != null && !list.isEmpty()) {
            this.data.addAll(list);
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only one row can carry the new-message dot. Only the given position is notified here.
     */
    public void checkChatNewMsgDot(int position, boolean showDot, boolean needRefresh) {
        this.chatPosition = position;
        this.showChatNewMsgDot = showDot;
        if (needRefresh) {
            notifyItemChanged(position);
        }
    }

    /**
     * 数据实体
     */
    public static class Item {

        private String name;
        private int resId;
        private int resIdBlack;
        private View.OnClickListener onClickListener;

        public Item(String name, int resId, int resIdBlack, View.OnClickListener onClickListener) {
            this.name = name;
            this.resId = resId;
            this.resIdBlack = resIdBlack;
            this.onClickListener = onClickListener;
        }

        /**
         * resIdBlack stays 0 with this constructor, so on a pad the bound image gets resource id
         * 0.
         */
        public Item(String name, int resId, View.OnClickListener onClickListener) {
            this.name = name;
            this.resId = resId;
            this.onClickListener = onClickListener;
        }

        public String getName() {
            return name;
        }

        public int getResId() {
            return resId;
        }

        public int getResIdBlack() {
            return resIdBlack;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setResIdBlack(int resIdBlack) {
            this.resIdBlack = resIdBlack;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_meet_more_item, parent, false);
        return new VH(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        Item info = getData(position);
        if (info == null) {
            return;
        }
        ImageView imageView = holder.getView(R.id.img);
        // Pads show the black-variant icon, other devices the default one.
        imageView.setImageResource(SWSdk.getInstance().deviceIsPad()?info.getResIdBlack():info.getResId());
        TextView textView = holder.getView(R.id.tv);
        textView.setText(info.getName());
        TextView textView_tv = holder.getView(R.id.tv);
        textView_tv.setTextColor(SWSdk.getInstance().deviceIsPad()?context.getResources().getColor(R.color.white):context.getResources().getColor(R.color.color_ff666666));
        // Set on every bind, including GONE, because recycled holders keep the previous row's
        // state.
        holder.getView(R.id.v_dot).setVisibility(chatPosition == position && showChatNewMsgDot ? View.VISIBLE : View.GONE);
        // Replaced on every bind so a recycled row never keeps another item's click action.
        holder.itemView.setOnClickListener(info.getOnClickListener());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Nullable
    public Item getData(int position) {
        // Out-of-range positions give null rather than throwing.
        if (position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    public static class VH extends RecyclerView.ViewHolder {

        /**
         * view 缓存
         */
        private final SparseArray<View> cache = new SparseArray<>();

        public VH(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Caches findViewById results per id, null included: indexOfKey tells a cached null apart
         * from a missing entry, so an absent id is searched only once.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            final View view;
            if (cache.indexOfKey(id) < 0) {
                view = itemView.findViewById(id);
                cache.put(id, view);
            } else {
                view = cache.get(id);
            }
            return (T) view;
        }


    }
}
