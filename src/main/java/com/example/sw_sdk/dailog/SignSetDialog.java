/*
 * Bottom-end sheet where a host starts a timed or untimed sign-in, stops a running one, or browses
 * and exports past sign-in records. The host pushes state in through the chainable setters, which
 * update views at once when bound; otherwise bindView and onStart pick the values up later. User
 * actions go out through SubmitSignClickListener, and a true return closes the dialog, except when
 * getSignRecord is called from pull-to-refresh. The radio group picks the record tab or the sign
 * tab, and changeShowView with setConfirmText derive the visible panel and button label from that
 * tab and haveSign. A one-second RxJava countdown drives remainTime while a timed sign-in runs.
 */
package com.example.sw_sdk.dailog;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.SignRecord;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogSignSetBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.SignRecordAdapter;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SignSetDialog extends BaseDialogFragment {

    public final String TAG = getClass().getSimpleName();
    private DialogSignSetBinding binding;
    /**
     * Host callback; when null, confirm clicks do nothing and pull-to-refresh ends at once.
     */
    private SubmitSignClickListener mSubmitSignClickListener;


    /**
     * Captured by setOrientation and null until the first onStart, so showAllowingStateLoss only
     * reapplies immersive mode on later shows.
     */
    private Window mWindow;
    /**
     * Orientation recorded by the last setOrientation call; onConfigurationChanged re-lays out
     * only when the new configuration differs from it.
     */
    private int orientation;
    private String creator, signHint;
    /**
     * Subscription of the running countdown; isTiming mirrors whether one is active so callers can
     * avoid restarting it.
     */
    private Disposable disposable;
    private boolean isTiming;
    /**
     * Reused stop confirmation, closed by the countdown on expiry and by onDismiss.
     */
    private SwCommonDialog terminateSignDialog;

    /**
     * haveSign marks a sign-in in progress; remainTime drops by one on each one-second tick.
     */
    private boolean haveSign;
    private long duration, remainTime;

    public boolean isHaveSign() {
        return haveSign;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Records the sign-in state and, when bound, refreshes panels and the status view. A timed
     * sign-in (duration > 0) starts the countdown only when isEenableSign is true and none is
     * running; an untimed or absent sign-in stops any countdown. When unbound, the values are kept
     * and onStart applies them later, starting the countdown without checking isEenableSign.
     */
    public SignSetDialog setTimeLimit(boolean haveSign, long duration, long remainTime, boolean isEenableSign) {
        this.duration = duration;
        this.remainTime = remainTime;
        this.haveSign = haveSign;
        if (binding != null) {
            changeShowView();
            if (haveSign) {
                if (duration > 0) {
                    binding.ssvSignState.stateTimer(duration, this.remainTime);
                    if (isEenableSign && !isTiming) {
                        startTimer();
                    }
                } else {
                    binding.ssvSignState.stateNoTimer();
                    stopTimer();
                }
            } else {
                stopTimer();
            }
        }
        return this;
    }

    /**
     * Labels for the duration picker, filled once in bindView; index i below 5 means i + 1 minutes
     * and the last entry means no limit.
     */
    private List<String> durationList = new ArrayList<>();
    /**
     * resetSign recomputes this as size - 2, which gives the same 4 for the six labels.
     */
    private int selectTiemPosition = 4;//0--1 1--2 2-3 3-4 4--5 5--不限时

    /**
     * Checking the record button fires the radio group listener, which swaps panels and asks the
     * host for records; if getSignRecord returns true the dialog closes. Nothing fires when that
     * tab is already checked.
     */
    public SignSetDialog changeTabToRecorder() {
        if (binding == null) {
            return this;
        }
        if (!binding.signRecordBtn.isChecked()) {
            binding.signRecordBtn.setChecked(true);
        }
        return this;
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * Stored for bindView; a null or empty creator leaves only the fixed suffix text.
     */
    public SignSetDialog setCreator(String creator) {
        this.creator = creator;
        if (binding != null) {
            binding.hostSign.setText((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到，请处理");
        }
        return this;
    }

    public SignSetDialog setSignHint(String signHint) {
        this.signHint = signHint;
        if (binding != null) {
            binding.hostSignDesc.setText(signHint);
        }
        return this;
    }

    /**
     * Records are delivered only while showing and after bindView created the adapter; otherwise
     * this list is dropped, not cached.
     */
    public SignSetDialog setSignRecord(List<SignRecord> signRecord) {
        if (isShowing() && signRecordAdapter != null) {
            signRecordAdapter.setData(signRecord);
        }
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation) {
            setOrientation();
        }
    }

    private SignRecordAdapter signRecordAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so window size and immersive flags are rebuilt each time the dialog
        // becomes visible.
        setOrientation();
        // Applies state set before the view existed; for example, haveSign with duration 300 and
        // remainTime 120 shows the timer and starts counting down from 120.
        if (haveSign) {
            if (duration > 0) {
                binding.ssvSignState.stateTimer(duration, remainTime);
                if (!isTiming) {
                    startTimer();
                }
            } else {
                binding.ssvSignState.stateNoTimer();
            }
        }
    }

    /**
     * Pads use a fraction of the screen width, ZST devices follow the current screen orientation,
     * and other devices follow Constant.isHor; portrait uses -1 (MATCH_PARENT). Height is -1 in
     * every branch, filling the screen.
     */
    private void setOrientation() {
        mWindow = getDialog().getWindow();
        int width = -1;
        if (SWSdk.getInstance().deviceIsPad()) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Example: a 1920 px wide screen gives 960 px when the device type equals "ZST" and
            // 768 px otherwise.
            width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
        } else if (SWSdk.getInstance().deviceIsZST() && isAdded()) {
            if (ScreenUtils.isLandscape(requireActivity())) {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                //弹框宽度尺寸处理
                width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
            } else {
                orientation = Configuration.ORIENTATION_PORTRAIT;
                width = -1;
            }
        } else if (Constant.isHor) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            //弹框宽度尺寸处理
            width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
        } else {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            width = -1;
        }
        // The window is made non-focusable while the immersive flags are set and focusable again
        // afterwards, a common pattern that stops a new dialog window from bringing the system
        // bars back while it still takes input.
        mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
        mWindow.setLayout(width, -1);
    }

    /**
     * Hides the status and navigation bars and lays content behind them; sticky immersive lets the
     * bars reappear briefly on a swipe. Skipped below KitKat.
     */
    private void fullScreenImmersive(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    //全屏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // Only re-shows reach this, after onStart has captured the window; the first show is
        // handled by onStart.
        if (mWindow != null) {
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(FLAG_NOT_FOCUSABLE);
            }
        }
    }


    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.END;
    }

    /**
     * Pads get 40 percent, matching the 0.4 factor in setOrientation.
     */
    @Override
    public float getWidthPercent() {
        if (SWSdk.getInstance().deviceIsPad()) {
            return 0.4f;
        }
        return 1f;
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSignSetBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View view) {
        if (binding == null) {
            return;
        }
        // The list lives on the fragment and survives view recreation, so this check prevents
        // duplicate labels.
        if (durationList.isEmpty()) {
            durationList.add("1分钟");
            durationList.add("2分钟");
            durationList.add("3分钟");
            durationList.add("4分钟");
            durationList.add("5分钟");
            durationList.add("不限时");
        }


        binding.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        binding.etSignDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 20, e.g. 7 characters reads 7/20.
                binding.tvLength1.setText(String.format("%d/20", binding.etSignDesc.getText().toString().length()));
            }
        });
        // Must follow list filling, because resetSign needs at least two entries to set the
        // selection and its label.
        resetSign();

        // On the record tab this exports, passing the adapter's item count; on the sign tab it
        // asks to stop a running sign-in or starts a new one.
        binding.tvConfirm.setOnClickListener(view1 -> {
            if (mSubmitSignClickListener == null) {
                return;
            }
            if (binding.signRecordBtn.isChecked()) {
                // The adapter is created later in bindView, but a click can only arrive after
                // bindView has finished.
                if (mSubmitSignClickListener.onExportRecord(signRecordAdapter.getItemCount())) {
                    dismissAllowingStateLoss();
                }
            } else {
                if (haveSign) {
                    showStopSignDialog();
                } else {
                    // Converts the picker index to minutes, or -1 for no limit: index 2 sends 3,
                    // and index 5 (the last) sends -1.
                    if (mSubmitSignClickListener.onSubmitSign(selectTiemPosition == durationList.size() - 1 ? -1 : selectTiemPosition + 1, binding.etSignDesc.getText().toString())) {
                        dismissAllowingStateLoss();
                    }
                }
            }

        });

        binding.layoutSignTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectTimeDialog();
            }
        });

        binding.signRGBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changeShowView();
                // Switching to the record tab also requests records, and a true return closes the
                // dialog; returning to the sign tab only refreshes panels.
                if (checkedId == R.id.signRecordBtn && mSubmitSignClickListener != null && mSubmitSignClickListener.getSignRecord()) {
                    dismissAllowingStateLoss();
                }
            }
        });

        // Starts with null data; records arrive through setSignRecord.
        signRecordAdapter = new SignRecordAdapter(requireContext(), null);
        binding.signListView.setAdapter(signRecordAdapter);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        binding.signListView.setLayoutManager(linearLayoutManager);
        signRecordAdapter.setOnClickMemberItemListener(new SignRecordAdapter.OnClickRecordItemListener() {
            @Override
            public void onItemClick(SignRecord signRecord) {
                if (mSubmitSignClickListener != null && mSubmitSignClickListener.getSignDetail(signRecord.getAttendanceId())) {
                    dismissAllowingStateLoss();
                }
            }
        });

        // Asks the host for records and relies on the host calling refreshComplete; with no
        // listener the spinner stops at once. The return value of getSignRecord is ignored here.
        binding.ptrRefreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mSubmitSignClickListener != null) {
                    mSubmitSignClickListener.getSignRecord();
                } else {
                    binding.ptrRefreshLayout.refreshComplete();
                }
            }
        });
        // Applies the creator and hint stored by setters called before the view existed.
        binding.hostSign.setText((TextUtils.isEmpty(creator) ? "" : creator) + "发起了签到，请处理");
        binding.hostSignDesc.setText(signHint);
        changeShowView();
    }


    /**
     * Restores the picker to index size - 2, the last timed option (5 minutes in the six-entry
     * list), and clears the description. Before bindView fills the list, only the default index
     * applies and views are untouched.
     */
    public SignSetDialog resetSign() {
        if (durationList.size() >= 2) {
            selectTiemPosition = durationList.size() - 2;
        }
        if (binding != null) {
            if (durationList.size() >= 2) {
                binding.tvSignTime.setText(durationList.get(selectTiemPosition));
            }
            binding.etSignDesc.setText(null);
            binding.tvLength1.setText(String.format("%d/20", binding.etSignDesc.getText().toString().length()));
        }
        return this;
    }

    /**
     * Called by the host when a requested record load ends, to stop the pull-to-refresh spinner.
     */
    public void refreshComplete() {
        if (binding != null) {
            binding.ptrRefreshLayout.refreshComplete();
        }
    }

    /**
     * Exactly one panel is visible: records on the record tab, the stop panel while a sign-in
     * runs, and the setup panel otherwise; the confirm label then follows the same choice.
     */
    private void changeShowView() {
        if (binding == null) {
            return;
        }
        if (binding.signRecordBtn.isChecked()) {
            binding.svSignSet.setVisibility(View.GONE);
            binding.svStopSign.setVisibility(View.GONE);
            binding.layoutSignRecord.setVisibility(View.VISIBLE);
        } else {
            binding.layoutSignRecord.setVisibility(View.GONE);
            if (haveSign) {
                binding.svSignSet.setVisibility(View.GONE);
                binding.svStopSign.setVisibility(View.VISIBLE);

            } else {
                binding.svSignSet.setVisibility(View.VISIBLE);
                binding.svStopSign.setVisibility(View.GONE);
            }
        }
        setConfirmText();
    }

    /**
     * Disposes any earlier subscription first; ticks are observed on the main thread because they
     * touch views.
     */
    private void startTimer() {
        stopTimer();
        isTiming = true;
        disposable = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Counts down by one per tick: remainTime 3 shows 2, then 1, and the third
                        // tick reaches 0 and ends the sign-in.
                        remainTime = remainTime - 1;
                        if (remainTime > 0) {
                            binding.ssvSignState.stateTimer(duration, remainTime);
                        } else {
                            // On expiry, any pending stop confirmation is closed, the status view
                            // shows finished, and the dialog switches back to the setup panel.
                            if (terminateSignDialog != null && terminateSignDialog.isShowing()) {
                                terminateSignDialog.dismissAllowingStateLoss();
                            }
                            stopTimer();
                            binding.ssvSignState.stateFinish();
                            haveSign = false;
                            changeShowView();
                        }
                    }
                });
    }

    /**
     * Can be called repeatedly; it clears the flag and disposes only a live subscription.
     */
    private void stopTimer() {
        isTiming = false;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * Blue export button on the record tab, pink stop button while a sign-in runs, blue start
     * button otherwise.
     */
    private void setConfirmText() {
        if (binding == null) {
            return;
        }
        if (binding.signRecordBtn.isChecked()) {
            binding.tvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_btton_blue));
            binding.tvConfirm.setText("导出全部签到记录");
        } else {
            if (haveSign) {
                binding.tvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_btton_pink));
                binding.tvConfirm.setText("终止签到");
            } else {
                binding.tvConfirm.setBackground(getResources().getDrawable(R.drawable.bg_btton_blue));
                binding.tvConfirm.setText("发起签到");
            }
        }

    }

    /**
     * Reuses one confirmation dialog and refills its texts and listener on each call; confirming
     * asks the host to stop, and a true return closes this dialog as well.
     */
    private void showStopSignDialog() {
        if (terminateSignDialog == null) {
            terminateSignDialog = new SwCommonDialog();
        }
        terminateSignDialog.cancelTxt = "取消";
        terminateSignDialog.confirmTxt = "确定";
        terminateSignDialog.title = "确定终止签到？";
        terminateSignDialog.msg = "终止签到后将结束计时，成员无法点击“签到”按钮，人数停止统计。可在签到记录内查看此次签到的详细情况";
        terminateSignDialog.showAllowingStateLoss(getChildFragmentManager());
        terminateSignDialog.setCancelOnTouchOutside(false);
        terminateSignDialog.setOnConfirmListener(new SwCommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                if (mSubmitSignClickListener != null && mSubmitSignClickListener.onTerminateSign()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Opens the picker with the current index preselected; the chosen position updates
     * selectTiemPosition and the label, which the confirm click reads later.
     */
    private void showSelectTimeDialog() {
        ResolutionRatioDialog resolutionRatioDialog = new ResolutionRatioDialog("签到时长", selectTiemPosition, durationList);
        resolutionRatioDialog.setCancelOnTouchOutside(true);
        resolutionRatioDialog.showAllowingStateLoss(getChildFragmentManager());
        resolutionRatioDialog.setSelectResolutionRatioListener(new ResolutionRatioDialog.SelectResolutionRatioListener() {
            @Override
            public void onSelect(int position) {
                selectTiemPosition = position;
                binding.tvSignTime.setText(durationList.get(position));
            }
        });
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }


    /**
     * Resets to the sign tab so the next show opens there, closes any stop confirmation and stops
     * the countdown; remainTime keeps its value until setTimeLimit sets a new one.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        binding.signBtn.setChecked(true);
        if (terminateSignDialog != null && terminateSignDialog.isShowing()) {
            terminateSignDialog.dismissAllowingStateLoss();
        }
        stopTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setters check for null before touching views, so they keep working after the view is
        // destroyed.
        binding = null;
    }

    public void setSubmitSignClickListener(SubmitSignClickListener submitSignClickListener) {
        mSubmitSignClickListener = submitSignClickListener;
    }

    /**
     * Host callbacks; action methods return true to close this dialog.
     */
    public interface SubmitSignClickListener {

        /**
         * time is the picker index + 1, which is 1 to 5 for the six labels, or -1 for no limit;
         * signHint is the typed description.
         */
        boolean onSubmitSign(int time, String signHint);

        boolean onTerminateSign();

        boolean getSignRecord();

        /**
         * recordId is the tapped record's attendance id.
         */
        boolean getSignDetail(int recordId);

        /**
         * actualSignSum is the number of records currently in the list.
         */
        boolean onExportRecord(int actualSignSum);

    }
}
