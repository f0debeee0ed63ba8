/*
 * Shows a bottom-sheet menu with two horizontal rows of menu entries, an optional QR-code row and
 * a cancel row, and reports taps to an OnPicMenuItemClickListener. newInstance copies the caller's
 * MenuObject lists, createContentView inflates the layout and wires both RecyclerViews, and each
 * row's adapter holds MenuOptionItem copies built by toOptionItems. A tap on a row entry is mapped
 * back by id to a MenuObject of that same row, passed to the listener, and the dialog is
 * dismissed. The update, add and selection methods act only while the dialog is showing, and the
 * list updates also need the adapters built, so they must follow show and content creation.
 */
package com.alibaba.android.dingtalk.photoui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.photoui.impl.R;
import com.alibaba.android.dingtalk.photoui.utils.PhotoUtils;
import com.alibaba.android.dingtalkbase.dialog.sheetdialog.BaseBottomSheetFragment;
import com.alibaba.android.dingtalkbase.dialog.sheetdialog.MenuOptionsAdapter;
import com.alibaba.android.dingtalkbase.models.MenuOptionItem;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.base.util.ListUtils;
import com.alibaba.android.dingtalkui.rvcommon.AdapterListener;
import com.alibaba.android.dingtalkui.rvcommon.CommonAdapter;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PicOptionsMenuDialog extends BaseBottomSheetFragment implements View.OnClickListener {

    /**
     * Used both as the fragment tag when the dialog is added and as the log tag.
     */
    public static final String TAG = PicOptionsMenuDialog.class.getSimpleName();

    private RecyclerView highPriorityList;
    private RecyclerView lowPriorityList;
    /**
     * Source objects for each row; clicks are resolved against these lists, not the adapter's
     * converted items, so they must stay in step with what each adapter shows.
     */
    private List<MenuObject> highPriorityItems;
    private List<MenuObject> lowPriorityItems;

    private MenuOptionsAdapter highPriorityAdapter;
    private MenuOptionsAdapter lowPriorityAdapter;
    /**
     * Set by updateSelection and handed to the listener when the QR-code row is tapped; while it
     * is null that tap does nothing.
     */
    private MenuObject selectedItem;

    private RelativeLayout qrCodeLayout;
    private View topDivider;
    private View middleDivider;

    private OnPicMenuItemClickListener itemClickListener;

    /**
     * Stores its own copies of both lists, and a null or empty argument becomes an empty list, so
     * the row fields start non-null.
     */
    public static PicOptionsMenuDialog newInstance(List<MenuObject> highPriorityItems, List<MenuObject> lowPriorityItems) {
        PicOptionsMenuDialog dialog = new PicOptionsMenuDialog();
        dialog.highPriorityItems = new ArrayList<>();
        dialog.lowPriorityItems = new ArrayList<>();
        if (highPriorityItems != null && !highPriorityItems.isEmpty()) {
            dialog.highPriorityItems.addAll(highPriorityItems);
        }
        if (lowPriorityItems != null && !lowPriorityItems.isEmpty()) {
            dialog.lowPriorityItems.addAll(lowPriorityItems);
        }
        return dialog;
    }

    @Override
    public View createContentView(Context context, Dialog dialog) {
        View view = null;
        // Either layout is inflated without a parent, and the same ids are looked up in it; the QR
        // row, cancel row and both RecyclerViews are used without null checks, so each layout
        // needs them.
        if (com.alibaba.android.dingtalk.photoui.utils.PhotoUtils.isMenuV2Enabled()) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_options_menu_v2, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_options_menu, null);
        }

        qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        qrCodeLayout.setOnClickListener(this);

        topDivider = view.findViewById(R.id.top_divider);
        middleDivider = view.findViewById(R.id.middle_divider);

        highPriorityList = view.findViewById(R.id.rv_high_priority);
        lowPriorityList = view.findViewById(R.id.rv_low_priority);
        View cancel = view.findViewById(R.id.rl_cancel);
        cancel.setOnClickListener(this);
        // Must run after the lookups above, since it uses both list fields and, when rows are
        // hidden, middleDivider.
        initRecyclerViews();
        return view;
    }

    private void initRecyclerViews() {
        LinearLayoutManager highPriorityLayoutManager = new LinearLayoutManager(getContext());
        highPriorityLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        highPriorityList.setLayoutManager(highPriorityLayoutManager);
        // Adds 16dp of space to the right of every entry, the last one included.
        highPriorityList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = AndTools.dp2px(getContext(), 16.0F);
            }
        });
        highPriorityAdapter = new MenuOptionsAdapter(toOptionItems(highPriorityItems));
        // The adapter passes items as Object; the overrides cast to MenuOptionItem and call the
        // typed overloads of this same anonymous class, and a long press does nothing.
        highPriorityAdapter.setListener(new AdapterListener() {
            @Override
            public void onItemLongClick(CommonAdapter.ViewHolder holder, Object item) {
                onItemLongClick(holder, (MenuOptionItem) item);
            }

            @Override
            public void onItemClick(CommonAdapter.ViewHolder holder, Object item) {
                onItemClick(holder, (MenuOptionItem) item);
            }

            public void onItemClick(CommonAdapter.ViewHolder holder, MenuOptionItem item) {
                // Only this row's list is searched, so an id that exists only in the low-priority
                // row finds nothing here.
                handleItemClick(highPriorityItems, item);
            }

            public void onItemLongClick(CommonAdapter.ViewHolder holder, MenuOptionItem item) {

            }
        });
        highPriorityList.setAdapter(highPriorityAdapter);

        LinearLayoutManager lowPriorityLayoutManager = new LinearLayoutManager(getContext());
        lowPriorityLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        lowPriorityList.setLayoutManager(lowPriorityLayoutManager);
        lowPriorityList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = AndTools.dp2px(getContext(), 16.0F);
            }
        });
        lowPriorityAdapter = new MenuOptionsAdapter(toOptionItems(lowPriorityItems));
        lowPriorityAdapter.setListener(new AdapterListener() {
            @Override
            public void onItemLongClick(CommonAdapter.ViewHolder holder, Object item) {
                onItemLongClick(holder, (MenuOptionItem) item);
            }

            @Override
            public void onItemClick(CommonAdapter.ViewHolder holder, Object item) {
                onItemClick(holder, (MenuOptionItem) item);
            }

            public void onItemClick(CommonAdapter.ViewHolder holder, MenuOptionItem item) {
                handleItemClick(lowPriorityItems, item);
            }

            public void onItemLongClick(CommonAdapter.ViewHolder holder, MenuOptionItem item) {

            }
        });
        lowPriorityList.setAdapter(lowPriorityAdapter);

        // When the switch is on, an empty row is hidden, and the middle divider goes if either row
        // is empty; later item updates don't change these visibilities.
        if (PhotoUtils.shouldHideEmptyMenus()) {
            if (CollectionUtils.isEmpty(highPriorityItems)) {
                highPriorityList.setVisibility(View.GONE);
                middleDivider.setVisibility(View.GONE);
            }
            if (CollectionUtils.isEmpty(lowPriorityItems)) {
                lowPriorityList.setVisibility(View.GONE);
                middleDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Cancel always dismisses; a QR tap forwards selectedItem and dismisses only when a
        // listener is set, otherwise the dialog stays open.
        if (id == R.id.rl_cancel) {
            dismiss();

        } else if (id == R.id.ll_qr_code) {

            if (selectedItem == null) {
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onItemClick(selectedItem);
                dismiss();
            }
        }
    }

    public void show(FragmentActivity activity) {
        if (activity == null) {
            return;
        }

        try {
            // The Field lookups are stored in static fields, so they happen once for all instances
            // unless they throw.
            if (dismissedField == null) {
                dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            }

            // Sets the two DialogFragment flags that its own show sets, then adds the fragment
            // with commitAllowingStateLoss, which doesn't throw if the activity has already saved
            // its state.
            setBooleanField(dismissedField, false);
            if (shownByMeField == null) {
                shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            }

            setBooleanField(shownByMeField, true);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(this, TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Throwable ignored) {
            try {
                super.show(activity.getSupportFragmentManager(), TAG);
            } catch (Throwable e) {
                Log.e(TAG, "show: " + e.getMessage());
            }
        }

    }

    /**
     * Leaves the row unchanged when the dialog isn't showing, the adapter isn't built yet, or the
     * list is null or empty, so a row can't be emptied this way.
     */
    public void updateHighPriorityItems(List<MenuObject> items) {
        if (!isValidList(items) || highPriorityAdapter == null) {
            return;
        }

        if (highPriorityItems == null) {
            highPriorityItems = new ArrayList<>();
        }

        // Refilled in place from the argument, then converted again for the adapter.
        highPriorityItems.clear();
        highPriorityItems.addAll(items);
        highPriorityAdapter.setItems(toOptionItems(highPriorityItems));
    }

    public void updateLowPriorityItems(List<MenuObject> items) {
        if (!isValidList(items) || lowPriorityAdapter == null) {
            return;
        }

        if (lowPriorityItems == null) {
            lowPriorityItems = new ArrayList<>();
        }

        lowPriorityItems.clear();
        lowPriorityItems.addAll(items);
        lowPriorityAdapter.setItems(toOptionItems(lowPriorityItems));
    }

    /**
     * Appends one entry to the first row (highPriority) or the second, while the dialog shows.
     */
    public void addMenuObject(boolean highPriority, MenuObject item) {
        // Copying first matters: handing the row's own list to the update call would let its
        // clear() empty the list before addAll reads it, losing every entry.
        List<MenuObject> items = new ArrayList<>(highPriority ? highPriorityItems : lowPriorityItems);
        items.add(item);
        if (highPriority) {
            updateHighPriorityItems(items);
        } else {
            updateLowPriorityItems(items);
        }
    }

    /**
     * Does nothing while hidden; otherwise stores the item and shows both the QR row and the top
     * divider when isSelected is true, or hides both when it is false.
     */
    public void updateSelection(boolean isSelected, MenuObject selectedItem) {
        if (!isDialogShowing()) {
            return;
        }

        this.selectedItem = selectedItem;

        if (qrCodeLayout != null) {
            qrCodeLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        if (topDivider != null) {
            topDivider.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnItemClickListener(OnPicMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Each non-null MenuObject becomes one MenuOptionItem, and null entries are skipped, so the
     * result can be shorter; an Integer extra such as 48 gives height 48, while a null or String
     * extra gives 0.
     */
    private List<MenuOptionItem> toOptionItems(List<MenuObject> items) {
        if (items == null || items.isEmpty()) {
            return new ArrayList<>();
        }

        List<MenuOptionItem> optionItems = new ArrayList<>();
        for (MenuObject item : items) {
            if (item == null) {
                continue;
            }
            int height = 0;
            if (item.extra instanceof Integer) {
                height = (int) item.extra;
            }
            MenuOptionItem optionItem = new MenuOptionItem(
                    item.id, item.title, item.subTitle, height, item.payload);
            optionItems.add(optionItem);
        }
        return optionItems;
    }

    /**
     * A null item returns without dismissing; otherwise the dialog is dismissed even when there is
     * no listener or no matching id.
     */
    private void handleItemClick(List<MenuObject> items, MenuOptionItem item) {
        if (item == null) {
            return;
        }

        MenuObject menuObject = findItemById(items, item.id);
        if (itemClickListener != null && menuObject != null) {
            itemClickListener.onItemClick(menuObject);
        }
        dismiss();
    }

    /**
     * Returns the first entry with the id, so with duplicate ids the earlier one wins; null
     * entries are skipped.
     */
    private MenuObject findItemById(List<MenuObject> items, int id) {
        if (items == null || items.isEmpty()) {
            return null;
        }

        for (MenuObject item : items) {
            if (item != null && item.id == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * A null field is ignored, and setAccessible lets the private DialogFragment flags be written.
     */
    private void setBooleanField(Field field, boolean value) throws IllegalAccessException {
        if (field == null) {
            return;
        }

        field.setAccessible(true);
        // Field.set unboxes the Boolean into the primitive flag. It throws IllegalAccessException
        // if access is refused, which lands in show's fallback.
        field.set(PicOptionsMenuDialog.this, new Boolean(value));
    }

    /**
     * The main-thread check runs before the showing check, so it runs on every update call, even
     * while the dialog is hidden.
     */
    private boolean isValidList(List<MenuObject> items) {
        CommonUtils.throwExceptionNotMainThread();
        return isDialogShowing() && !ListUtils.isEmpty(items);
    }

    /**
     * Receives the original MenuObject, whether from a row tap or from the QR-code row.
     */
    public interface OnPicMenuItemClickListener {
        void onItemClick(MenuObject menuItem);
    }

    /**
     * Shared by all instances and filled in lazily by show.
     */
    private static Field dismissedField = null;
    private static Field shownByMeField = null;

}
