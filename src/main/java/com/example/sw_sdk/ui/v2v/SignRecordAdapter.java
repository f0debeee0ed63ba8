/*
 * Lists sign-in sessions, each showing its creation time, whether it is running or ended, and a
 * count pair, and reports a tapped session to the listener. The constructor and setData copy
 * records into the adapter's own list. Each bind fills the row through the holder's initView and
 * attaches a click handler tied to that row's record.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.SignRecord;

import java.util.ArrayList;
import java.util.List;

public class SignRecordAdapter extends RecyclerView.Adapter<SignRecordAdapter.ViewHolder> {
    private Context context;
    private List<SignRecord> mSignRecordList = new ArrayList<>();
    public SignRecordAdapter(Context context, List<SignRecord> signRecordList) {
        this.context = context;
        // A null or empty argument starts the adapter with zero rows.
        if(null != signRecordList && !signRecordList.isEmpty()) {
            mSignRecordList.addAll(signRecordList);
        }
    }
    public void setData(List<SignRecord> signRecordList){
        // Guard for being passed its own list: clear() would empty the argument too, so only a
        // refresh happens.
        if(mSignRecordList == signRecordList){
            notifyDataSetChanged();
            return;
        }
        mSignRecordList.clear();
        if(null != signRecordList && !signRecordList.isEmpty()) {
            mSignRecordList.addAll(signRecordList);
        }
        notifyDataSetChanged();

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SignRecord signRecord = mSignRecordList.get(position);
        holder.initView(signRecord);
        // A fresh listener on every bind replaces the one from the holder's previous row, so a
        // recycled row reports its current record. The outer listener is looked up at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickRecordItemListener) {
                    mOnClickRecordItemListener.onItemClick(signRecord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mSignRecordList ? 0 : mSignRecordList.size();
    }

    private OnClickRecordItemListener mOnClickRecordItemListener;
    public void setOnClickMemberItemListener(OnClickRecordItemListener onClickRecordItemListener) {
        mOnClickRecordItemListener = onClickRecordItemListener;
    }

    @Override
    public long getItemId(int position) {
        // Position as id: the id follows the slot, not the record, so it changes when records
        // shift.
        return position;
    }

    public interface OnClickRecordItemListener {
        void onItemClick(SignRecord record);
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSignName;
        private TextView tvSignState;
        private TextView tvSignedStatu;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSignName = itemView.findViewById(R.id.tvSignName);
            tvSignState = itemView.findViewById(R.id.tvSignState);
            tvSignedStatu = itemView.findViewById(R.id.tvSignedStatu);
        }

        public void initView(SignRecord signRecord) {
            if (signRecord == null) {
                return;
            }
            tvSignName.setText(signRecord.getCreateTime());
            // State 1 alone counts as running, setting the view selected and showing the
            // in-progress text; every other value shows the ended text.
            tvSignState.setSelected(signRecord.getState() == 1);
            tvSignState.setText(signRecord.getState() == 1 ? "进行中" : "已结束");
            // With getShouldNumber 10 and getAlreadyNumber 7 the text is 10/7.
            tvSignedStatu.setText(signRecord.getShouldNumber() + "/" + signRecord.getAlreadyNumber());
        }
    }
}
