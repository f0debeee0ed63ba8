/*
 * Shows a bottom-end sheet with allow, refuse and cancel actions for one audience member, and
 * reports the choice through AllowOrRefuseCallback before closing. The member is fixed at
 * construction and is passed back unchanged to whichever callback method fires. onStart sizes the
 * window each time the dialog starts: full width in portrait, or a fraction of the real screen
 * width with immersive system UI otherwise. The callback can be set before or after showing,
 * because the click listeners read the field at click time.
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
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogAllowOrRefuseBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;

import java.util.Objects;

 public class AllowOrRefuseDialog extends BaseDialogFragment {

     /**
      * Member the buttons act on; set once by the constructor.
      */
     private LiveRommAudience member;
     private DialogAllowOrRefuseBinding binding;
     /**
      * Cached in onStart, so it stays null until the dialog has started at least once.
      */
     private Window       mWindow;
     private AllowOrRefuseCallback mAllowOrRefuseCallback;
    public AllowOrRefuseDialog(LiveRommAudience member) {
        this.member = member;
    }

     /**
      * Rebinds the click listeners through binding, so call it only after onCreateView has run.
      */
     public void refresh() {
         setView();
     }


     @Override
     public void onStart() {
         super.onStart();
         // Tablets always take the landscape layout; phones use the activity's actual orientation,
         // or Constant.isHor when the fragment is not attached.
         boolean isPortrait;
         if(SWSdk.getInstance().deviceIsPad())
             isPortrait=false;
         else {

             if (isAdded()){
                 isPortrait = !ScreenUtils.isLandscape(requireActivity());
             }else {
                 isPortrait = !Constant.isHor;
             }

         }
         int widthHeigh[] = ScreenUtils.getRealWidthAndHeight(requireActivity());
         mWindow   = Objects.requireNonNull(getDialog()).getWindow();
         if (isPortrait) {
             mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         } else {
             int w;
             // Landscape width is half the real width on "ZST" devices and 40 percent elsewhere;
             // for a real width of 1920 that is 960 or 768 pixels, with the int cast dropping any
             // fraction.
             if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                 w = widthHeigh[0] / 2;
             } else {
                 w = (int) (widthHeigh[0] * 0.4);
             }
             fullScreenImmersive(mWindow.getDecorView());
             // Clears a non-focusable flag that showAllowingStateLoss may have left, so the dialog
             // can take focus and key input again.
             mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
             mWindow.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
         }
     }



     private void fullScreenImmersive(View view) {
         // Sticky immersive mode hides the status and navigation bars; below KITKAT nothing is
         // changed.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
             view.setSystemUiVisibility(uiOptions);
         }
     }

     @Override
     public void showAllowingStateLoss(@NonNull FragmentManager manager) {
         super.showAllowingStateLoss(manager);
         // Only a re-show of an instance that already ran onStart has a window here; on the first
         // show mWindow is still null and this block is skipped.
         if (mWindow != null) {
             if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                 // The window is made non-focusable while the immersive flags are applied, then
                 // focusable again so the sheet still takes input.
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
        return R.layout.dialog_allow_or_refuse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogAllowOrRefuseBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        setView();
    }

     private void setView() {
         // Allow and refuse report to the callback, if one is set, and then dismiss; cancel only
         // dismisses and tells the callback nothing.
         binding.tvAllow.setOnClickListener(v -> {
             if (mAllowOrRefuseCallback != null) {
                 mAllowOrRefuseCallback.onClickAllow(member);
             }
             dismiss();
         });
         binding.tvRefuse.setOnClickListener(v -> {
             if (mAllowOrRefuseCallback != null) {
                 mAllowOrRefuseCallback.onClickRefuse(member);
             }
             dismiss();
         });
         binding.tvCancel.setOnClickListener(v -> dismissAllowingStateLoss());
     }

     @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

     public void setAllowOrRefuseCallback(AllowOrRefuseCallback allowOrRefuseCallback) {
         this.mAllowOrRefuseCallback = allowOrRefuseCallback;
     }

     @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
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

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return true;
    }

    /**
     * Both methods receive the member given to the constructor.
     */
    public interface AllowOrRefuseCallback {
        void onClickAllow(LiveRommAudience member);

        void onClickRefuse(LiveRommAudience member);
    }
}
