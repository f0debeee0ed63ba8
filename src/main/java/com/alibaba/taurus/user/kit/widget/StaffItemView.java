package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Staff;

/**
 * One staff row: avatar, name and organization, then a call and a chat button. A tap on the row
 * reports index 0 to the listener, the call button 1 and the chat button 2.
 */
public class StaffItemView extends LinearLayout {

    /** Receives the staff shown and the index of the part tapped. */
    public interface OnItemClickListener {
        void onItemClick(Staff staff, int pos);
    }

    private final AvatarImageView avatar;
    private final TextView nameView;
    private final TextView orgView;
    private final TextView callButton;
    private final TextView chatButton;
    private Staff staff;
    private OnItemClickListener listener;

    public StaffItemView(Context context) {
        this(context, null);
    }

    public StaffItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        avatar = new AvatarImageView(context);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(avatar, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setTextColor(Color.BLACK);
        orgView = new TextView(context);
        orgView.setSingleLine(true);
        orgView.setTextColor(Color.GRAY);
        texts.addView(nameView);
        texts.addView(orgView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        callButton = actionButton(context, "Call", 1);
        chatButton = actionButton(context, "Chat", 2);
        setOnClickListener(v -> notifyClick(0));
    }

    private TextView actionButton(Context context, String label, int pos) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextColor(Color.BLUE);
        button.setPadding(getPaddingLeft(), 0, 0, 0);
        button.setOnClickListener(v -> notifyClick(pos));
        addView(button);
        return button;
    }

    private void notifyClick(int pos) {
        if (listener != null && staff != null) {
            listener.onItemClick(staff, pos);
        }
    }

    public void setData(Staff staff) {
        setData(staff, true);
    }

    /** showActions shows the call and chat buttons. */
    public void setData(Staff staff, boolean showActions) {
        this.staff = staff;
        if (staff == null) {
            return;
        }
        String name = !TextUtils.isEmpty(staff.getMemoName()) ? staff.getMemoName() : staff.getName();
        nameView.setText(name);
        orgView.setText(staff.getOrgName());
        orgView.setVisibility(TextUtils.isEmpty(staff.getOrgName()) ? GONE : VISIBLE);
        avatar.setAvatar(name, staff.getAvatar());
        setCallVisible(showActions);
        chatButton.setVisibility(showActions ? VISIBLE : GONE);
    }

    public void setCallVisible(boolean visible) {
        callButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
