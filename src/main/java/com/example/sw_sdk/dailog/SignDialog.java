/*
 * Shows a bottom sign-in prompt with the creator's title, a hint, a countdown and confirm and
 * close buttons. The host configures it through chained setters, which store values and touch
 * views only while a binding exists. bindView applies the stored values and calls setViewState,
 * which switches among timer, no-limit, signed and finish layouts. In the timer state, onStart
 * begins a one-second Rx interval that counts remain down on the main thread and switches to
 * finish when it runs out. Any other state, or a dismiss, stops that interval. Window sizing
 * follows the activity orientation: full width in portrait, and 380 dp with immersive mode in
 * landscape or on pads.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogSignBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.widget.view.SignStateView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SignDialog extends BaseDialogFragment {

    public Window mWindow;
    private DialogSignBinding binding;
    private String signTime = null;
    private OnSingleButtonListener mOnConfirmListener;

    public String title;
    public String msg;
    public String confirmTxt;
    /**
     * Defaults to finish, so a dialog shown without setViewState shows the ended layout.
     */
    private int state = SignStateView.STATE_FINISH;
    private String creator;
    private int orientation;
    /**
     * Prevents onStart, which can run again after returning from the background, from starting a
     * second interval.
     */
    private boolean isTiming;
    private long duration;
    /**
     * Ticks left in the countdown, reduced by one each second; passed with duration to the state
     * view.
     */
    private long remain;
    private String signHint;
    /**
     * The running interval's subscription, or null when no countdown is active.
     */
    private Disposable disposable;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (orientation != newConfig.orientation){
            setOrientation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setOrientation();
        // setViewState(STATE_TIMER) only redraws the countdown; the countdown itself starts here.
        if (state == SignStateView.STATE_TIMER){
            if (!isTiming)
                startTimer();
        }
    }

    /**
     * Width is the screen width in portrait or 380 dp otherwise, and height is WRAP_CONTENT (-2).
     * Immersive flags are applied only in the landscape branch.
     */
    private void setOrientation() {

        mWindow = getDialog().getWindow();
        int width;
        // attached dialogs follow the activity orientation, otherwise Constant.isHor decides
        if (!SWSdk.getInstance().deviceIsPad()
                && (isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor)) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            width = ScreenUtils.getScreenWidth(requireActivity());
        }else{
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            width = DensityUtil.dip2px(380f);
            // The window is non-focusable while the immersive flags are applied, then focusability
            // is restored so the buttons still receive input.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        mWindow.setLayout(width, -2);
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_single_button;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSignBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // Runs only when an earlier onStart has captured mWindow; a first show skips this and
        // relies on onStart.
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Applies values stored before the view existed, then setViewState syncs visibility with the
     * current state.
     */
    @Override
    public void bindView(View view) {
        if (!TextUtils.isEmpty(confirmTxt)) binding.tvConfirm.setText(confirmTxt);
        // Acts only when a listener is set, and swaps the confirm button for the status area at
        // once. The status text itself is set only by a later setViewState(STATE_SIGNED).
        binding.tvConfirm.setOnClickListener(v -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onConfirm();
                binding.layoutSignedStatu.setVisibility(View.VISIBLE);
                binding.tvConfirm.setVisibility(View.INVISIBLE);
            }
        });
        binding.tvClose.setOnClickListener(v->{
            this.dismissAllowingStateLoss();
        });
        // A null or empty creator leaves only the fixed suffix.
        binding.tvSignTitle.setText(((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到, 请处理"));
        binding.tvSignDesc.setText(signHint);
        setViewState(state);
    }

    /**
     * Stores the state even without a binding so bindView can apply it later, and returns this for
     * chaining. Every state except timer stops the countdown.
     */
    public SignDialog setViewState(int state){
        this.state = state;
        if (binding == null) return this;
        if (state == SignStateView.STATE_TIMER){
            binding.layoutRemainTime.stateTimer(duration,remain);
            binding.tvConfirm.setVisibility(View.VISIBLE);
            binding.layoutSignedStatu.setVisibility(View.INVISIBLE);
        }else if (state == SignStateView.STATE_NO_LIMIT){
            stopTimer();
            binding.layoutRemainTime.stateNoTimer();
            binding.tvConfirm.setVisibility(View.VISIBLE);
            binding.layoutSignedStatu.setVisibility(View.INVISIBLE);
        }else if (state == SignStateView.STATE_SIGNED){
            stopTimer();
            binding.layoutRemainTime.stateSigned();
            binding.tvConfirm.setVisibility(View.INVISIBLE);
            binding.layoutSignedStatu.setVisibility(View.VISIBLE);
            binding.tvSignStatu.setText("签到成功");
            binding.tvSignTime.setVisibility(View.VISIBLE);
            binding.tvSignTime.setText(signTime);
        }else if (state == SignStateView.STATE_FINISH){
            stopTimer();
            binding.layoutRemainTime.stateFinish();
            binding.tvConfirm.setVisibility(View.INVISIBLE);
            binding.layoutSignedStatu.setVisibility(View.VISIBLE);
            binding.tvSignStatu.setText("签到已结束");
            binding.tvSignTime.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    /**
     * Each tick subtracts one and redraws while remain stays positive. With remain 3, the ticks
     * give 2 and 1 (redrawn) and then 0, which stops the interval and shows finish about three
     * seconds after start.
     */
    private void startTimer(){
        isTiming = true;
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        remain = remain - 1;
                        if (remain > 0){
                            binding.layoutRemainTime.stateTimer(duration, remain);
                        }else{
                            stopTimer();
                            setViewState(SignStateView.STATE_FINISH);
                        }
                    }
                });
    }

    /**
     * Can be called repeatedly; clearing isTiming lets a later onStart restart the countdown.
     */
    private void stopTimer(){
        isTiming = false;
        if (disposable != null){
            if (!disposable.isDisposed()){
                disposable.dispose();
            }
            disposable = null;
        }
    }

    public String getCreator() {
        return creator;
    }

    public SignDialog setCreator(String creator) {
        this.creator = creator;
        if (binding != null){
            binding.tvSignTitle.setText((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到, 请处理");
        }
        return this;
    }

    public String getSignHint() {
        return signHint;
    }

    public SignDialog setSignHint(String signHint) {
        this.signHint = signHint;
        if (binding != null){
            binding.tvSignDesc.setText(signHint);
        }
        return this;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Does not redraw; the value is used on the next setViewState(STATE_TIMER) or tick.
     */
    public SignDialog setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getRemain() {
        return remain;
    }

    /**
     * Must be set before the countdown starts. A value of 1 or less ends the countdown on the
     * first tick (1 becomes 0, 0 becomes -1).
     */
    public SignDialog setRemain(long remain) {
        this.remain = remain;
        return this;
    }

    public String getSignTime() {
        return signTime;
    }

    /**
     * The text is updated in any state, but it is shown only in the signed state.
     */
    public SignDialog setSignTime(String signTime) {
        this.signTime = signTime;
        if (binding != null){
            binding.tvSignTime.setText(signTime);
        }
        return this;
    }

    /**
     * Stops the countdown so ticks do not continue after the dialog is gone.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        stopTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes the setters skip view updates until the view is recreated.
        binding = null;
    }

    public void setOnSingleButtonListener(OnSingleButtonListener listener){
        this.mOnConfirmListener = listener;
    }

    public interface OnSingleButtonListener{
        void onConfirm();
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * setOrientation later overrides this with an explicit window width.
     */
    @Override
    public float getWidthPercent() {
        return 1f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
