package com.alibaba.android.dingtalkbase.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored dialog that shows a grid of action menus, closes itself after any item is
 * tapped, and shows a title only when header text is set.
 */
public class ActionMenuGridDialog extends DDDialog {
    private TextView titleView;
    private GridView gridView;
    private ActionMenuGridAdapter adapter;
    private OnActionMenuClickListener listener;
    private String headerText;
    private List<ActionMenuWrapper> menus;
    private Context context;
    private Integer columnCount;
    private int[] contentPadding;

    public ActionMenuGridDialog(Context context) {
        super(context, R.style.ddBottomFloatDialog);
        this.context = context;
        menus = new ArrayList<>();
        // The adapter keeps this same list instance, so setMenus fills it in place rather than
        // replacing the field.
        adapter = new ActionMenuGridAdapter(this.context, menus);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_action_menu_grid_dialog);
        // Runs after setContentView, so the window is full width, only as tall as its content, and
        // pinned to the bottom edge.
        applyWindowLayout();
        bindViews();
        bindListeners();
        refreshViews();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.ddBottomDialogAnimStyle);
        }
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        gridView = (GridView) findViewById(R.id.gv_content);
    }

    private void bindListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position is the item's index in the menus list. The listener runs before
                    // dismiss, so the dialog is still showing when it is called.
                    listener.onMenuClick(ActionMenuGridDialog.this, position);
                }
                dismiss();
            }
        });
    }

    private void refreshViews() {
        // update title
        if (TextUtils.isEmpty(headerText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(headerText);
        }

        // update content view
        if (columnCount != null) {
            gridView.setNumColumns(columnCount);
        }
        if (contentPadding != null) {
            gridView.setPadding(contentPadding[0], contentPadding[1], contentPadding[2], contentPadding[3]);
        }
        gridView.setAdapter(adapter);
    }

    /**
     * set action menu column count
     *
     * @param columnCount the column count to show
     */
    public void setColumnCount(int columnCount) {
        // gridView is bound only in onCreate, so the value is kept and applied there when the
        // dialog has not been shown yet.
        this.columnCount = columnCount;
        if (gridView != null) {
            gridView.setNumColumns(columnCount);
        }
    }

    /**
     * set dialog header text
     *
     * @param headerText the text to show
     */
    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * @param left the left padding
     * @param top the top padding
     * @param right the right padding
     * @param bottom the bottom padding
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        this.contentPadding = new int[]{left, top, right, bottom};
        if (gridView != null) {
            gridView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * apply a menu data to show in dialog
     * @param menus the menu data to show
     */
    public void setMenus(List<ActionMenuWrapper> menus) {
        // A null or empty list leaves the dialog with no items. Any other list is copied into the
        // list the adapter holds.
        this.menus.clear();
        if (!CollectionUtils.isEmpty(menus)) {
            this.menus.addAll(menus);
        }
    }

    /**
     * set the action menu click listener
     *
     * @param listener the action menu click listener
     */
    public void setListener(OnActionMenuClickListener listener) {
        this.listener = listener;
    }
}
