/*
 * A full-width dialog pinned to the top of the screen, showing portals in a height-capped list
 * above a spacer and a half-transparent area. Tapping the spacer or the half-transparent area
 * dismisses the dialog and calls the stored dismiss listener. Picking a row forwards the portal to
 * the item listener, then dismisses. The constructor assigns its fields before building the views,
 * because view setup reads them.
 */
package com.alibaba.taurus.web.kit.work;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.taurus.android.web.kit.R;
import com.alibaba.taurus.web.core.utils.PortalItem;

import java.util.List;

/**
 * 工作台列表 Dialog
 */
public class WorkListDialog extends Dialog {
    private List<PortalItem> items;
    private MaxHeightRecyclerView recyclerView;
    private PortalItem selectedItem;
    /**
     * Spacer height in pixels, as passed by the caller.
     */
    private int emptyHeight = 0;
    private Context context;
    /**
     * A local copy of whatever was given to setOnDismissListener, so the tap handlers can call it
     * directly.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private OnProtalItemClickListerner itemClickListener;

    public interface OnProtalItemClickListerner{
        void onItemClick(PortalItem item);
    }

    /**
     * initViews reads items, selectedItem and emptyHeight, so the assignments above must come
     * first.
     */
    public WorkListDialog(@NonNull Context context, List<PortalItem> items, PortalItem selectedItem, int emptyHeight) {
        super(context,R.style.TransparentBgDialog);
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
        this.emptyHeight = emptyHeight;
        initViews();
        setupList(items, selectedItem);
    }

    public void setOnItemClickListener(OnProtalItemClickListerner listener){
        this.itemClickListener = listener;
    }

    private void initViews() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_work_list, null);
        // setContentView gives the view layout params. Reading them before this call would return
        // null, because inflation used no parent.
        setContentView(view);
        // 获取布局参数
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 设置dialog布局大小
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // Forces the content to the full screen width in pixels.
        view.setLayoutParams(layoutParams);
        // 获取 window
        Window window = getWindow();
        // Sets gravity on the window's attribute object so the dialog sits at the top.
        if(window != null) {
            // 获取到 WindowManager.LayoutParams
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // 设置重心为上
            windowParams.gravity = Gravity.TOP;
        }
        recyclerView =  view.findViewById(R.id.work_recycleview);
        // 空视图
        View emptyView = view.findViewById(R.id.dialog_work_list_vempty);
        // The spacer is given the caller's emptyHeight and fills its parent's width.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, emptyHeight));
        emptyView.setOnClickListener(v -> onEmptyClick(v));
        // 半透明
        View halfView = view.findViewById(R.id.view_half_transparent);
        halfView.setOnClickListener(v -> onHalfTransparentClick(v));
        setupList(items, selectedItem);
    }

    private void onEmptyClick(View v){
        // Both tap targets behave the same: the dialog closes and the stored listener, if any, is
        // told.
        dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss(this);
        }
    }

    private void onHalfTransparentClick(View v){
        dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss(this);
        }
    }

    /**
     * Each call builds a new layout manager and adapter. A row tap goes to the optional item
     * listener first, then the dialog dismisses.
     */
    private void setupList(List<PortalItem> items, PortalItem selectedItem) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        WorkAdapter adapter = new WorkAdapter(context, items, selectedItem);
        adapter.setItemClickListener(new WorkAdapter.WorkItemClickListerner() {
            @Override
            public void onItemClick(PortalItem portal) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(portal);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // The listener is registered with the base dialog and also kept locally for the tap
        // handlers.
        super.setOnDismissListener(listener);
        this.dismissListener = listener;
    }
}
