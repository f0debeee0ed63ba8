package com.alibaba.android.dingtalkim.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;

import java.util.List;

/**
 * A popup that lists members before an action on them (the uncertified members of a cooperation
 * group add) with a title, a message and confirm / cancel buttons.
 */
public class MemberPreviewView extends PopupWindow {

    /** Told which button closed the preview. */
    public interface MemberPreviewListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private MemberPreviewListener previewListener;

    public MemberPreviewView(Activity activity, List<Long> uids) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = AndTools.dp2px(activity, 16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        titleView = new TextView(activity);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setVisibility(View.GONE);
        content.addView(titleView);
        messageView = new TextView(activity);
        messageView.setTextColor(Color.DKGRAY);
        content.addView(messageView);
        TextView membersView = new TextView(activity);
        membersView.setTextColor(Color.BLACK);
        membersView.setText(memberNames(uids));
        content.addView(membersView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(activity);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (previewListener != null) {
                    previewListener.onCancel();
                }
            }
        });
        confirmButton = new Button(activity);
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (previewListener != null) {
                    previewListener.onConfirm();
                }
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        content.addView(buttons);

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Nicks of the members the profile cache holds, the uid for the others, comma separated. */
    private static String memberNames(List<Long> uids) {
        StringBuilder names = new StringBuilder();
        if (uids != null) {
            for (Long uid : uids) {
                if (uid == null) {
                    continue;
                }
                UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(uid);
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(profile != null && !TextUtils.isEmpty(profile.nick) ? profile.nick : String.valueOf(uid));
            }
        }
        return names.toString();
    }

    public void setPreviewListener(MemberPreviewListener listener) {
        this.previewListener = listener;
    }

    /** Null or empty parts keep what is shown: no title, the default button text. */
    public void setInfo(String title, String message, String confirmText) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    /** Shows the preview at the bottom of the anchor's window. */
    public void show(View anchor) {
        if (anchor == null || activity.isFinishing()) {
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public boolean isPreviewShowing() {
        return isShowing();
    }
}
