/*
 * Shows a titled message dialog with confirm and cancel buttons in BaseDialog's default centered
 * window. Its views are inflated and bound in getContentView, which BaseDialog calls during
 * construction, so every setter edits live views and can be chained before show(). A button tap
 * runs the matching BaseDialog listener, if one is set, and then dismisses the dialog.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.DensityUtil;
import com.quatenex.meetingsdk.utils.ResUtil;

public class CommonDialog2 extends BaseDialog {

    /**
     * Populated by getContentView during the super constructor. Do not give these fields
     * initializers: an initializer would run after that call and overwrite the bound view.
     */
    public TextView common_dialog_title_tv;
    public TextView common_dialog_msg_tv;
    public TextView common_dialog_confirm_tv;
    public TextView common_dialog_cancel_tv;
    public View common_dialog_line;
    public View common_dialog_loading_pb;
    public RelativeLayout common_dialog_top_rl;
    public RelativeLayout common_dialog_bottom_rl;

    public CommonDialog2(Activity context) {
        super(context);
    }

    public CommonDialog2(Activity context, boolean isWholeSituation) {
        super(context, isWholeSituation);
    }

    /**
     * Picks the title background and button text colors from Configs.isOldTheme(); the old theme
     * leaves the cancel button with the layout's color. It needs the views bound, so it runs from
     * getContentView after the lookups.
     */
    public void changeSkin(){
        if (Configs.isOldTheme()){
            // region 老版皮肤
            common_dialog_title_tv.setBackground(ResUtil.getDrawable(R.drawable.vision_dialog_bg_title_red));
            common_dialog_confirm_tv.setTextColor(mContext.getResources().getColor(R.color.colorThemeRed));
            // endregion
        }else{
            // region 新版皮肤
            common_dialog_title_tv.setBackground(ResUtil.getDrawable(R.drawable.vision_dialog_bg_title));
            common_dialog_confirm_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_confirm_button));
            common_dialog_cancel_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_cancel_button));
            // endregion
        }
    }

    /**
     * Inflates the layout, binds the views, applies the skin, fixes the card width at 60% of
     * DensityUtil.getShortWidth() (1080 gives 648 px) and wires the buttons. It runs inside the
     * BaseDialog constructor, where mContext is already set.
     */
    @Override
    public View getContentView() {
        View view = View.inflate(mContext, R.layout.vision_dialog_common2, null);
        LinearLayout common_dialog_root_ll = (LinearLayout) view.findViewById(R.id.common_dialog_root_ll);
        common_dialog_title_tv = (TextView) view.findViewById(R.id.common_dialog_title_tv);
        common_dialog_top_rl = (RelativeLayout) view.findViewById(R.id.common_dialog_top_rl);
        common_dialog_bottom_rl = (RelativeLayout) view.findViewById(R.id.common_dialog_bottom_rl);
        common_dialog_title_tv = (TextView) view.findViewById(R.id.common_dialog_title_tv);
        common_dialog_msg_tv = (TextView) view.findViewById(R.id.common_dialog_msg_tv);
        common_dialog_loading_pb = view.findViewById(R.id.common_dialog_loading_pb);
        common_dialog_confirm_tv = (TextView) view.findViewById(R.id.common_dialog_confirm_tv);
        common_dialog_cancel_tv = (TextView) view.findViewById(R.id.common_dialog_cancel_tv);
        common_dialog_line = view.findViewById(R.id.common_dialog_line);

        // region 皮肤设置
        changeSkin();
        // endregion

        common_dialog_root_ll.getLayoutParams().width = (int) (DensityUtil.getShortWidth() * 0.6f);
        common_dialog_confirm_tv.setOnClickListener(this::onConfirmClick);
        common_dialog_cancel_tv.setOnClickListener(this::onCancelClick);
        return view;
    }

    /**
     * The listener runs first and dismiss follows, so a dismiss listener set through
     * setOnDismissListener fires after onConfirm.
     */
    private void onConfirmClick(View view) {
        if (mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onConfirm();
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        if (mOnCancelClickListener != null) {
            mOnCancelClickListener.onCancel();
        }
        dismiss();
    }

    public CommonDialog2 setTitle(String title) {
        common_dialog_title_tv.setText(title);
        return this;
    }

    public CommonDialog2 setMsg(String msg) {
        common_dialog_msg_tv.setText(msg);
        return this;
    }

    public CommonDialog2 setConfirmText(String msg) {
        common_dialog_confirm_tv.setText(msg);
        return this;
    }

    public CommonDialog2 setConfirmTextColor(int color) {
        common_dialog_confirm_tv.setTextColor(color);
        return this;
    }

    public CommonDialog2 setCancelText(String msg) {
        common_dialog_cancel_tv.setText(msg);
        return this;
    }

    /**
     * Reveals the progress view and left-aligns the message text.
     */
    public CommonDialog2 showLoading() {
        common_dialog_loading_pb.setVisibility(View.VISIBLE);
        common_dialog_msg_tv.setGravity(Gravity.LEFT);
        return this;
    }

    /**
     * Hides the cancel button and the divider, leaving only confirm; no method here makes them
     * visible again.
     */
    public CommonDialog2 singleButton() {
        common_dialog_cancel_tv.setVisibility(View.GONE);
        common_dialog_line.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog2 singleLine() {
        common_dialog_top_rl.setVisibility(View.VISIBLE);
        common_dialog_bottom_rl.setVisibility(View.VISIBLE);
        return this;
    }

}
