package com.alibaba.taurus.contactselect.components.staffsearch;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactStaffModel;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The staff found by a search. In select mode a row shows its check box and a tap goes to the
 * listener as OPERATE_PROFILE; otherwise the row also offers chat and call, which go to the
 * listener with their own operate types.
 */
public class ContactStaffSearchListAdapter extends RecyclerView.Adapter<ContactStaffSearchListAdapter.StaffHolder> {
    public static final int OPERATE_CALL = 0;
    public static final int OPERATE_CHAT = 1;
    public static final int OPERATE_PROFILE = 2;

    public interface OnStaffOperateListener {
        void onOperate(View view, ContactStaffModel model, int operateType);
    }

    private final List<ContactStaffModel> staffList = new ArrayList<>();
    private final Set<String> selectedAccountIds = new HashSet<>();
    private final boolean selectMode;
    private final boolean multiChoose;
    private OnStaffOperateListener operateListener;

    public ContactStaffSearchListAdapter(boolean selectMode, boolean multiChoose) {
        this.selectMode = selectMode;
        this.multiChoose = multiChoose;
    }

    public void setStaffList(List<ContactStaffModel> staffs) {
        staffList.clear();
        if (staffs != null) {
            staffList.addAll(staffs);
        }
        notifyDataSetChanged();
    }

    public void setSelectedAccountIds(Set<String> accountIds) {
        selectedAccountIds.clear();
        selectedAccountIds.addAll(accountIds);
        notifyDataSetChanged();
    }

    public void setOnStaffOperateListener(OnStaffOperateListener listener) {
        this.operateListener = listener;
    }

    @NonNull
    @Override
    public StaffHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StaffHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull StaffHolder holder, int position) {
        ContactStaffModel model = staffList.get(position);
        holder.staffView.setShowType(selectMode ? (multiChoose ? 4 : 3) : 0);
        holder.staffView.setData(model.getStaff(), selectedAccountIds.contains(model.getAccountId()) ? "select" : "unSelect");
        holder.staffView.setOnClickListener(v -> operate(v, model, OPERATE_PROFILE));
        holder.chatButton.setOnClickListener(v -> operate(v, model, OPERATE_CHAT));
        holder.callButton.setOnClickListener(v -> operate(v, model, OPERATE_CALL));
    }

    private void operate(View view, ContactStaffModel model, int operateType) {
        if (operateListener != null) {
            operateListener.onOperate(view, model, operateType);
        }
    }

    @Override
    public int getItemCount() {
        return staffList.size();
    }

    class StaffHolder extends RecyclerView.ViewHolder {
        final ContactStaffSelectItemView staffView;
        final TextView chatButton;
        final TextView callButton;

        StaffHolder(LinearLayout row) {
            super(row);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            staffView = new ContactStaffSelectItemView(row.getContext());
            row.addView(staffView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            chatButton = button(row, R.string.contact_staff_search_chat);
            callButton = button(row, R.string.contact_staff_search_call);
        }

        private TextView button(LinearLayout row, int textResId) {
            TextView button = new TextView(row.getContext());
            button.setText(textResId);
            int padding = (int) (12 * row.getResources().getDisplayMetrics().density);
            button.setPadding(padding, padding, padding, padding);
            button.setVisibility(selectMode ? View.GONE : View.VISIBLE);
            row.addView(button);
            return button;
        }
    }
}
