/*
 * Shows a bottom sheet dialog that lists DtActionSheetItemBuilder rows in a vertical RecyclerView
 * and reports the tapped row's position to a DialogInterface.OnClickListener. The nested Builder
 * collects items, the click listener, cancelability and the cancel and dismiss listeners into
 * params. Its createFragment hands them to newInstance, which copies the items into the fragment.
 * createContentView builds the list and caps its height once it has been laid out. When the dialog
 * is shown, the listener set in onCreateView sets the sheet's peek height and fits the content to
 * the screen, and a row tap, a long press or a tap on the bottom view dismisses the sheet.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public class DtBottomSheetDialogV2Fragment extends DtBottomDialogFragment {
    private static final String TAG = "BottomSheet";
    // share of the screen height the sheet may take
    private static final float HEIGHT_RATIO = 1f;
    private List<DtActionSheetItemBuilder> items;
    private DialogInterface.OnClickListener clickListener;

    public static DtBottomSheetDialogV2Fragment newInstance(
            List<DtActionSheetItemBuilder> items,
            DialogInterface.OnClickListener listener,
            boolean cancelable,
            DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnDismissListener dismissListener) {
        DtBottomSheetDialogV2Fragment fragment = new DtBottomSheetDialogV2Fragment();
        fragment.setCancelable(cancelable);
        fragment.cancelListener = cancelListener;
        fragment.dismissListener = dismissListener;
        // Copies the caller's list into a new ArrayList, so later changes to that list do not
        // reach the fragment; a null list leaves the sheet with no rows.
        fragment.items = new ArrayList<>();
        fragment.clickListener = listener;
        if (items != null) {
            fragment.items.addAll(items);
        }
        return fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs the base cancel handling first, then the cancel listener given to newInstance.
        // Closing through dismiss(), as the row and bottom-view taps do, does not go through
        // onCancel, so this listener is not called then.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override protected View createContentView(Context context, final Dialog dialog) {
        // Upper bound for the list height: the screen height times the ratio, minus one divider
        // height and one item height. For example, with a 2000 px screen, a 1 px divider and a 56
        // px item, the list may be at most 1943 px tall.
        final float bottomMaxPercent = getResources().getDisplayMetrics().heightPixels * HEIGHT_RATIO
                - getResources().getDimension(R.dimen._ui_private_bottom_sheet_divider_height)
                - getResources().getDimension(R.dimen._ui_private_bottom_sheet_item_height);
        View root = LayoutInflater.from(context).inflate(R.layout._ui_private_action_sheet_content_layout, null);
        final RecyclerView recyclerView = root.findViewById(R.id.recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Posted so it runs after the list has been laid out and getHeight returns its real
        // height; the list then keeps that height or shrinks to the bound, whichever is smaller.
        recyclerView.post(new Runnable() {
            @Override public void run() {
                float recyclerViewHeight = Math.min(recyclerView.getHeight(), bottomMaxPercent);
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                if (layoutParams != null) {
                    // The float bound is truncated to whole pixels, e.g. 1943.6 becomes 1943.
                    layoutParams.height = (int) recyclerViewHeight;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DtBottomSheetDialogAdapter adapter = new DtBottomSheetDialogAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A tap and a long press behave the same: both pass the row's adapter position as the
        // "which" argument, with the dialog given to createContentView, and then dismiss the
        // sheet.
        adapter.setListener2(new AdapterListener<DtActionSheetItemBuilder>() {
            @Override public void onItemClick(CommonAdapter.ViewHolder holder, DtActionSheetItemBuilder item) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, holder.getAdapterPosition());
                }
                DtBottomSheetDialogV2Fragment.this.dismiss();
            }

            @Override public void onItemLongClick(CommonAdapter.ViewHolder holder, DtActionSheetItemBuilder item) {
                if (clickListener != null) {
                    clickListener.onClick(dialog, holder.getAdapterPosition());
                }
                DtBottomSheetDialogV2Fragment.this.dismiss();
            }
        });
        // Tapping the bottom view closes the sheet with dismiss(), so the cancel listener is not
        // called.
        root.findViewById(R.id.v_bottom).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DtBottomSheetDialogV2Fragment.this.dismiss();
            }
        });
        return root;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // When the dialog is shown, contentView's parent is taken as the bottom sheet container;
        // any exception there, such as a null contentView, is printed and the sheet keeps its
        // default sizing.
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        View bottomSheet = (View) contentView.getParent();
                        applyPeekHeight(bottomSheet);
                        // fitContentHeight receives contentView itself, not its parent, so the
                        // content is resized while the parent only gets the peek height.
                        fitContentHeight(contentView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void applyPeekHeight(View bottomSheet) {
        if (bottomSheet == null) {
            return;
        }
        // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout params
        // carry no BottomSheetBehavior; onShow catches it.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // A peek height equal to the full screen share means the collapsed sheet already shows up
        // to that many pixels of content.
        int peekHeight = (int) (getResources().getDisplayMetrics().heightPixels * HEIGHT_RATIO);
        bottomSheetBehavior.setPeekHeight(peekHeight);
    }

    /**
     * Measures the view at the screen width with no height limit to get its natural height, then caps it at the screen
     * share. For example, 2400 px of content on a 2000 px screen at ratio 1 ends up 2000 px tall.
     * If the layout params are null, the exception is caught in onShow.
     */
    private void fitContentHeight(View bottomSheet) {
        if (bottomSheet == null) {
            return;
        }
        int widthMeasureSpec =  View.MeasureSpec.makeMeasureSpec(
                getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomSheet.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = bottomSheet.getMeasuredHeight();
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * HEIGHT_RATIO);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = Math.min(maxHeight, measuredHeight);
        bottomSheet.setLayoutParams(layoutParams);
    }

    /**
     * Keeps its settings in params and creates the fragment through createFragment, registered
     * under the tag "BottomSheet".
     */
    public static class Builder extends BaseBuilder<Builder> {

        public Builder(@NonNull Context context, FragmentManager childManager) {
            params = new CommonDialogParams(context, childManager);
        }

        @Override protected DialogFragment createFragment() {
            // newInstance copies the items, so later setItems calls do not change a fragment that
            // was already created.
            fragment = DtBottomSheetDialogV2Fragment.newInstance(getItems(), getItemListener(), isCancelable(), getOnCancelListener(), getOnDismissListener());
            return fragment;
        }

        @Override protected String getFragmentTag() {
            return TAG;
        }

        /**
         * Equivalent to setItems followed by setItemListener.
         */
        public Builder setItemsWithListener(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener) {
            setItems(items);
            setItemListener(listener);
            return this;
        }

        public Builder setItems(List<DtActionSheetItemBuilder> items) {
            // Creates the list on first use, then replaces its contents; passing null leaves an
            // empty list, so the sheet shows no rows.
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



        final DialogInterface.OnClickListener getItemListener() {
            return params.actionListener;
        }

        public Builder setItemListener(DialogInterface.OnClickListener actionListener) {
            params.actionListener = actionListener;
            return this;
        }


    }
}
