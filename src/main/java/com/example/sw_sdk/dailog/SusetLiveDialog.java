/*
 * Side-panel dialog for setting a live broadcast's theme, description, talk and record options and
 * the list of members who broadcast. State can be preset through the constructor, setDefaultCheck,
 * setThemeDesc and setSelectUsers. Each of these stores into fields and, once the binding exists,
 * also updates the views, while bindView copies the stored fields into the views when they are
 * created. The member list mSelectUsers belongs to the dialog and is passed by reference to the
 * adapter and to the onConfirm and updateMems callbacks. Confirm checks for a non-empty trimmed
 * theme and at least one member and does not dismiss; the close icon calls onCancel and dismisses.
 */
package com.example.sw_sdk.dailog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.DialogSusetLiveBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;
import com.example.sw_sdk.ui.utils.TextUtils;
import com.example.sw_sdk.ui.v2v.SelectedLiversAdapter;
import com.example.sw_sdk.util.SwToastUtil;
import com.example.sw_sdk.widget.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 设置直播主题和直播描述
 */
public class SusetLiveDialog extends BaseDialogFragment {


    /**
     * Created in onCreateView, so it is null until the view exists; the setters check it to decide
     * whether to touch the views.
     */
    private DialogSusetLiveBinding binding;
    public String cancelTxt;
    public String confirmTxt;
    public String msg;
    private SelectedLiversAdapter liveMemsAdapter;
    /**
     * A single list instance for the dialog's whole life: the constructor and setSelectUsers clear
     * and refill it rather than replace it, so the adapter keeps pointing at the same list.
     */
    private List<MemberBean> mSelectUsers = new ArrayList<>();

    /**
     * 1 means the allow-talk checkbox starts checked, and any other value leaves it unchecked;
     * recordTag works the same way for recording.
     */
    private int talkTag;
    private int recordTag; //是否开启录制
    public String mDefaultTheme;
    public String mDefaultLiveDesc;
    public String mLiveAddr;

    /**
     * The caller's list is copied into mSelectUsers, so later changes to selectUsers itself do not
     * reach the dialog.
     */
    public SusetLiveDialog(String defaultTheme, String mLiveAddr, List<MemberBean> selectUsers) {
        this.mDefaultTheme = defaultTheme;
        this.mLiveAddr = mLiveAddr;
        mSelectUsers.clear();

        mSelectUsers.addAll(selectUsers);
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSusetLiveBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public Window mWindow;

    @Override
    public void onStart() {
        super.onStart();
        // requireNonNull throws if onStart runs without a Dialog rather than failing later on the
        // window.
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        int windowWidth = -1;
        // When the fragment is attached, the activity's real orientation decides landscape;
        // otherwise the global Constant.isHor is used.
        if (SWSdk.getInstance().deviceIsPad() || (isAdded() ? ScreenUtils.isLandscape(requireActivity()) : Constant.isHor)) {
            // Landscape or pad width is 50% of the screen when the device type is "ZST" and 40%
            // otherwise; for a 1920 px wide screen that gives 960 or 768 px.
            double percent = TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4;
            windowWidth = (int) (ScreenUtils.getScreenWidth(requireActivity()) * percent);
            // Immersive mode is applied only in this pad or landscape branch; in portrait the
            // system bars are left as they are.
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Height always matches the parent; width stays -1 (full width) unless the branch above
        // set a pixel value.
        mWindow.setLayout(windowWidth, -1);
    }


    /**
     * widthType 1 selects the same percentage width that onStart uses, and any other value makes
     * the window full width. The dialog must already exist, because requireNonNull throws
     * otherwise.
     */
    public void setDialogWidthType(int widthType) {
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (widthType == 1) {
            double percent = TextUtils.equals(SWSdk.getInstance().getDeviceType(), "ZST") ? 0.5 : 0.4;
            int windowWidth = (int) (ScreenUtils.getScreenWidth(requireActivity()) * percent);
            window.setLayout(windowWidth, -1);
        } else {
            window.setLayout(-1, -1);
        }
    }

    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void bindView(View v) {
        // Applies the tags stored by setDefaultCheck before the view existed.
        binding.checkAllowTalk.setChecked(talkTag == 1);
        binding.checkRecord.setChecked(recordTag == 1);

        if (!android.text.TextUtils.isEmpty(mDefaultTheme)) {
            binding.etLiveTheme.setText(mDefaultTheme);
            // Puts the cursor at the end of the preset text.
            binding.etLiveTheme.setSelection(mDefaultTheme.length());
            // The counter shows the character count over 20; for example, a preset theme "Weekly"
            // displays "6/20".
            binding.tvLength1.setText(String.format("%d/20", mDefaultTheme.length()));
        }

        if (!android.text.TextUtils.isEmpty(mDefaultLiveDesc)) {
            binding.etLiveDesc.setText(mDefaultLiveDesc);
            binding.etLiveDesc.setSelection(mDefaultLiveDesc.length());
            binding.tvLength2.setText(String.format("%d/300", mDefaultLiveDesc.length()));
        }

        binding.layoutCheckTalk.setOnClickListener(v1 -> {
            binding.checkAllowTalk.setChecked(!binding.checkAllowTalk.isChecked());
        });

        binding.layoutCheckRecord.setOnClickListener(v1 -> {
            binding.checkRecord.setChecked(!binding.checkRecord.isChecked());
        });

        binding.tvConfirm.setOnClickListener(view -> {
            String theme = binding.etLiveTheme.getText().toString().trim();
            String desc = binding.etLiveDesc.getText().toString().trim();
            // These locals take the current checkbox state at tap time, not the stored fields, so
            // any toggling the user did is included.
            int talkTag = binding.checkAllowTalk.isChecked() ? 1 : 0;
            int recordTag = binding.checkRecord.isChecked() ? 1 : 0;
            // Trimming first means a theme made only of spaces counts as empty and is rejected.
            if (android.text.TextUtils.isEmpty(theme)) {
                SwToastUtil.showToast("请输入直播主题");
                return;
            }
            if (mSelectUsers.size() == 0) {
                SwToastUtil.showToast("请选择直播方");
                return;
            }
            if (null != mOnConfirmListener) {
                // The dialog stays open after a successful confirm; closing it is left to the
                // listener's owner.
                mOnConfirmListener.onConfirm(talkTag, recordTag, theme, desc, mSelectUsers);
            }
        });

        binding.etLiveTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounted after every edit, so typing, deleting and setThemeDesc all keep the
                // "n/20" counter current.
                binding.tvLength1.setText(String.format("%d/20", binding.etLiveTheme.getText().toString().length()));
            }
        });

        binding.etLiveDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same counter for the description, shown against 300.
                binding.tvLength2.setText(String.format("%d/300", binding.etLiveDesc.getText().toString().length()));
            }
        });

        binding.imageView4.setOnClickListener(view -> {
            if (null != mOnConfirmListener) {
                mOnConfirmListener.onCancel();
            }

            // Uses the state-loss-tolerant dismiss so closing does not fail if the host has
            // already saved its state.
            dismissAllowingStateLoss();
        });

        binding.layoutAddLiver.setOnClickListener(view -> {
            if (null != mOnConfirmListener) {
                // Passes the current list to the listener; nothing in the dialog changes here, and
                // new members arrive only through setSelectUsers.
                mOnConfirmListener.updateMems(mSelectUsers);
            }
        });

        liveMemsAdapter = new SelectedLiversAdapter(getActivity(), mSelectUsers);
        liveMemsAdapter.setOnClickMemberItemListener(new SelectedLiversAdapter.OnClickMemberItemListener() {
            @Override
            public void onItemClick(MemberBean bean) {
                int index = mSelectUsers.indexOf(bean);
                // The size check runs before the index check, so a tap is refused whenever one
                // member is left. For example, with two members a tap removes one, and a tap on
                // the last shows the toast.
                if (mSelectUsers.size() == 1) {
                    SwToastUtil.showToast("直播方不能为空");
                    return;
                }
                if (index >= 0) {
                    mSelectUsers.remove(index);
                    // Re-sends the same list after removal so the adapter redraws.
                    liveMemsAdapter.setSelectUsers(mSelectUsers);
                }
            }
        });

        new WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        // Selected members are laid out in a grid of four columns.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 4);
        binding.rvSelectedLivers.setLayoutManager(linearLayoutManager);
        binding.rvSelectedLivers.setAdapter(liveMemsAdapter);
    }


    public void setSelectUsers(List<MemberBean> selectUsers) {
        mSelectUsers.clear();
        mSelectUsers.addAll(selectUsers);
        // Before the view exists, only the list is updated; bindView later builds the adapter from
        // it.
        if (binding == null) {
            return;
        }
        if (liveMemsAdapter != null) {
            liveMemsAdapter.setSelectUsers(mSelectUsers);
        }
    }

    public void setDefaultCheck(int checkboxOne, int checkboxTwo) {
        this.talkTag = checkboxOne;
        this.recordTag = checkboxTwo;
        // After binding, the checkboxes follow the new tags at once; before binding, bindView
        // applies them.
        if (binding != null) {
            binding.checkRecord.setChecked(recordTag == 1);
            binding.checkAllowTalk.setChecked(talkTag == 1);
        }
    }

    public void setThemeDesc(String liveTheme, String liveDesc) {
        // Empty values do not overwrite the stored defaults that bindView reads.
        if (!android.text.TextUtils.isEmpty(liveTheme)) {
            this.mDefaultTheme = liveTheme;
        }
        if (!android.text.TextUtils.isEmpty(liveDesc)) {
            this.mDefaultLiveDesc = liveDesc;
        }
        if (binding == null) {
            return;
        }
        // Unlike the fields, the bound inputs accept an empty string. For example,
        // setThemeDesc("", null) clears the theme input but keeps mDefaultTheme and leaves the
        // description alone.
        if (liveTheme != null) binding.etLiveTheme.setText(liveTheme);
        if (liveDesc != null) binding.etLiveDesc.setText(liveDesc);
    }

    /**
     * An empty input shows a failure toast and leaves the clipboard untouched; otherwise the text
     * is placed on the clipboard as plain text.
     */
    private void copyText(String text) {
        if (TextUtils.isEmpty(text)) {
            SwToastUtil.showToast("复制失败, 内容为空");
            return;
        }
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        SwToastUtil.showToast("复制成功");
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        // Hides the soft keyboard as a side effect and answers false to the hook.
        hideInput(binding.tvSetTitle);
        return false;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        hideInput(binding.tvSetTitle);
        return false;
    }

    /**
     * A null view returns at once; otherwise the keyboard is hidden using the window token of the
     * view it is attached to.
     */
    protected void hideInput(View v) {
        if (v == null)
            return;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface onConfirmListener {
        /**
         * recordTag 是否开启录制
         */
        void onConfirm(int touchTag, int recordTag, String theme, String desc, List<MemberBean> liveUseres);

        void onCancel();

        void updateMems(List<MemberBean> selectUsers);
    }

    private onConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(onConfirmListener listener) {
        mOnConfirmListener = listener;
    }


    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getGravity() {
        // Anchors the panel to the bottom end edge, so in landscape the narrowed window sits on
        // the right.
        return (Gravity.END | Gravity.BOTTOM);
    }

    @Override
    public float getWidthPercent() {
        return 1f;
    }

}
