/*
 * Shows a captured bitmap as a full-screen preview dialog, with buttons to start, open settings or
 * close, and a tappable row that flips a saved "don't show preview" setting. onCreate only sets up
 * the window and inflates the layout. Looking up the views, sizing them for the screen's
 * orientation and wiring the clicks all happen in show(), after super.show(), so the content view
 * already exists when findViewById runs. Start and settings call their optional listeners and then
 * dismiss, while close only dismisses.
 */
package com.example.sw_sdk.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.sw_sdk.R;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.util.Configs;

public class ScreenCaptureDialog extends Dialog {
    private Context mContext;
    private RelativeLayout dialogScreenCapture;
    private ImageView ivCloseCapture;
    private TextView tvTitleCapture;
    private TextView tvContentCapture;
    private ImageView ivContentCapture;
    private ConstraintLayout clSelectCapture;
    private CheckBox cbSelectCapture;
    private TextView tvSelectCapture;
    private LinearLayout llBottomBtn;
    private TextView tvSettingCapture;
    private TextView tvStartCapture;
    private OnConfirmClickListener mOnConfirmClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    /**
     * Preview image passed in at construction; when it is null, initData leaves the image view
     * showing whatever the layout gives it.
     */
    private Bitmap mBitmap;

    public ScreenCaptureDialog(@NonNull Context context, Bitmap bitmap) {
        super(context);
        mContext = context;
        mBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Window throws once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_screen_capture, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white2)));
        // MATCH_PARENT, zero decor padding and minimum sizes taken from the display metrics
        // together stretch the window over the whole display instead of the usual inset dialog
        // size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getDecorView().setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
        getWindow().getDecorView().setMinimumHeight(mContext.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Depends on the content view set in onCreate, which Dialog.show() runs on the first show, so
     * this must only be called after super.show().
     */
    private void initView() {
        dialogScreenCapture = (RelativeLayout) findViewById(R.id.dialog_screen_capture);
        ivCloseCapture = (ImageView) findViewById(R.id.iv_close_capture);
        tvTitleCapture = (TextView) findViewById(R.id.tv_title_capture);
        tvContentCapture = (TextView) findViewById(R.id.tv_content_capture);
        ivContentCapture = (ImageView) findViewById(R.id.iv_content_capture);
        clSelectCapture = (ConstraintLayout) findViewById(R.id.cl_select_capture);
        cbSelectCapture = (CheckBox) findViewById(R.id.cb_select_capture);
        tvSelectCapture = (TextView) findViewById(R.id.tv_select_capture);
        llBottomBtn = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        tvSettingCapture = (TextView) findViewById(R.id.tv_setting_capture);
        tvStartCapture = (TextView) findViewById(R.id.tv_start_capture);

        // restore the saved "don't show preview" choice
        cbSelectCapture.setChecked(Configs.isUnShowCapturePreview());
    }

    /**
     * Picks sizes by comparing screen width with height. For example, 1080×2340 is portrait,
     * giving a 100×217 dp image inside a 289×416 dp card. Landscape or square screens get a
     * 217×100 dp image in a 290×321 dp card with 27 dp top and bottom margins.
     */
    public void initData(){
        int width = ScreenUtils.getScreenWidth(mContext);
        int height = ScreenUtils.getScreenHeight(mContext);
        // The casts assume the card sits in a FrameLayout and the image in a RelativeLayout; any
        // other parent in the layout throws ClassCastException.
        FrameLayout.LayoutParams dialogScreenCaptureLP = (FrameLayout.LayoutParams) dialogScreenCapture.getLayoutParams();
        RelativeLayout.LayoutParams ivContentCaptureLP = (RelativeLayout.LayoutParams) ivContentCapture.getLayoutParams();
        if(width < height){
            ivContentCaptureLP.width = ScreenUtils.dip2px(mContext,100);
            ivContentCaptureLP.height = ScreenUtils.dip2px(mContext,217);
            dialogScreenCaptureLP.width = ScreenUtils.dip2px(mContext,289);
            dialogScreenCaptureLP.height = ScreenUtils.dip2px(mContext,416);
        }else{
            ivContentCaptureLP.width = ScreenUtils.dip2px(mContext,217);
            ivContentCaptureLP.height = ScreenUtils.dip2px(mContext,100);
            dialogScreenCaptureLP.topMargin = ScreenUtils.dip2px(mContext,27);
            dialogScreenCaptureLP.bottomMargin = ScreenUtils.dip2px(mContext,27);
            dialogScreenCaptureLP.width = ScreenUtils.dip2px(mContext,290);
            dialogScreenCaptureLP.height = ScreenUtils.dip2px(mContext,321);
        }
        if(mBitmap != null){
            ivContentCapture.setImageBitmap(mBitmap);
        }
    }

    private void initEvent() {
        tvSettingCapture.setOnClickListener(v -> OnClick(v));
        tvStartCapture.setOnClickListener(v -> OnClick(v));
        ivCloseCapture.setOnClickListener(v -> OnClick(v));
        clSelectCapture.setOnClickListener(v -> OnClick(v));
    }

    /**
     * Dispatches on view id. Start calls the confirm listener, settings calls the cancel listener,
     * and both then dismiss. Close dismisses without calling either listener.
     */
    private void OnClick(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_start_capture) {
            if(mOnConfirmClickListener != null)
                mOnConfirmClickListener.onConfirm();
            dismiss();
        } else if (vId == R.id.iv_close_capture) {
            dismiss();
        } else if (vId == R.id.tv_setting_capture) {
            if(mOnCancelClickListener != null)
                mOnCancelClickListener.onCancel();
            dismiss();
        } else if (vId == R.id.cl_select_capture) {
            // Flips the checkbox and writes the same new value to Configs, so the saved setting
            // stays equal to what the box shows. For example, unchecked becomes checked and stores
            // true.
            boolean checkSelect = cbSelectCapture.isChecked();
            cbSelectCapture.setChecked(!checkSelect);
            Configs.setIsUnShowCapturePreview(!checkSelect);
        }
    }

    /**
     * Returns this so both listener setters can be chained at construction.
     */
    public ScreenCaptureDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public ScreenCaptureDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
        return this;
    }

    @Override
    public void show() {
        // super.show() has to come first, since on the first show it triggers onCreate and so
        // creates the views that initView looks up.
        super.show();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

}
