/*
 * Shows a bottom-end sheet with two sort choices, an export entry and a cancel entry, and reports
 * the user's pick to the caller. The constructor and setHostId store member ids. setView runs from
 * bindView and again from refresh: it highlights the active sort row from the global
 * Constant.SORT_WEIGHT flag and wires each entry to forward to SortExportCallback and then
 * dismiss. onStart sizes the window from device kind and orientation, and showAllowingStateLoss
 * reapplies immersive mode to a window kept from an earlier start.
 */
package com.example.sw_sdk.dailog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.SortExportDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.util.MemberUtil;

import java.util.List;
import java.util.Objects;

public class MySortExportDialog extends BaseDialogFragment {

    private SortExportDialogBinding binding;
    private SortExportCallback mSortExportCallback;
    private int mHostId;
    private int mCoHostId;
    private List<Integer> mCoHostIds;
    private boolean mIsFixed;
    /**
     * Captured in onStart, so it is null before the first start; the first showAllowingStateLoss
     * therefore skips its extra window work.
     */
    private Window mWindow;

    public MySortExportDialog(int hostId, int coHostId, List<Integer> coHostIds, boolean isFixed) {
        this.mHostId = hostId;
        this.mCoHostId = coHostId;
        this.mCoHostIds = coHostIds;
        this.mIsFixed = isFixed;
    }

    /**
     * Only stores the ids and does not redraw; call refresh afterwards to rebuild the views.
     */
    public void setHostId(int hostId, int coHostId, List<Integer> coHostIds) {
        this.mCoHostId = coHostId;
        this.mCoHostIds = coHostIds;
        this.mHostId = hostId;
    }

    /**
     * Re-runs setView, which reads binding, so it must be called only after onCreateView has
     * inflated the layout.
     */
    public void refresh() {
        setView();
    }

    @Override
    public void onStart() {
        super.onStart();
        int[] realWidthAndHeight = ScreenUtils.getRealWidthAndHeight(requireActivity());
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        final boolean isPad = SWSdk.getInstance().deviceIsPad();
        // When the fragment is not attached there is no activity to query, so the global
        // Constant.isHor flag decides orientation instead.
        final boolean isPortrait = isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor;

        // Phones in portrait get the full-width layout. Pads, and phones in landscape, get a
        // fraction of the real screen width: with a real width of 2000 px that is 800 px, or 1000
        // px when the device type is "ZST".
        if (!isPad && isPortrait) {
            mWindow.setLayout(-1, -2);
        } else {
            int windowWidth;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(),"ZST")){
                windowWidth = (int) (0.5 * realWidthAndHeight[0]);
            }else {
                windowWidth = (int) (0.4 * realWidthAndHeight[0]);
            }
            // The immersive visibility is applied before the flag is cleared, and the width is set
            // last, so it is the final layout call.
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mWindow.setLayout(windowWidth, -2);
        }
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
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        if (mWindow != null) {
            // Applies only in horizontal mode or on pads, matching the cases where onStart entered
            // immersive mode.
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sort_export_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SortExportDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        setView();
    }

    private void setView() {
        int vvcloud_uid = SWSdk.getInstance(getContext()).getGlobalSettings().getVvcloud_uid();
        boolean canExport = vvcloud_uid == mHostId || MemberUtil.isCoHost(vvcloud_uid, mCoHostId, mCoHostIds);
        binding.tvExportMems.setVisibility(canExport ? View.VISIBLE : View.GONE);
        // When SORT_WEIGHT is true the weight row is colored and checked and the default row is
        // black; when it is false the roles swap, so exactly one check icon is visible.
        binding.tvSortDefault.setTextColor(Constant.SORT_WEIGHT ? getResources().getColor(R.color.black) : getResources().getColor(R.color.color_3571FE));
        binding.tvSortWeight.setTextColor(Constant.SORT_WEIGHT ? getResources().getColor(R.color.color_3571FE) : getResources().getColor(R.color.black));
        binding.ivSelectDefault.setVisibility(Constant.SORT_WEIGHT ? View.GONE : View.VISIBLE);
        binding.ivSelectWeight.setVisibility(Constant.SORT_WEIGHT ? View.VISIBLE : View.GONE);
        // Sends sort type 0 for default and 1 for weight. The dialog never changes SORT_WEIGHT
        // itself, so the highlight changes only after the caller updates the flag and setView runs
        // again.
        binding.tvSortDefault.setOnClickListener(v -> {
            if (mSortExportCallback != null) {
                mSortExportCallback.onClickSort(0);
            }
            dismiss();
        });
        binding.tvSortWeight.setOnClickListener(v -> {
            if (mSortExportCallback != null) {
                mSortExportCallback.onClickSort(1);
            }
            dismiss();
        });
        binding.tvExportMems.setOnClickListener(v -> {
            if (mSortExportCallback != null) {
                mSortExportCallback.onClickExport();
            }
            dismiss();
        });
        // The divider copies the export entry's current visibility, so both are hidden or shown
        // together.
        binding.viewLine2.setVisibility(binding.tvExportMems.getVisibility());
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        // Anchors the sheet to the bottom and end edges, so the narrower landscape or pad window
        // sits in the bottom corner.
        return Gravity.END | Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    public interface SortExportCallback {

        void onClickSort(int type);

        void onClickExport();
    }

    /**
     * Set before the user taps; with no callback, every entry still dismisses the dialog but
     * reports nothing.
     */
    public void setSortExportCallback(SortExportCallback sortExportCallback) {
        this.mSortExportCallback = sortExportCallback;
    }
}
