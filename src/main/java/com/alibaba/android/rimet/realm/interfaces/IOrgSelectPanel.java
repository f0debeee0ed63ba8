/*
 * Declares a selectable organization panel. Callers register item-click and animation listeners,
 * set the maximum selection count and the select mode, and embed the view from getView.
 * OnOrgChangedListener reports moves between organizations.
 */
package com.alibaba.android.rimet.realm.interfaces;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

public interface IOrgSelectPanel {


  /**
   * 向Panel中添加一个OnItemClickListener
   */
  void addOnItemClickListener(OnItemClickListener listener);

  /**
   * 从Panel中移除一个OnItemClickListener
   */
  void removeOnItemClickListener(OnItemClickListener listener);

  /**
   * 向动画添加一个AnimatorListenerAdapter
   */
  void addAnimatorListener(AnimatorListenerAdapter listener);

  /**
   * 从动画移除一个AnimatorListenerAdapter
   */
  void removeAnimatorListener(AnimatorListenerAdapter listener);

  /**
   * 设置最大可选元素个数
   */
  void setMaxSelectCount(int count);

  /**
   * 获得要显示的View
   */
  View getView();


  /**
   * 设置选择模式
   */
  void setSelectMode(int selectMode);


  /**
   * 点击逻辑
   */
  interface OnItemClickListener {
    /**
     * The callback receives both the clicked view and the item's adapter position.
     */
    void onItemClick(View view, int adapterPosition);
  }



  /**
   * 当顶部组织变化时，调用该方法
   */
  interface OnOrgChangedListener{
    void onOrgChanged(boolean hasUpDir, long parentOrgId);
    void onOrgIdChanged(long newOrgId);
  }
}
