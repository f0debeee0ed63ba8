/*
 * Shows a list of text options with a check mark on the one at index sel. A tap moves the mark to
 * that row and reports its index to the listener, and setSel lets the caller move the mark without
 * a tap.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;

import java.util.List;

public class SetRatioAdapter extends RecyclerView.Adapter<SetRatioAdapter.ViewHolder> {

    private Context context;
    /**
     * Index of the checked row; a value outside 0 to size-1, such as -1, leaves every row
     * unchecked.
     */
    private int sel;
    private List<String> data;

    /**
     * Redraws every row because both the old and the new checked rows need rebinding.
     */
    public void setSel(int sel) {
        this.sel = sel;
        notifyDataSetChanged();
    }

    public SetRatioAdapter(Context context, int sel, List<String> data) {
        this.sel = sel;
        this.context = context;
        this.data = data;
    }

    @Override
    public SetRatioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SetRatioAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_set_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(SetRatioAdapter.ViewHolder holder, int position) {
        // The captured position is the one at bind time, which stays correct because every
        // selection change rebinds all rows. Without a listener the tap does nothing, not even
        // moving the mark. With one, sel is updated first, so the listener is called after the new
        // index is already stored.
        holder.itemView.setOnClickListener(view -> {
            if(null != onClickItemListener){
                setSel(position);
                onClickItemListener.onItemClick(position);
            }
        });
        if (sel == position) {
            holder.ivSelectDefault.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelectDefault.setVisibility(View.GONE);
        }
        String item = data.get(position);
        holder.tvItem.setText(item);
    }

    @Override
    public int getItemCount() {
        return null == data ? 0 : data.size();
    }

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onItemClick(int pos);
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;
        private ImageView ivSelectDefault;
        private ConstraintLayout layoutItem;

        public ViewHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.tvItem);
            ivSelectDefault = view.findViewById(R.id.ivSelectDefault);
            layoutItem = view.findViewById(R.id.layoutItem);
        }
    }

}
