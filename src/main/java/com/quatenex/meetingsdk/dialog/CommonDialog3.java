/*
 * Builds the same confirm/cancel message dialog as a plain Dialog subclass with deferred
 * configuration: the fluent setters only record values in fields. show() first lets Dialog create
 * the window through onCreate, then looks up the views, applies the skin and the recorded values,
 * and wires the buttons, in that order. Values are applied only inside show(), so setters called
 * after show take effect on the next show. Button taps run the optional BaseDialog listener and
 * then dismiss.
 */
package com.quatenex.meetingsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatenex.meetingsdk.Configs;
import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.utils.DensityUtil;
import com.quatenex.meetingsdk.utils.ResUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;

public class CommonDialog3 extends Dialog {
    public TextView common_dialog_title_tv;
    public TextView common_dialog_msg_tv;
    public TextView common_dialog_confirm_tv;
    public TextView common_dialog_cancel_tv;
    public View common_dialog_line;
    public View common_dialog_loading_pb;
    public RelativeLayout common_dialog_top_rl;
    public RelativeLayout common_dialog_bottom_rl;
    public BaseDialog.OnCancelClickListener mOnCancelClickListener;
    public BaseDialog.OnConfirmClickListener mOnConfirmClickListener;
    /**
     * Kept for resource lookups in changeSkin; it is the same object passed to Dialog's
     * constructor.
     */
    public Context mContext;
    public String mTitle;
    public String mMsg;
    /**
     * 0 means unset and initData skips it, so fully transparent black (int 0) cannot be applied
     * through setConfirmTextColor.
     */
    public int mConfirmTextColor;
    public String mConfirmText;
    public String mCancelText;
    /**
     * One-way flags: the setters only set them to true and initData acts only when they are true,
     * so once set they apply to every later show.
     */
    public boolean mIsShowLoading;
    public boolean mIsSingleButton;
    public boolean mSingleLine;

    /**
     * Create a dialog window that uses the default dialog theme.
     *
     * @param mContext The Context in which the dialog should run. In particular, it
     *                 uses the window manager and theme from this context to
     *                 present its UI.
     */
    public CommonDialog3(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Same theme switch as CommonDialog2. It needs the views found by initView, which calls it
     * after the lookups.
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
     * Runs after super.show(), when the content view from onCreate exists; before that,
     * findViewById finds nothing. The card width is 70% of DensityUtil.getShortWidth(), so 1080
     * gives 756 px.
     */
    private void initView(){
        LinearLayout common_dialog_root_ll = (LinearLayout) findViewById(R.id.common_dialog_root_ll);
        common_dialog_title_tv = (TextView) findViewById(R.id.common_dialog_title_tv);
        common_dialog_top_rl = (RelativeLayout) findViewById(R.id.common_dialog_top_rl);
        common_dialog_bottom_rl = (RelativeLayout) findViewById(R.id.common_dialog_bottom_rl);
        common_dialog_title_tv = (TextView) findViewById(R.id.common_dialog_title_tv);
        common_dialog_msg_tv = (TextView) findViewById(R.id.common_dialog_msg_tv);
        common_dialog_loading_pb = findViewById(R.id.common_dialog_loading_pb);
        common_dialog_confirm_tv = (TextView) findViewById(R.id.common_dialog_confirm_tv);
        common_dialog_cancel_tv = (TextView) findViewById(R.id.common_dialog_cancel_tv);
        common_dialog_line = findViewById(R.id.common_dialog_line);

        // region 皮肤设置
        changeSkin();
        // endregion

        common_dialog_root_ll.getLayoutParams().width = (int) (DensityUtil.getShortWidth() * 0.7f);
    }

    /**
     * Values that TextUtil2 treats as empty leave the layout's text in place.
     */
    private void initData(){
        if (!TextUtil2.isEmpty(mTitle)){
            common_dialog_title_tv.setText(mTitle);
        }
        if (!TextUtil2.isEmpty(mMsg)){
            common_dialog_msg_tv.setText(mMsg);
        }

        if (!TextUtil2.isEmpty(mConfirmText)){
            common_dialog_confirm_tv.setText(mConfirmText);
        }

        // Applied after changeSkin has run in initView, so a recorded color wins over the theme's
        // color state list.
        if (mConfirmTextColor != 0){
            common_dialog_confirm_tv.setTextColor(mConfirmTextColor);
        }

        if (!TextUtil2.isEmpty(mCancelText)){
            common_dialog_cancel_tv.setText(mCancelText);
        }

        // Same effect as CommonDialog2.showLoading, deferred until show time.
        if (mIsShowLoading){
            common_dialog_loading_pb.setVisibility(View.VISIBLE);
            common_dialog_msg_tv.setGravity(Gravity.LEFT);
        }

        if (mIsSingleButton){
            common_dialog_cancel_tv.setVisibility(View.GONE);
            common_dialog_line.setVisibility(View.GONE);
        }

        if (mSingleLine){
            common_dialog_top_rl.setVisibility(View.VISIBLE);
            common_dialog_bottom_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every show; setOnClickListener replaces the previous handler, so handlers do not
     * stack.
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
     * requestFeature must come before setContentView, or the window throws. The transparent
     * background and MATCH_PARENT size let the window fill the screen and leave the drawn area to
     * the inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_3, null));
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

    public CommonDialog3 setTitle(String title) {
        mTitle = title;
        return this;
    }

    public CommonDialog3 setMsg(String msg) {
        mMsg = msg;
        return this;
    }

    public CommonDialog3 setConfirmText(String msg) {
        mConfirmText = msg;
        return this;
    }

    public CommonDialog3 setConfirmTextColor(int color) {
        mConfirmTextColor = color;
        return this;
    }

    public CommonDialog3 setCancelText(String msg) {
        mCancelText = msg;
        return this;
    }

    public CommonDialog3 showLoading() {
        mIsShowLoading = true;
        return this;
    }

    public CommonDialog3 singleButton() {
        mIsSingleButton = true;
        return this;
    }

    public CommonDialog3 singleLine() {
        mSingleLine = true;
        return this;
    }

    public CommonDialog3 setOnCancelClickListener(BaseDialog.OnCancelClickListener onCancelClickListener) {
        mOnCancelClickListener = onCancelClickListener;
        return this;
    }

    public CommonDialog3 setOnConfirmClickListener(BaseDialog.OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }
}
