/*
 * Shows a full-screen rename dialog prefilled with a name. It opens the soft keyboard shortly
 * after binding and passes every text change, plus the confirmed and trimmed name, to a listener.
 * A single Timer is created in bindView and cancelled in onDestroyView. It delays both the
 * keyboard popup and each dismissal by 200 ms, so the keyboard is hidden before the dialog closes.
 * The window is undimmed and set to immersive mode in onStart, and showAllowingStateLoss reapplies
 * that when the dialog is shown again in landscape or on a pad.
 */
package com.example.sw_sdk.dailog;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.fragment.app.FragmentManager;

import com.example.sw_sdk.R;
import com.example.sw_sdk.dailog.base.BaseDialogFragment;
import com.example.sw_sdk.databinding.ItemZstReNameMemberDialogBinding;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：重命名成员弹窗
 */
public class ZSTReNameMemberDialog extends BaseDialogFragment {
    private ItemZstReNameMemberDialogBinding binding;
    /**
     * Initial text for the input, given through the constructor.
     */
    private String name;
    private ReNameMemberDialog.onReNameListener mOnReNameListener;
    private Window mWindow;
    /**
     * Kept so onDestroyView can cancel pending keyboard and dismiss tasks.
     */
    private Timer timer;

    @Override
    public int getLayoutRes() {
        return R.layout.item_zst_re_name_member_dialog;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_ui_anim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public float getDimAmount() {
        return 0.0f;
    }

    @Override
    public float getWidthPercent() {
        return 1.0f;
    }

    @Override
    public boolean shouldCancelOnBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        // Takes the whole screen in both directions, and with zero dim nothing behind it is
        // darkened.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus is withheld while the immersive flags go on, then restored so the input can
        // receive typing.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager) {
        super.showAllowingStateLoss(manager);
        // mWindow is set only in onStart, so the first show leaves the flags to onStart.
        if (mWindow == null) return;
        if (!Constant.isHor && !SWSdk.getInstance().deviceIsPad()) return;
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        fullScreenImmersive(mWindow.getDecorView());
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void fullScreenImmersive(View view) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public ZSTReNameMemberDialog(String name) {
        this.name = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ItemZstReNameMemberDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(View v) {
        binding.etReName.setText(name);
        // Puts the cursor after the prefilled name, e.g. at index 3 for "Tom".
        binding.etReName.setSelection(binding.etReName.getText().length());
        // Consumes hardware Enter key events so they do nothing; IME actions arrive with a null
        // event, return false and get default handling.
        binding.etReName.setOnEditorActionListener((v1, actionId, key) -> {
            if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        // One timer serves the keyboard popup and every dismiss delay; the field copy lets
        // onDestroyView cancel it.
        final Timer t = new Timer();
        timer = t;
        // Asks for the keyboard 200 ms after binding rather than at once.
        t.schedule(new TimerTask() {
            public void run() {
                showInputTips(binding.etReName);
            }
        }, 200);
        // Hides the keyboard at once and closes the dialog 200 ms later.
        binding.tvCancel.setOnClickListener(v1 -> {
            hideKeyboard(binding.etReName);
            t.schedule(new TimerTask() {
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 200);
        });
        // Forwards every edit to the listener unchanged; with no listener, edits stay local to the
        // field.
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
        // Confirm does nothing without a listener. Input is trimmed first, so "  Ann " is reported
        // as "Ann", while whitespace-only input shows a toast and keeps the dialog open.
        binding.tvConfirm.setOnClickListener(v12 -> {
            if (mOnReNameListener != null) {
                if (TextUtils.isEmpty(getEditText())) {
                    Toast.makeText(v12.getContext(), "请输入有效值", Toast.LENGTH_SHORT).show();
                } else {
                    mOnReNameListener.onConfirmClick(getEditText());
                    hideKeyboard(binding.etReName);
                    t.schedule(new TimerTask() {
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    }, 200);
                }
            }
        });
        // Tapping the background only hides the keyboard; it does not close the dialog.
        binding.clBg.setOnClickListener(v13 -> {
            hideKeyboard(binding.etReName);
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling drops any pending popup or dismiss task, so none of them runs after the view
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 设置重命名回调
     */
    public void setOnReNameListener(ReNameMemberDialog.onReNameListener listener) {
        this.mOnReNameListener = listener;
    }


    /**
     * 获取输入内容
     *
     * @return 去除首尾空白后的输入内容
     */
    public String getEditText() {
        // Only valid once onCreateView has created the binding; reads the live input on each call.
        return binding.etReName.getText().toString().trim();
    }

    /**
     * 显示软键盘
     */
    private void showInputTips(EditText editText) {
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(View view) {
        // Static, so any view can be passed; the keyboard is hidden for that view's window, and a
        // missing input service is skipped.
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
