/*
 * Contract for a view that shows RealmAppModel apps as a dock on one screen of a paged layout. It
 * tracks a focus id, the number of apps and the column count. Apps can be added by id, at the end
 * or at a given position. Editing and drag modes can be toggled, and a capture listener is exposed
 * for the drag helper. Callers receive item touches, item changes and data changes through the two
 * nested listener interfaces.
 */
package com.alibaba.android.rimet.realm.view;

import android.view.MotionEvent;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.realm.model.RealmAppModel;

public interface IDockDrawerView {

    public static interface OnDataChangeListener{
        public void onDataChanged(boolean change);
    }

    /**
     * onItemTouch passes the raw MotionEvent along with the item's index and app; onItemChanged
     * reports adds and removes through two separate flags together with the index and the app.
     */
    public static interface OnItemEventListener {
        public void onItemTouch(int index, RealmAppModel app, MotionEvent ev);
        public void onItemChanged(boolean added, int index, boolean removed, RealmAppModel app);
    }

    public void setFocusId(long focusId);
    public long getFocusId();

    /**
     * 获取Dock显示在第几屏
     */
    public int getIndex();
    /**
     * 获取显示App的个数
     */
    public int getAppCount();

    /**
     * 设置显示App的列数
     * @param number 列数
     */
    public void setColumnCount(int number);

    public void setOnItemEventListener(OnItemEventListener onItemEventListener);
    public void setOnDataChangeListener(OnDataChangeListener listener);

    /**
     * addApp takes only an app id, while addAppAt also takes the position to insert at.
     */
    public void addApp(String appId);
    public void addAppAt(String appId, int pos);
    public boolean isAppSelectable(int position);
    /**
     * @deprecated 已经不用
     */
    @Deprecated
    public boolean isAppRemovable(int position);
    public boolean containsApp(String appId);

    /**
     * 设置编辑状态
     * @param editable false：不能编辑状态， true：可编辑状态
     */
    public void setEditable(boolean editable);

    /**
     * 配合拖拽功能
     * @param dragable true: 表示可拖拽
     */
    public void setDragEnabled(boolean dragable);
    /**
     * 获取配合拖拽的Listener
     */
    public DtViewGroupDragHelper.OnCaptureListener getCaptureListener();

    @Deprecated
    public void refresh();
    @Deprecated
    public void setEditMode(boolean editMode);

}
