/*
 * A base for bottom-sheet dialog fragments whose subclasses supply the content view. The content
 * view is created once and reused whenever the dialog is rebuilt. It is detached from its old
 * parent in onDestroy so it can be attached again. The sheet opens fully expanded, with its peek
 * height equal to the measured content height. While shown on a live Activity, it registers for
 * dismiss requests tied to that Activity and unregisters when dismissed.
 */
package com.alibaba.android.dingtalkbase.dialog.sheetdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDDismissRequestContextLifeCycle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment
        implements DDDismissRequestContextLifeCycle.OnDismissImmeRequest {
    protected BottomSheetBehavior behavior;
    protected Dialog dialog;
    protected View contentView;
    /**
     * Set in onAttach, so it is null until the fragment is attached; both createContentView and
     * the lifecycle check in show() depend on it.
     */
    protected Context context;
    private DDDismissRequestContextLifeCycle lifeCycle = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The view survives dialog recreation, so the subclass builds it only the first time and
        // later dialogs reuse the same instance.
        if (null==contentView) {
            contentView = createContentView(context, dialog);
        }
        onContentReady();
        dialog.setContentView(contentView);

        // The content's parent is the Material bottom-sheet container created by setContentView,
        // so the behavior can only be looked up after that call.
        behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setHideable(true);

        // 容器背景透明
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // The height is 0 until the view has been laid out, so the peek height is read in a posted
        // task that runs after the first layout pass.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                behavior.setPeekHeight(contentView.getHeight());
            }
        });

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ViewGroup parent = (ViewGroup)contentView.getParent();
        // Detaching lets the reused contentView be passed to setContentView of a later dialog,
        // which Android rejects while the view still has a parent.
        parent.removeView(contentView);


    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {

        // Dismiss-request registration happens only when the stored context is an Activity that is
        // still alive. The fragment is shown in both cases.
        if (this.context instanceof Activity && AndTools.isActivityAlive((Activity) (this.context))) {
            // Created lazily and kept, so repeated shows re-register the same instance.
            if (lifeCycle == null) {
                lifeCycle = new DDDismissRequestContextLifeCycle();
            }
            lifeCycle.register((Activity) context, this);
            return super.show(transaction, tag);
        }

        return super.show(transaction, tag);
    }

    @Override
    public void dismiss() {
        if (lifeCycle != null) {
            lifeCycle.unregister();
        }

        // With the gray switch on, the state-loss variant is used, which avoids the
        // IllegalStateException thrown when dismissing after the host has saved its state.
        if (BaseGrayUtil.isDismissDialogIllegalStateFixEnabled()) {
            super.dismissAllowingStateLoss();
        }else {
            super.dismiss();
        }
    }

    @Override
    public void onDismissRequest() {
        this.dismiss();
    }

    /**
     * 创建自定义样式的对话框视图
     *
     * @param dialog 对话框
     * @return 自定义的视图
     */
    public abstract View createContentView(Context context, Dialog dialog);

    /**
     * 视图已创建完毕时执行
     */
    public void onContentReady() {}

    public boolean isDialogShowing() {
        return dialog!=null && dialog.isShowing();
    }

    /**
     * 隐藏或消失
     *
     * @param hide 是否只是将对话框隐藏
     */
    public void hideOrDismiss(boolean hide) {
        // Hiding moves the sheet to STATE_HIDDEN, which is allowed because setHideable(true) was
        // set in onCreateDialog. The fragment stays added and the dismiss-request registration
        // stays in place.
        if (hide) {
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        } else {
            dismiss();
        }
    }
}
