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
import com.alibaba.taurus.user.interfaze.model.User;

/**
 * The card at the top of the "mine" tab: avatar, name and organization, and a QR code button.
 * A tap reports "avatar" for the avatar, "qr_code" for the button and "profile" for the rest.
 */
public class BusinessCardView extends LinearLayout {

    /** Receives the id of the part of the card that was tapped. */
    public interface OnBusinessCardClickListener {
        void onBusinessCardClick(String itemId);
    }

    private final AvatarImageView avatar;
    private final TextView nameView;
    private final TextView orgView;
    private OnBusinessCardClickListener listener;

    public BusinessCardView(Context context) {
        this(context, null);
    }

    public BusinessCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        setPadding(padding, padding, padding, padding);
        avatar = new AvatarImageView(context);
        int size = (int) (56 * density);
        addView(avatar, new LayoutParams(size, size));
        avatar.setOnClickListener(v -> notifyClick("avatar"));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setTextSize(18);
        nameView.setTextColor(Color.BLACK);
        orgView = new TextView(context);
        orgView.setSingleLine(true);
        orgView.setTextColor(Color.GRAY);
        texts.addView(nameView);
        texts.addView(orgView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView qrCode = new TextView(context);
        qrCode.setText("QR");
        qrCode.setTextColor(Color.BLUE);
        qrCode.setOnClickListener(v -> notifyClick("qr_code"));
        addView(qrCode);
        setOnClickListener(v -> notifyClick("profile"));
    }

    private void notifyClick(String itemId) {
        if (listener != null) {
            listener.onBusinessCardClick(itemId);
        }
    }

    public void setOnBusinessCardClickListener(OnBusinessCardClickListener listener) {
        this.listener = listener;
    }

    /** Shows the signed-in user at once, before the staff record arrives. */
    public void setData(User user) {
        if (user == null) {
            return;
        }
        String name = !TextUtils.isEmpty(user.displayName) ? user.displayName : user.name;
        nameView.setText(name);
        avatar.setAvatar(name, user.avatar);
    }

    /** Shows the staff record: its name, avatar and organization. */
    public void setStaff(Staff staff) {
        String name = staff.getName();
        nameView.setText(name);
        orgView.setText(staff.getOrgName());
        orgView.setVisibility(TextUtils.isEmpty(staff.getOrgName()) ? GONE : VISIBLE);
        avatar.setAvatar(name, staff.getAvatar());
    }
}
