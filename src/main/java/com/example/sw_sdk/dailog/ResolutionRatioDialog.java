/*
 * Lets the user pick one resolution entry from a list shown in a RecyclerView, then reports the
 * chosen row index. The constructor takes the title, the preselected index and the labels, and
 * bindView passes them to SetRatioAdapter. onStart sizes the window from the global horizontal
 * flag and always enters immersive mode. setDialogWidthType can later switch between a fixed 375
 * dp width and full width.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogResolutionRatioBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.v2v.SetRatioAdapter;
import com.example.sw_sdk.util.DensityUtil;

import java.util.List;
import java.util.Objects;

public class ResolutionRatioDialog extends BaseDialogFragment {
    private String title;
    private SelectResolutionRatioListener selectResolutionRatioListener;
    private List<String> data;
    private int selPosition;
    private SetRatioAdapter setRatioAdapter;
    private DialogResolutionRatioBinding binding;
    private Window mWindow;

    /**
     * selPosition is handed to the adapter as the initially selected row; data supplies the row
     * labels in order.
     */
    public ResolutionRatioDialog(String title, int selPosition, List<String> data) {
        this.title = title;
        this.selPosition = selPosition;
        this.data = data;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        // Only Constant.isHor is checked here, and the base is getScreenWidth. For a 1920 px width
        // that gives 768 px, or 960 px on the "ZST" device type; otherwise the window takes the
        // other layout.
        if (Constant.isHor) {
            int windowWidth;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(),"ZST")){
                windowWidth = (int) (0.5 * ScreenUtils.getScreenWidth(requireContext()));
            }else {
                windowWidth = (int) (0.4 * ScreenUtils.getScreenWidth(requireContext()));
            }
            mWindow.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mWindow.setLayout(-1, -2);
        }
        // Unlike the sort dialog, immersive mode is applied in both orientations.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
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

    /**
     * Needs a dialog to exist, or requireNonNull throws. Type 1 gives 375 dp converted by
     * DensityUtil, and any other value gives full width; a later onStart resets the width again.
     */
    public void setDialogWidthType(int type) {
        Window mWindow = Objects.requireNonNull(getDialog()).getWindow();
        if (type == 1) {
            mWindow.setLayout(DensityUtil.dip2px(375f), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // mWindow is set only after a first onStart, so this reapplies immersive mode on repeat
        // shows in horizontal mode or on pads.
        if (mWindow != null) {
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
        return R.layout.dialog_resolution_ratio;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogResolutionRatioBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        binding.tvTitle.setText(title);
        // The adapter owns the selection display; the dialog only listens for item clicks.
        setRatioAdapter = new SetRatioAdapter(getContext(), selPosition, data);
        binding.rvRatios.setAdapter(setRatioAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        binding.rvRatios.setLayoutManager(manager);

        setRatioAdapter.setOnClickItemListener(new SetRatioAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(int position) {
                // Reports the clicked row position rather than its label, so the caller maps it
                // back into its own list; the dialog then dismisses even without a listener.
                if (selectResolutionRatioListener != null) {
                    selectResolutionRatioListener.onSelect(position);
                }
                dismiss();
            }
        });
        binding.tvCancel.setOnClickListener(v1 -> dismiss());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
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
        // Anchors to the bottom-right corner, where the narrower horizontal-mode window appears.
        return Gravity.RIGHT | Gravity.BOTTOM;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return true;
    }

    public void setSelectResolutionRatioListener(SelectResolutionRatioListener selectResolutionRatioListener) {
        this.selectResolutionRatioListener = selectResolutionRatioListener;
    }

    /**
     * The argument is the adapter position of the chosen row, counted from zero.
     */
    public interface SelectResolutionRatioListener {
        void onSelect(int ratio);
    }
}
