/*
 * Lists sign-in members, each with a name and either an attendance time or a not-signed-in label.
 * setData copies the given members into the adapter's own list and refreshes, and each row is
 * filled by its holder's initView.
 */
package com.example.sw_sdk.ui.v2v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.ui.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SignDetailAdapter extends RecyclerView.Adapter<SignDetailAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter's own list, never replaced, only cleared and refilled by setData.
     */
    private List<SignMemberBean> mSignedMemList = new ArrayList<>();
    public SignDetailAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<SignMemberBean> signMemberBeans){
        // When handed back its own list, clearing first would also empty the argument and lose
        // every row, so it only refreshes.
        if(mSignedMemList == signMemberBeans){
            notifyDataSetChanged();
            return;
        }
        mSignedMemList.clear();
        // A null or empty argument leaves the list empty, giving zero rows.
        if(null != signMemberBeans && !signMemberBeans.isEmpty()) {
            mSignedMemList.addAll(signMemberBeans);
        }
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignDetailAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sign_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.initView(mSignedMemList.get(position));
    }

    @Override
    public int getItemCount() {
        return null == mSignedMemList ? 0 : mSignedMemList.size();
    }

    private OnClickRecordItemListener mOnClickRecordItemListener;
    public void setOnClickMemberItemListener(OnClickRecordItemListener onClickRecordItemListener) {
        mOnClickRecordItemListener = onClickRecordItemListener;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id names a slot in the list rather than a particular
        // member.
        return position;
    }

    public interface OnClickRecordItemListener {
        void onItemClick(SignRecord record);
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvState;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvState = itemView.findViewById(R.id.tvState);
        }

        /**
         * The state text is the attendance time as given, or the fixed not-signed-in label when
         * TextUtils.isEmpty reports that time empty.
         */
        public void initView(SignMemberBean signRecord) {
            if (signRecord == null) {
                return;
            }
            tvName.setText(signRecord.getUserName());
            tvState.setText(TextUtils.isEmpty(signRecord.getAttendanceTime()) ? "未签到" :signRecord.getAttendanceTime());
        }
    }
}
