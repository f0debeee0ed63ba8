/*
 * Asks for a meeting password and shows how many wrong attempts remain. getContentView finds the
 * views, applies the theme and wires the buttons. Confirm passes the typed text to the registered
 * OnMeetPwdConfirmClickListener, and the dialog closes only when that callback returns true. If
 * the password is rejected, the dialog stays open and the caller can report the result through
 * setPasswordPrompt.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.ResUtil;

/**
 * 会议密码输入框
 */
public class MeetInputDialog extends BaseDialog {

    public EditText dialog_setting2_pip_et;
    public TextView dialog_setting2_prompt;
    public TextView dialog_setting2_cancel_tv;
    public TextView dialog_setting2_confirm_tv;
    public ImageView dialog_meet_close;
    public OnMeetPwdConfirmClickListener mListener;
    public TextView mTitleTv;

    public MeetInputDialog(Activity mContext) {
        super(mContext);
        showSoftInput();
    }

    /**
     * Chooses between the red title background with red button text and the default title drawable
     * with selector color lists, depending on Configs.isOldTheme. It reads mTitleTv and the button
     * fields, so it only works after getContentView has assigned them.
     */
    public void changeSkin() {
        if (Configs.isOldTheme()) {
            mTitleTv.setBackground(ResUtil.getDrawable(R.drawable.vision_dialog_bg_title_red));
            dialog_setting2_confirm_tv.setTextColor(mContext.getResources().getColor(R.color.colorThemeRed));
            dialog_setting2_cancel_tv.setTextColor(mContext.getResources().getColor(R.color.colorThemeRed));
        } else {
            mTitleTv.setBackground(ResUtil.getDrawable(R.drawable.vision_dialog_bg_title));
            dialog_setting2_confirm_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_password_confirm_button));
            dialog_setting2_cancel_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_cancel_button));
        }
    }

    /**
     * 给布局控件赋值
     */
    @Override
    public View getContentView() {
        View view = View.inflate(mContext, R.layout.vision_dialog_meet_input, null);
        LinearLayout ll_bg = view.findViewById(R.id.dialog_setting2_root_ll);
        dialog_setting2_pip_et = view.findViewById(R.id.dialog_meet_pwd_et);
        dialog_setting2_prompt = view.findViewById(R.id.dialog_setting2_prompt_tv);
        dialog_setting2_cancel_tv = view.findViewById(R.id.dialog_setting2_cancel_tv);
        dialog_setting2_confirm_tv = view.findViewById(R.id.dialog_setting2_confirm_tv);
        dialog_meet_close = view.findViewById(R.id.dialog_meet_close);
        mTitleTv = view.findViewById(R.id.dialog_setting2_title_tv);
        changeSkin();
        // 设置监听事件
        dialog_meet_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only clears the password field; it does not dismiss the dialog.
                dialog_setting2_pip_et.setText("");
            }
        });
        dialog_setting2_cancel_tv.setOnClickListener(this::onCancelClick);
        dialog_setting2_confirm_tv.setOnClickListener(this::onConfirmClick);
        return view;
    }

    /**
     * Returns this so that creating, configuring and showing the dialog can be chained.
     */
    public MeetInputDialog setOnPlaceConfirmClickListener(OnMeetPwdConfirmClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * -3 hides the prompt. 0 shows the lockout message saying five wrong entries block joining.
     * Any other value, negatives included, is printed as the number of wrong entries still
     * allowed; e.g. 2 puts "2" into the warning text.
     */
    public void setPasswordPrompt(int wrongTimes) {
        if (wrongTimes == -3) {
            dialog_setting2_prompt.setVisibility(View.INVISIBLE);
        } else if (wrongTimes == 0) {
            dialog_setting2_prompt.setVisibility(View.VISIBLE);
            dialog_setting2_prompt.setText("您已输错5次，无法入会");
        } else {
            dialog_setting2_prompt.setVisibility(View.VISIBLE);
            dialog_setting2_prompt.setText("密码错误，输错" + wrongTimes + "次后将无法入会。");
        }
    }

    // 监听器
    public interface OnMeetPwdConfirmClickListener {
        /**
         * Return true to close the dialog, or false to keep it open, for example after a wrong
         * password.
         */
        boolean onMeetPwdConfirm(String password);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * With no listener registered, tapping confirm does nothing and the dialog stays open.
     */
    private void onConfirmClick(View v) {
        if (mListener != null) {
            String password = dialog_setting2_pip_et.getText().toString();
            if (mListener.onMeetPwdConfirm(password)) {
                dismiss();
            }
        }
    }
}
