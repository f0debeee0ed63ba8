/*
 * Presents a titled two-button dialog built the same way as CommonDialog3. The setters record
 * values, and show() lets Dialog run onCreate, then binds the views, applies the skin, copies the
 * recorded values onto them and wires the buttons. It uses its own layout and always the new-style
 * colors, whatever the theme setting. Taps call the optional BaseDialog listener, then dismiss.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.DensityUtil;
import com.quatenex.meetingsdk.utils.ResUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

public class CommonTwoButtonDialog extends Dialog {
    public TextView common_dialog_title_tv;
    public TextView common_dialog_confirm_tv;
    public TextView common_dialog_cancel_tv;
    public View common_dialog_line;
    public BaseDialog.OnCancelClickListener mOnCancelClickListener;
    public BaseDialog.OnConfirmClickListener mOnConfirmClickListener;
    /**
     * Used only for resource lookups in changeSkin.
     */
    public Context mContext;
    public String mTitle;
    public int mConfirmTextColor;
    public String mConfirmText;
    public String mCancelText;
    public boolean mIsShowLoading;
    public boolean mIsSingleButton;
    public boolean mSingleLine;
    public String mMsg;

    /**
     * Create a dialog window that uses the default dialog theme.
     *
     * @param mContext The Context in which the dialog should run. In particular, it
     *                 uses the window manager and theme from this context to
     *                 present its UI.
     */
    public CommonTwoButtonDialog(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Unlike the other dialogs, there is no old-theme branch: the new title background and button
     * color lists are always applied.
     */
    public void changeSkin(){
        // region 新版皮肤
        common_dialog_title_tv.setBackground(ResUtil.getDrawable(R.drawable.vision_dialog_bg_title));
        common_dialog_confirm_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_confirm_button));
        common_dialog_cancel_tv.setTextColor(mContext.getResources().getColorStateList(R.color.vision_selector_dialog_cancel_button));
        // endregion
    }

    /**
     * Must run after super.show() has created the content. The card width is 70% of
     * DensityUtil.getShortWidth(), so 720 gives 504 px.
     */
    private void initView(){
        LinearLayout common_dialog_root_ll = (LinearLayout) findViewById(R.id.common_dialog_root_ll);
        common_dialog_title_tv = (TextView) findViewById(R.id.common_dialog_title_tv);
        common_dialog_title_tv = (TextView) findViewById(R.id.common_dialog_title_tv);
        common_dialog_confirm_tv = (TextView) findViewById(R.id.common_dialog_confirm_tv);
        common_dialog_cancel_tv = (TextView) findViewById(R.id.common_dialog_cancel_tv);
        common_dialog_line = findViewById(R.id.common_dialog_line);

        // region 皮肤设置
        changeSkin();
        // endregion

        common_dialog_root_ll.getLayoutParams().width = (int) (DensityUtil.getShortWidth() * 0.7f);
    }

    /**
     * Strings that TextUtil2 judges empty keep the layout's text.
     */
    private void initData(){
        if (!TextUtil2.isEmpty(mTitle)){
            common_dialog_title_tv.setText(mTitle);
        }

        if (!TextUtil2.isEmpty(mConfirmText)){
            common_dialog_confirm_tv.setText(mConfirmText);
        }

        // Zero means unset. Because this runs after changeSkin, any nonzero recorded color
        // replaces the theme's color state list.
        if (mConfirmTextColor != 0){
            common_dialog_confirm_tv.setTextColor(mConfirmTextColor);
        }

        if (!TextUtil2.isEmpty(mCancelText)){
            common_dialog_cancel_tv.setText(mCancelText);
        }

        // Hides cancel and its divider so confirm stands alone. The flag is never cleared, so
        // every later show stays single-button.
        if (mIsSingleButton){
            common_dialog_cancel_tv.setVisibility(View.GONE);
            common_dialog_line.setVisibility(View.GONE);
        }
    }

    /**
     * Called on every show; setOnClickListener replaces earlier handlers rather than adding to
     * them.
     */
    private void initEvent(){
        common_dialog_confirm_tv.setOnClickListener(this::onConfirmClick);
        common_dialog_cancel_tv.setOnClickListener(this::onCancelClick);
    }

    /**
     * The listener runs while the dialog is still showing, and dismiss follows whether or not a
     * listener was set.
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

    /**
     * Removing the title bar has to happen before setContentView. The transparent full-screen
     * window leaves the drawn area to the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.vision_dialog_common_twobutton, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        super.show();
        initView();
        initData();
        initEvent();
    }

    public CommonTwoButtonDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonTwoButtonDialog setConfirmText(String msg) {
        mConfirmText = msg;
        return this;
    }

    public CommonTwoButtonDialog setConfirmTextColor(int color) {
        mConfirmTextColor = color;
        return this;
    }

    public CommonTwoButtonDialog setCancelText(String msg) {
        mCancelText = msg;
        return this;
    }

    public CommonTwoButtonDialog setMsg(String msg) {
        mMsg = msg;
        return this;
    }

    public CommonTwoButtonDialog showLoading() {
        mIsShowLoading = true;
        return this;
    }

    public CommonTwoButtonDialog singleButton() {
        mIsSingleButton = true;
        return this;
    }

    public CommonTwoButtonDialog singleLine() {
        mSingleLine = true;
        return this;
    }

    /**
     * Takes BaseDialog's listener interfaces, the same ones used by the BaseDialog-based dialogs.
     */
    public CommonTwoButtonDialog setOnCancelClickListener(BaseDialog.OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
        return this;
    }

    public CommonTwoButtonDialog setOnConfirmClickListener(BaseDialog.OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }
}
