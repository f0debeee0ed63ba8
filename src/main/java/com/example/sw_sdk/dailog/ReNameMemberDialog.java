/*
 * Asks the user for one line of text, either a new member name or a numeric weight, in a
 * full-screen dialog. bindView fills the field, opens the keyboard on a Timer after 200 ms and
 * forwards text-change events to the rename listener. On confirm, the trimmed text goes to
 * onReNameListener if one is set, and it goes to onSetWeightListener only when the title is the
 * weight title "修改权重". Tapping the background hides the keyboard and dismisses 200 ms later. Back
 * presses do not cancel.
 */
package com.example.sw_sdk.dailog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.bean.MemberBean;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemReNameMemberDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.ui.utils.ScreenUtils;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class ReNameMemberDialog extends BaseDialogFragment {
    private ItemReNameMemberDialogBinding binding;
    private onReNameListener mOnReNameListener;
    /**
     * Filled only by the single-argument constructor; it is copied into the field when the view is
     * bound.
     */
    private String name;
    private MemberBean memberBean;
    private String title;
    private onSetWeightListener onSetWeightListener;
    private Window mWindow;
    private Timer timer;

    @Override
    public void onStart() {
        super.onStart();
        mWindow = Objects.requireNonNull(getDialog()).getWindow();
        final boolean isPad = SWSdk.getInstance().deviceIsPad();
        final boolean isPortrait = isAdded() ? !ScreenUtils.isLandscape(requireActivity()) : !Constant.isHor;
        // Immersive mode is entered only on pads or in landscape, but the window always fills the
        // screen in both directions.
        if (isPad || !isPortrait) {
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            fullScreenImmersive(mWindow.getDecorView());
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
            if (Constant.isHor || SWSdk.getInstance().deviceIsPad()) {
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                fullScreenImmersive(mWindow.getDecorView());
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * Leaves title null, so bindView keeps the title text from the layout.
     */
    public ReNameMemberDialog(String name) {
        this.name = name;
    }

    /**
     * Leaves name null, so the field starts empty and the default title is replaced by the given
     * one.
     */
    public ReNameMemberDialog(MemberBean memberBean, String title) {
        this.memberBean = memberBean;
        this.title = title;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_re_name_member_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ItemReNameMemberDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        binding.etReName.setText(name);
        // Places the cursor after any prefilled text so the user can type straight on.
        binding.etReName.setSelection(binding.etReName.getText().length());
        binding.tvCancel.setOnClickListener(v1 -> dismissAllowingStateLoss());

        if (!TextUtils.isEmpty(title)) {
            binding.textView.setText(title);
        }

        // Consumes editor actions that arrive with an Enter key event. IME actions without an
        // event return false and keep their default handling.
        binding.etReName.setOnEditorActionListener((view, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);

        // The TimerTask runs on the Timer's own thread 200 ms after binding and asks the input
        // method to show the keyboard for the field. The same timer is reused for the delayed
        // dismiss below.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInputTips(binding.etReName);
            }
        }, 200);

        // Forwards all three callbacks to the rename listener only; the weight listener's
        // TextWatcher methods are never called from this dialog.
        binding.etReName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnReNameListener != null) {
                    mOnReNameListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnReNameListener != null) {
                    mOnReNameListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnReNameListener != null) {
                    mOnReNameListener.afterTextChanged(s);
                }
            }
        });
        binding.tvConfirm.setOnClickListener(v2 -> {
            // The text is read once and trimmed. If both listeners are set, both branches below
            // run on the same click.
            String editText = getEditText();
            if (mOnReNameListener != null) {
                // Text that is empty after trimming, such as "   ", shows the "please enter a
                // valid value" toast and keeps the dialog open.
                if (TextUtils.isEmpty(editText)) {
                    Toast.makeText(v2.getContext(), "请输入有效值", Toast.LENGTH_SHORT).show();
                } else {
                    mOnReNameListener.onConfirmClick(editText);
                    dismissAllowingStateLoss();
                }
            }
            if (onSetWeightListener != null) {
                // For example, " 12 " trims to "12" and reaches the listener as 12. Non-numeric or
                // empty input makes parseInt throw; the exception is swallowed and the dialog
                // stays open with no message.
                if (TextUtils.equals(title, "修改权重")) {
                    try {
                        int i = Integer.parseInt(editText);
                        onSetWeightListener.onConfirmClick(i);
                        dismissAllowingStateLoss();
                    } catch (Exception ignored) {

                    }
                }
            }
        });
        // The keyboard is hidden first and the dismiss follows 200 ms later on the timer thread.
        binding.clBg.setOnClickListener(view -> {
            hideKeyboard(binding.etReName);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 200);
        });
        // The empty listener makes this view clickable, so taps on it are absorbed instead of
        // falling through to views beneath it.
        binding.view3.setOnClickListener(view -> {
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public float getDimAmount() {
        // Dim stays at zero because the dialog already covers the whole window.
        return 0.0f;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    /**
     * Both listener types extend TextWatcher, so implementers must supply the three text callbacks
     * even where this dialog does not call them.
     */
    public interface onReNameListener extends TextWatcher {
        void onConfirmClick(String name);
    }

    public interface onSetWeightListener extends TextWatcher {
        void onConfirmClick(int weight);
    }

    public void setOnReNameListener(onReNameListener onReNameListener) {
        mOnReNameListener = onReNameListener;
    }

    public void setOnSetWeightListener(onSetWeightListener onSetWeightListener) {
        this.onSetWeightListener = onSetWeightListener;
    }

    /**
     * Reads the view through binding, so it is valid only after onCreateView; leading and trailing
     * spaces are stripped.
     */
    public String getEditText() {
        return binding.etReName.getText().toString().trim();
    }

    private void showInputTips(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Static so other screens can hide the keyboard for any view. If no input method service is
     * returned, it does nothing.
     */
    public static void hideKeyboard(@NonNull View edit) {
        final InputMethodManager imm =
                (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }
}
