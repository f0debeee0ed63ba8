/*
 * Builds and shows a bottom-sheet dialog of action items. A Builder fills a TaurusActionSheet with
 * a header, items, a click listener and a layout manager under a tag. show() looks up a fragment
 * by the prefixed tag and creates an ActionSheet with those settings only when none exists. It
 * also stops for a destroyed host, a tag held by another fragment type, a sheet already added, or
 * saved fragment state. ActionSheet inflates a container, adds the header view and asks each item
 * for its view. It wires clicks and lets the layout manager arrange the item views inside a
 * container it creates. A click goes to the item's own listener if it has one, else the sheet
 * listener, and then dismisses the sheet.
 */
package com.alibaba.dinggov.ui.actionsheet;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.dinggov.ui.actionsheet.header.BaseHeaderItem;
import com.alibaba.dinggov.ui.actionsheet.header.NormalHeaderItem;
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem;
import com.alibaba.dinggov.ui.actionsheet.layout.ActionLayoutManger;
import com.alibaba.dinggov.ui.actionsheet.layout.LinearActionLayoutManager;
import com.alibaba.dinggov.uikit.R;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;

import java.util.ArrayList;
import java.util.List;

public class TaurusActionSheet {
    /**
     * A tag "share" becomes "TaurusActionSheet_share", keeping sheet tags apart from other
     * fragment tags.
     */
    private static final String TAG_PREFIX = "TaurusActionSheet_";
    //region 数据
    private final String sheetTag;
    private OnItemClickListener itemClickListener;
    private BaseHeaderItem headerItem;
    /**
     * Handed to ActionSheet by reference, so the builder and the fragment share this same list.
     */
    private ArrayList<BaseActionItem> actionItems;
    /**
     * Linear by default; if the builder sets null, show skips it and ActionSheet keeps its own
     * linear default.
     */
    private ActionLayoutManger layoutManager = new LinearActionLayoutManager();
    //endregion

    private TaurusActionSheet(String tag) {
        sheetTag = TaurusActionSheet.TAG_PREFIX + tag;
        this.actionItems = new ArrayList<>();
    }

    /**
     * 显示
     */
    public void show(FragmentActivity activity) {

        //如果activity已经被销毁，就不再进行任何操作
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            GDLogUtil.debug("TaurusActionSheet", sheetTag, "Host of dialog has destroyed, don't call TaurusActionSheet.show() any more!");
            return;
        }

        // An existing sheet under this tag is reused as is, with the header, listener and layout
        // manager it was first given.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(sheetTag);

        //如果tag被其它类型的dialog占用了，直接返回
        if (fragment != null && !(fragment instanceof ActionSheet)) {
            GDLogUtil.debug("TaurusActionSheet", sheetTag, "dialog is not ActionSheet!");
            return;
        }

        //如果fragment等于空（说明时第一次显示），就把需要的参数传进去
        if (fragment == null) {
            fragment = new ActionSheet();
            if (headerItem != null) {
                ((ActionSheet) fragment).setHeader(headerItem);
            }
            if (actionItems != null) {
                ((ActionSheet) fragment).setActionItems(actionItems);
            }
            if (itemClickListener != null) {
                ((ActionSheet) fragment).setItemClickListener(itemClickListener);
            }
            if (layoutManager != null) {
                ((ActionSheet) fragment).setLayoutManager(layoutManager);
            }
        }

        //已经被添加过，不能再添加
        if (fragment.isAdded()) {
            // Only a fragment found by tag can already be added, so calling show again while the
            // sheet is up does nothing.
            GDLogUtil.debug("TaurusActionSheet", sheetTag, "ActionSheet has been added, so ignore TaurusActionSheet.show() this time!");
            return;
        }


        //activity已经不在前台或者被销毁，就不要进行显示了
        if (activity.getSupportFragmentManager().isStateSaved() || activity.getSupportFragmentManager().isDestroyed()) {
            // Committing the dialog transaction after state is saved would throw, so the call is
            // skipped instead.
            GDLogUtil.debug("TaurusActionSheet", sheetTag, "activity has been Destroyed, so ignore TaurusActionSheet.show() this time!");
            return;
        }


        ((ActionSheet) fragment).show(activity.getSupportFragmentManager(), sheetTag);
    }

    /**
     * 隐藏
     */
    public void dismiss(FragmentActivity activity) {
        // Same host-lifecycle guard as show.
        if (!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            return;
        }

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(sheetTag);
        // instanceof is false for null, so a missing sheet is a no-op; any DialogFragment under
        // the tag is dismissed, not only an ActionSheet.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    public static class Builder {
        /**
         * One sheet per builder; build returns this same instance, so setters called after build
         * still change it.
         */
        private TaurusActionSheet sheet;

        public Builder(String tag) {
            sheet = new TaurusActionSheet(tag);
        }

        public Builder setHeaderTitle(String title) {
            // Replaces any header set before; whichever of setHeaderTitle or setHeader runs last
            // wins.
            sheet.headerItem = NormalHeaderItem.create(title);
            return this;
        }

        public Builder setHeader(BaseHeaderItem header) {
            sheet.headerItem = header;
            return this;
        }

        public Builder setLayoutManager(ActionLayoutManger layoutManager) {
            sheet.layoutManager = layoutManager;
            return this;
        }

        public Builder addItem(BaseActionItem item) {
            sheet.actionItems.add(item);
            return this;
        }

        public Builder addItems(List<BaseActionItem> items) {
            // Items are appended after any already added; a null list throws.
            sheet.actionItems.addAll(items);
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener listener) {
            sheet.itemClickListener = listener;
            return this;
        }

        public TaurusActionSheet build() {
            return sheet;
        }
    }

    /**
     * 真正显示的actionsheet
     */
    public static class ActionSheet extends DialogFragment {
        /**
         * Defaults below apply when show never calls a setter, for example when no header was set.
         */
        private BaseHeaderItem header;
        private OnItemClickListener itemClickListener;
        private ArrayList<BaseActionItem> actionItems = new ArrayList<>();
        private ActionLayoutManger layoutManager = new LinearActionLayoutManager();

        public void setHeader(BaseHeaderItem header) {
            this.header = header;
        }

        public void setActionItems(ArrayList<BaseActionItem> actionItems) {
            this.actionItems = actionItems;
        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setLayoutManager(ActionLayoutManger layoutManager) {
            this.layoutManager = layoutManager;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();
            // Style changes are skipped if the dialog has no window.
            if (window != null) {
                // 去掉系统默认的padding
                window.getDecorView().setPadding(0, 0, 0, 0);
                // 使Dialog无边框
                window.setBackgroundDrawable(new ColorDrawable(0));
                //设置dialog的大小与位置
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Full width, content height, anchored to the bottom, with the input-method slide
                // animation.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(layoutParams);
            }
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Not attached here; the dialog fragment installs the returned view itself.
            View containerView = inflater.inflate(R.layout.layout_action_sheet_container, container, false);

            //1. 添加header
            ViewGroup headerContainer = containerView.findViewById(R.id.fl_header);
            // Header height is in dp: 48 becomes dpToPx(48), while 0 or less falls back to wrap
            // content.
            if (header != null) {
                headerContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        header.getHeight() > 0 ? AndroidUtil.dpToPx(getContext(), header.getHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT
                );
                headerContainer.addView(header.onCreateView(getContext(), headerContainer), layoutParams);
            } else {
                headerContainer.setVisibility(View.GONE);
            }

            //2. 添加主体部分


            ViewGroup container1 = layoutManager.onContainerCreate(getContext());
            //region 2.1 拼装item
            List<View> views = new ArrayList<>();
            // Views are built in list order with index i, which the item receives for layout and
            // the click handler receives as the position.
            for (int i = 0; i < actionItems.size(); i++) {
                BaseActionItem item = actionItems.get(i);

                // An unsupported item is only logged; its view is still built and laid out.
                if (!item.support(layoutManager)) {
                    GDLogUtil.error("TaurusActionSheet", "TaurusActionSheet", "item " + item.getClass().getSimpleName() + "is not support " + layoutManager.getClass().getSimpleName() + ", please check your usage of TaurusActionSheet!");
                }
                View view = item.onCreateView(getContext(), container1, layoutManager, i);

                if (item.isClickable()) {
                    // The loop counter changes, so a final copy is needed for the lambda to
                    // capture.
                    final int finalI = i;
                    view.setOnClickListener(v -> handleItemClick(item, finalI, v));
                }
                // Non-clickable items are still added and laid out, just without a listener.
                views.add(view);
            }
            //endregion

            //region 2.2 把item放到layout里面, 并放入到容器中
            layoutManager.onLayoutChildren(getContext(), container1, views);
            ((ViewGroup) containerView).addView(container1);
            //endregion

            return containerView;
        }


        /**
         * The item's own listener takes precedence over the sheet-wide one, and the sheet is
         * dismissed after any click, even with no listener set.
         */
        private void handleItemClick(BaseActionItem item, int index, View v) {
            if (item.getOnItemClickListener() != null) {
                item.getOnItemClickListener().onClick(v, item.getTag(), index);
            } else if (itemClickListener != null) {
                itemClickListener.onClick(v, item.getTag(), index);
            }
            dismiss();
        }
    }
}
