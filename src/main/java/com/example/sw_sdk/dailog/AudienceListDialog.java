/*
 * Lists live-room audience members in a side or full-width panel and lets the host allow or refuse
 * them one at a time or in bulk. The dialog owns one list, mAudiences, which the constructor fills
 * and setData refills in place, and that same list object is handed to LiveAudienceAdapter. Row
 * clicks open either an invite confirmation or an AllowOrRefuseDialog as child dialogs, and their
 * results go out through EMHelper with a sequence number taken from PhoneMeetActivity.index. Bulk
 * actions go to onConfirmListener instead. Each allow or refuse clears the member's status flag
 * and refreshes the bulk buttons.
 */
package com.example.sw_sdk.dailog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.LiveRommAudience;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogAudienceListBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.ac.PhoneMeetActivity;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.LiveAudienceAdapter;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

 @SuppressLint("NotifyDataSetChanged")
 public class AudienceListDialog extends BaseDialogFragment {


     /**
      * Kept as a single instance; the constructor and setData clear and refill it instead of
      * replacing it.
      */
     private List<LiveRommAudience> mAudiences = new ArrayList<>();
     private LiveAudienceAdapter    liveMemsAdapter;

     /**
      * Does nothing until bindView has created the adapter, so data passed before the view exists
      * is dropped and the constructor's list is what shows first. Once bound, the title shows the
      * count, e.g. three members give 观众列表（3).
      */
     public void setData(List<LiveRommAudience> mAudiences) {
         if (liveMemsAdapter != null) {
             this.mAudiences.clear();
             this.mAudiences.addAll(mAudiences);
             liveMemsAdapter.setUsers(this.mAudiences);
             checkOperateButtonClickable();
             if (binding!=null){
                 binding.tvSetTitle.setText(this.mAudiences.size() > 0 ? ("观众列表（" + this.mAudiences.size() + ")") : "观众列表");
             }
         }
     }

     public String msg;
     private DialogAudienceListBinding binding;

     public AudienceListDialog(List<LiveRommAudience> audiences) {
         mAudiences.clear();
         mAudiences.addAll(audiences);
     }


     @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_suset_live;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogAudienceListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

     /**
      * Set in each onStart; null before the dialog first starts.
      */
     public Window mWindow;

     @Override
     public void onStart() {
         super.onStart();
         mWindow = Objects.requireNonNull(getDialog()).getWindow();
         // Tablets always take the landscape panel; phones follow the actual orientation, or
         // Constant.isHor when the fragment is detached.
         boolean isPortrait;
         if (SWSdk.getInstance().deviceIsPad())
             isPortrait = false;
         else {
             if (isAdded()) {
                 isPortrait = !ScreenUtils.isLandscape(requireActivity());
             } else {
                 isPortrait = !Constant.isHor;
             }
         }
         int w;
         if (isPortrait) {
             w = ViewGroup.LayoutParams.MATCH_PARENT;
         } else {
             if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                 w = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.5);
             } else {
                 w = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.4);
             }

             // The window is non-focusable while the immersive flags are applied, then focusable
             // again so the panel can take focus.
             mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
             fullScreenImmersive(mWindow.getDecorView());
             mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
         }
         mWindow.setLayout(w, ViewGroup.LayoutParams.MATCH_PARENT);
     }

    /**
     * Type 1 switches to the landscape side-panel width and any other value to full screen. The
     * dialog must be showing and attached, since requireNonNull and requireActivity throw
     * otherwise.
     */
    public void setDialogWidthType(int type) {
        if (type == 1) {
            int w;
            if (TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST")) {
                w = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.5);
            } else {
                w = (int) (ScreenUtils.getScreenWidth(requireActivity()) * 0.4);
            }
            Objects.requireNonNull(getDialog()).getWindow().setLayout(w,ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            Objects.requireNonNull(getDialog()).getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

     @Override
    public void bindView(View v) {

        // Collects each member whose status flag is set, clears that flag and passes the list to
        // the listener even when it is empty. The adapter is refreshed only when something
        // changed, and nothing happens without a listener.
        binding.tvAllowAll.setOnClickListener(v1 -> {
            if (mOnConfirmListener != null) {
                List<LiveRommAudience> allowList = new ArrayList<>();
                for (LiveRommAudience mAudience : mAudiences) {
                    if (mAudience.isStatus()){
                        allowList.add(mAudience);
                        mAudience.setStatus(false);
                    }
                }
                mOnConfirmListener.onClickAllowAll(allowList);
                checkOperateButtonClickable();
                if (!allowList.isEmpty()) {
                    liveMemsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Mirror of allow-all; the same selection goes to onClickRefuseAll.
        binding.tvRefuseAll.setOnClickListener(v1 -> {
            if (mOnConfirmListener != null) {
                List<LiveRommAudience> refuseList = new ArrayList<>();
                for (LiveRommAudience mAudience : mAudiences) {
                    if (mAudience.isStatus()){
                        refuseList.add(mAudience);
                        mAudience.setStatus(false);
                    }
                }
                mOnConfirmListener.onClickRefuseAll(refuseList);
                checkOperateButtonClickable();
                if (!refuseList.isEmpty()) {
                    liveMemsAdapter.notifyDataSetChanged();
                }
            }
        });
        binding.imageView4.setOnClickListener(v1 -> dismissAllowingStateLoss());
        // The adapter gets the dialog's own list, so later setData calls refill the list it was
        // given.
        liveMemsAdapter = new LiveAudienceAdapter(getActivity(), mAudiences);
        // Invite rows open a confirmation, and application rows open the single allow/refuse sheet
        // along with the row position.
        liveMemsAdapter.setOnClickMemberItemListener(new LiveAudienceAdapter.OnClickMemberItemListener() {
            @Override
            public void onClickInvite(LiveRommAudience member) {
                showInviteMemberDialog(member);
            }


            @Override
            public void onClickMemberApply(int position, LiveRommAudience member) {
                showAllowOrRefuseDialog(position, member);
            }

            @Override
            public void onItemClick(LiveRommAudience bean) {

            }
        });
        RecyclerView.LayoutManager manager = new WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        manager = new LinearLayoutManager(getActivity());
        binding.audienceList.setLayoutManager(manager);
        binding.audienceList.setAdapter(liveMemsAdapter);
        checkOperateButtonClickable();

    }

     /**
      * Gate for checkOperateButtonClickable; while false, the bulk buttons keep their layout
      * state.
      */
     boolean shouldCheck=false;
    private void checkOperateButtonClickable() {
        if (!shouldCheck)
            return;
        if (binding==null)
            return;
        // The bulk buttons are enabled at full opacity when at least one member has its status
        // flag set, and otherwise disabled at 40 percent opacity.
        int canOperateCount = 0;
        for (LiveRommAudience mAudience : mAudiences) {
            if (mAudience.isStatus())
                canOperateCount++;
        }
        if (canOperateCount <= 0) {
            binding.tvAllowAll.setEnabled(false);
            binding.tvRefuseAll.setEnabled(false);
            binding.tvAllowAll.setAlpha(0.4f);
            binding.tvRefuseAll.setAlpha(0.4f);
        } else {
            binding.tvAllowAll.setEnabled(true);
            binding.tvRefuseAll.setEnabled(true);
            binding.tvAllowAll.setAlpha(1f);
            binding.tvRefuseAll.setAlpha(1f);
        }
    }

    private void showInviteMemberDialog(LiveRommAudience member) {
        SwCommonDialog dialog = new SwCommonDialog();
        dialog.title = "邀请" + member.getRealName() + "加入会议";
        dialog.setOnConfirmListener(new SwCommonDialog.onConfirmListener() {
            @Override
            public void onConfirm() {
                // Post-increment: this request uses the current counter value and the shared
                // counter moves on for the next one. The host activity must be a
                // PhoneMeetActivity, or the cast throws.
                int index = PhoneMeetActivity.index++;
                EMHelper.getInstance().sendInviteToAudienceReq(index, member.getRealName(), member.getStreamUserId(), true, (PhoneMeetActivity) getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setCancelOnTouchOutside(true);
        dialog.showAllowingStateLoss(getChildFragmentManager());
    }

    private void showAllowOrRefuseDialog(int position, LiveRommAudience memberBean) {
        AllowOrRefuseDialog dialog = new AllowOrRefuseDialog(memberBean);
        dialog.setAllowOrRefuseCallback(new AllowOrRefuseDialog.AllowOrRefuseCallback() {
            @Override
            public void onClickAllow(LiveRommAudience member) {
                int index = PhoneMeetActivity.index++;
                EMHelper.getInstance().sendAllowOrRefuseReq(index, member.getRealName(), member.getStreamUserId(), true, (PhoneMeetActivity) getActivity());
                // memberBean is the same object the sheet passes back as member; clearing its flag
                // and refreshing only that row keeps the list and the bulk buttons in step.
                memberBean.setStatus(false);
                liveMemsAdapter.notifyItemChanged(position);
                checkOperateButtonClickable();
            }

            @Override
            public void onClickRefuse(LiveRommAudience member) {
                int index = PhoneMeetActivity.index++;
                EMHelper.getInstance().sendAllowOrRefuseReq(index, member.getRealName(), member.getStreamUserId(), false, (PhoneMeetActivity) getActivity());
                memberBean.setStatus(false);
                liveMemsAdapter.notifyItemChanged(position);
                checkOperateButtonClickable();
            }
        });
        // Shown through the child fragment manager, so it is bound to this dialog's fragment.
        dialog.showAllowingStateLoss(getChildFragmentManager());
    }

     @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


     /**
      * Receives bulk allow and refuse selections; without it, both bulk buttons do nothing.
      */
     private onConfirmListener mOnConfirmListener;

     public void setOnConfirmListener(onConfirmListener onConfirmListener) {
         this.mOnConfirmListener = onConfirmListener;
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
        // A touch outside leaves the panel open, while back press closes it.
        return false;
    }


    public interface onConfirmListener {
        void onClickAllowAll(List<LiveRommAudience> memberList);

        void onClickRefuseAll(List<LiveRommAudience> memberList);
    }
}
