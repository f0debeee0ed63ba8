/*
 * Shows a side panel, anchored bottom-end, that lists sign members in a pull-to-refresh list and
 * offers close and export actions. The host loads data through the listener: getSignDetail is
 * called once when the view is bound and again on each pull. The host then passes results to
 * setSignMembers and ends the spinner with refreshComplete. On start and on each orientation
 * change the window is resized to full height, with full width in portrait and a fraction of the
 * screen width in landscape or on pads. The binding is cleared when the view is destroyed, so
 * every view update first checks it for null.
 */
package com.example.sw_sdk.dailog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.SignMemberBean;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogSignDetailBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.SignDetailAdapter;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class SignDetailDialog extends BaseDialogFragment {

    private Window mWindow;
    private ExportRecordClickListener mExportRecordClickListener;

    /**
     * Kept so that a list supplied before the view exists can still be handed to the adapter in
     * bindView.
     */
    private List<SignMemberBean> signedList;
    /**
     * The orientation last applied by setOrientation, which onConfigurationChanged compares
     * against to skip a needless relayout.
     */
    private int orientation;
    private DialogSignDetailBinding binding;
    private SignDetailAdapter adapter;

    /**
     * Always stores the list, but pushes it to the adapter only once bindView has created the
     * adapter; before that, bindView picks up the stored list.
     */
    public void setSignMembers(List<SignMemberBean> list){
        this.signedList = list;
        if (binding != null && adapter != null){
            adapter.setData(list);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != orientation){
            setOrientation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setOrientation();
    }

    /**
     * Chooses portrait unless the device is a pad. On a landscape screen 1920 px wide, the window
     * is 960 px when the device type equals "ZST" and 768 px otherwise; height is always
     * MATCH_PARENT (-1).
     */
    private void setOrientation() {
        mWindow = getDialog().getWindow();
        int width;
        // ZST devices that are attached follow the activity orientation, others follow Constant.isHor
        if (!SWSdk.getInstance().deviceIsPad()
                && (SWSdk.getInstance().deviceIsZST() && isAdded()
                ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor)) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            // -1 is MATCH_PARENT, so portrait fills the screen width.
            width = -1;
        } else {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            width = (int) (ScreenUtils.getScreenWidth(requireActivity()) * (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4));
        }
        // The window is non-focusable while the immersive flags are applied to its decor view,
        // then focusability is restored so the dialog can take input again.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mWindow.setLayout(width, -1);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode; below API 19 nothing is
     * changed.
     */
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
     * Reapplies immersive mode after showing, but only when an earlier onStart has already
     * captured mWindow; on a first show mWindow is still null and onStart does the work.
     */
    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        if (mWindow != null && (Constant.isHor || SWSdk.getInstance().deviceIsPad())) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * The view is inflated through DialogSignDetailBinding in onCreateView, so no layout id is
     * supplied here.
     */
    @Override
    public int getLayoutRes() {
        return 0;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogSignDetailBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    /**
     * Wires the close, export and refresh actions, attaches the adapter with any stored list, then
     * asks the listener for fresh detail straight away.
     */
    @Override
    public void bindView(View view) {
        if (binding == null) {
            return;
        }
        binding.imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        binding.tvExportSignRecord.setOnClickListener(v -> {
            if (this.mExportRecordClickListener != null ) {
                // The dialog stays open when onExportSigned returns false.
                boolean result = this.mExportRecordClickListener.onExportSigned();
                if (result){
                    dismissAllowingStateLoss();
                }
            }
        });

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        binding.signedListView.setLayoutManager(layoutManager);
        adapter = new SignDetailAdapter(requireContext());
        adapter.setData(signedList);
        binding.signedListView.setAdapter(adapter);
        binding.ptrRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mExportRecordClickListener != null){
                    mExportRecordClickListener.getSignDetail();
                }else{
                    // Without a listener nothing will load, so the spinner is stopped at once
                    // instead of hanging.
                    binding.ptrRefreshLayout.refreshComplete();
                }
            }
        });
        // This initial fetch runs each time the view is bound; the boolean returned by
        // getSignDetail is ignored.
        if (mExportRecordClickListener != null){
            mExportRecordClickListener.getSignDetail();
        }
    }

    /**
     * Called by the host once data requested through getSignDetail has arrived; does nothing after
     * the view is destroyed.
     */
    public void refreshComplete(){
        if (binding != null)
        binding.ptrRefreshLayout.refreshComplete();
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        return Gravity.END| Gravity.BOTTOM;
    }

    /**
     * 40% width on pads and full width elsewhere, though setOrientation later sets the window
     * width directly.
     */
    @Override
    public float getWidthPercent() {
        if (SWSdk.getInstance().deviceIsPad()) {
            return 0.40f;
        }
        return 1f;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes setSignMembers and refreshComplete skip view updates until
        // the view is recreated.
        binding = null;
    }

    /**
     * One listener serves both export and detail loading; it must be set before bindView for the
     * initial fetch to happen.
     */
    public void setSubmitSignClickListener(ExportRecordClickListener listener){
        this.mExportRecordClickListener = listener;
    }

    public interface ExportRecordClickListener{
        boolean onExportSigned();
        boolean getSignDetail();
    }
}
