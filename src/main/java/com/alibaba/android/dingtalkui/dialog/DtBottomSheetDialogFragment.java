/*
 * Shows action-sheet items in a vertical RecyclerView inside a bottom sheet. newInstance copies
 * the items and stores the listeners, and createContentView builds the list. A click or long click
 * on a clickable item calls the click listener with the row position, then the deprecated result
 * listener with the item, then dismisses. When the dialog shows, the sheet's peek height is set to
 * 60% of screen height and the list's height is capped at that value, so shorter lists keep their
 * natural height. The Builder keeps items and listener in CommonDialogParams and passes them to
 * newInstance.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.DingUIContactInterface;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class DtBottomSheetDialogFragment extends DtBottomDialogFragment {
    private static final String DIALOG_TAG = "BottomSheet";
    /**
     * A private copy made in newInstance; it is cleared and nulled in onDestroy when the release
     * flag is set.
     */
    private List<DtActionSheetItemBuilder> items;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Used for both the peek height and the list's maximum height; on a 2000 px tall screen both
     * are 1200 px.
     */
    private static final float PEEK_HEIGHT_RATIO = 0.6f;

    /**
     * get a new instance of Bottom SheetDialogFragment
     *
     * @param items        the items of the sheet dialog
     * @param listener     the click listener for the dialog
     * @param cancelable   cancelable
     * @param cancelListener 取消事件
     * @param dismissListener 关闭事件
     */
    public static DtBottomSheetDialogFragment newInstance(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener,
                                                          boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                                                          DialogInterface.OnDismissListener dismissListener) {
        DtBottomSheetDialogFragment dialog = new DtBottomSheetDialogFragment();
        dialog.setCancelable(cancelable);
        dialog.cancelListener = cancelListener;
        dialog.dismissListener = dismissListener;
        // Copying detaches the fragment from later edits to the caller's list; null items give an
        // empty sheet.
        dialog.items = new ArrayList<DtActionSheetItemBuilder>();
        dialog.clickListener = listener;
        if (items != null) {
            dialog.items.addAll(items);
        }
        return dialog;
    }

    @Deprecated
    public static DtBottomSheetDialogFragment newInstance(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener, boolean cancelable, OnDialogCancelListener cancelListener) {
        DtBottomSheetDialogFragment dialog = new DtBottomSheetDialogFragment();
        dialog.setCancelable(cancelable);
        dialog.cancelListener2 = cancelListener;
        dialog.items = new ArrayList<DtActionSheetItemBuilder>();
        dialog.clickListener = listener;
        if (items != null) {
            dialog.items.addAll(items);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // After the base handling, the deprecated listener is called first, then cancelListener
        // with the same dialog.
        super.onCancel(dialog);
        if (cancelListener2 != null) {
            cancelListener2.onCancel2();
        }
        if (cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    protected View createContentView(Context context, final Dialog dialog) {
        // The list is built in code instead of inflated, using the fragment's context rather than
        // the context argument.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DtBottomSheetDialogAdapter adapter = new DtBottomSheetDialogAdapter(items);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // The dialog parameter is captured (hence final) so both handlers can report to it and
        // dismiss it.
        adapter.setListener2(new AdapterListener<DtActionSheetItemBuilder>() {
            @Override
            public void onItemClick(CommonAdapter.ViewHolder holder, DtActionSheetItemBuilder item) {
                if (clickListener != null) {
                    // getAdapterPosition is RecyclerView.NO_POSITION (-1) if the row is no longer
                    // bound to an adapter position.
                    clickListener.onClick(dialog, holder.getAdapterPosition());
                }
                if (resultListener != null) {
                    resultListener.onResult(item);
                }
                // Dismissal comes after both callbacks, so they run while the dialog is still
                // showing.
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(CommonAdapter.ViewHolder holder, DtActionSheetItemBuilder item) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, holder.getAdapterPosition());
                }
                if (resultListener != null) {
                    resultListener.onResult(item);
                }
                dialog.dismiss();
            }
        });
        return recyclerView;
    }

    @Deprecated
    private OnDialogCancelListener cancelListener2;
    @Deprecated
    private IDialogResultListener<DtActionSheetItemBuilder> resultListener;


    // 选择的回调
    @Deprecated
    public interface IDialogResultListener<T> {
        void onResult(T value);
    }


    // 取消的回调
    @Deprecated
    public interface OnDialogCancelListener {
        void onCancel2();
    }

    @Deprecated
    public void setResultListener(IDialogResultListener<DtActionSheetItemBuilder> resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizing is hooked to the show event, because the bottom-sheet container and its behaviour
        // exist only once the dialog is shown.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        // contentView 父容器 CoordinatorLayout$LayoutPrams
                        // peekHeight 应用于 CoordinatorLayout$LayoutPrams
                        View bottomSheet = (View) contentView.getParent();
                        applyPeekHeight(bottomSheet);
                        fitContentHeight(contentView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The fields are released only when the global flag is set; otherwise they stay referenced
        // until the fragment itself is collected.
        if(DingUIContactInterface.getInstance().isReleaseOnDestroy()){
            clickListener = null;
            cancelListener2 = null;
            resultListener = null;
            if(items != null){
                items.clear();
                items = null;
            }
        }

    }

    /**
     * 修改弹窗 PeekHeight为屏幕高度的 60%
     */
    private void applyPeekHeight(View bottomSheet) {
        if (bottomSheet == null) {
            return;
        }
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The int cast truncates: a 1999 px screen gives 1199.4, so the peek height is 1199.
        int peekHeight = (int) (screenHeight * PEEK_HEIGHT_RATIO);
        behavior.setPeekHeight(peekHeight);
    }

    /**
     * 当内容小于60%时，内容自适应高度
     */
    private void fitContentHeight(View contentView) {
        if (contentView == null) {
            return;
        }

        // 使用尺寸不受约束的测量规格
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // 测量内容区域的自然高度
        contentView.measure(widthSpec, heightSpec);
        int contentHeight = contentView.getMeasuredHeight();

        // 计算60%屏幕高度的最大值
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int maxHeight = (int) (screenHeight * PEEK_HEIGHT_RATIO);

        // 动态设置内容区域的 LayoutParams
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // With a 2000 px screen, an 800 px list keeps 800, while a 1500 px list is capped at 1200
        // and scrolls inside it.
        layoutParams.height = Math.min(maxHeight, contentHeight);
        contentView.setLayoutParams(layoutParams);
    }

    public static class Builder extends BaseBuilder<Builder> {

        public Builder(Context context, FragmentManager manager) {
            // This builder creates its own CommonDialogParams instead of passing context and
            // manager to a super constructor.
            this.params = new CommonDialogParams(context, manager);
        }

        public Builder setActions(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener) {
            setItems(items);
            setListener(listener);
            return this;
        }

        public Builder setItems(List<DtActionSheetItemBuilder> items) {
            // The list is created on first use and its contents replaced on each call; null items
            // leave it empty.
            if (params.actionSheetItems == null) {
                params.actionSheetItems = new ArrayList<>();
            }
            params.actionSheetItems.clear();
            if (items != null) {
                params.actionSheetItems.addAll(items);
            }
            return this;
        }

        final List<DtActionSheetItemBuilder> getItems() {
            return params.actionSheetItems;
        }

        final DialogInterface.OnClickListener getListener() {
            return params.actionListener;
        }

        public Builder setListener(DialogInterface.OnClickListener listener) {
            params.actionListener = listener;
            return this;
        }

        @Override
        protected DialogFragment createFragment() {
            // Stored in the builder's fragment field as well as returned.
            fragment = newInstance(getItems(), getListener(), isCancelable(), getOnCancelListener(), getOnDismissListener());
            return fragment;
        }

        @Override
        protected String getFragmentTag() {
            return DIALOG_TAG;
        }
    }
}
