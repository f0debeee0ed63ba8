/*
 * Binds staff rows of a contact picker to ContactStaffSelectItemView rows and tracks which account
 * ids are selected. The constructor copies the selected ids from the external params into its own
 * set, but keeps the required and disabled lists as the same list objects. Each bind works out a
 * row status from the disabled, required and selected checks, in that order. Each click goes
 * through onStaffItemClick, which may change the selected set in multi-choose and then reports to
 * the OnStaffClickListener. Callers push state back in through setSelectedIdList, addDisabledIds,
 * setSupportMultiChoose and selectAllStaff, and each of these redraws rows.
 */
package com.alibaba.taurus.contactselect.components.stafflist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactStaffListAdapter extends BaseRecyclerAdapter {

  private List<String> requiredStaffIds; //必选人员列表
  private Set<String> selectedStaffIds; //已选中人员列表
  private List<String> disabledStaffIds; //不可选中人员列表
  private Context context;
  private String currentUnitCode;
  private int maxSelectCount;
  /**
   * Count of selected contacts as last given to setSelectedIdList. It caps selectAllStaff and
   * feeds the bind status check, and clicks here never change it.
   */
  private int selectedCount;
  private OnStaffClickListener staffClickListener;
  private boolean showDomainName = true; // 人员列表是否显示域名称
  private boolean enableSelectStaff; // 是否可选中人员
  private boolean supportMultiChoose; //支持多选
  private boolean selectMode; //选择模式

  //选择接口
  public interface OnStaffClickListener {
    /**
     * selectStatus is false when a multi-choose click removed the id or the staff is disabled. It
     * is true otherwise, including on every single-choose click.
     */
    void onStaffClick(View view, Staff staff, boolean selectStatus);
  }

  private ContactSelectExternalParams selectParams;

  @Override
  public void bindHolder(BaseHolder holder, int position) {
    StaffViewHolder staffViewHolder = (StaffViewHolder) holder;
    bindStaffViewHolder(staffViewHolder, position);
  }

  @Override
  public BaseHolder createHolder(ViewGroup parent, int viewType) {
    return createStaffViewHolder(parent, viewType);
  }

  public ContactStaffListAdapter(Context context, ContactSelectExternalParams selectParams) {
    super(context);
    this.context = context;
    this.selectParams = selectParams;
    this.requiredStaffIds = selectParams.requiredStaffList;//必选人员列表
    // A copy, so toggling rows never alters selectParams.selectedStaffList.
    this.selectedStaffIds = new HashSet<String>(selectParams.selectedStaffList); //已选中人员列表
    this.disabledStaffIds = selectParams.disableStaffList; //不可选人员列表
    this.maxSelectCount = selectParams.maxSelectCount; //最大选择人数
    this.selectMode = selectParams.isSelectMode;
    this.supportMultiChoose = selectParams.supportMultiChoose;
    this.enableSelectStaff = selectParams.enableSelectStaff;
  }

  public void setShowDomainName(boolean showDomainName) {
    this.showDomainName = showDomainName;
  }

  public void setCurrentUnitCode(String currentUnitCode) {

    this.currentUnitCode = currentUnitCode;
  }

  public StaffViewHolder createStaffViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_contact_staff, parent, false);
    StaffViewHolder viewHolder = new StaffViewHolder(view);
    return viewHolder;
  }

  public void bindStaffViewHolder(StaffViewHolder holder, int position) {
    Staff staff = (Staff) getItem(position);
    if (staff == null) {
      return;
    }

    // Disabled wins over required, and required wins over selected. With enableSelectStaff off,
    // every row shows disable. A selected id makes canSelectStaff false, so a selected row always
    // gets select whatever selectedCount is.
    String status = "disable";
    if (selectParams.enableSelectStaff) {
      status =
          isDisableStaff(staff)
              ? "disable"
              : isRequiredStaff(staff)
              ? "required"
              : isSelectedStaff(staff)
                  ? (!canSelectStaff(staff) || selectedCount < maxSelectCount)
                  ? "select"
                  : "unSelect"
                  : "unSelect";
    }

    // Single choose in select mode with selection enabled gets type 3, and every other row gets 4.
    // This repeats the holder constructor's choice with the flags as they are now, so a later
    // setSupportMultiChoose takes effect on the next bind.
    holder.itemWidget.setShowType(selectMode && enableSelectStaff && !supportMultiChoose ? 3 : 4);
    holder.itemWidget.setCurrentUnitCode(currentUnitCode);
    holder.itemWidget.setShowDomainName(showDomainName);
    holder.itemWidget.setDataFromPage(staff, status);
    // The listener keeps the position from this bind. The next bind of the row replaces the
    // listener.
    holder.itemView.setOnClickListener(view -> {
      onStaffItemClick(staff, position, view);
    });
  }

  /**
   * 点击事件
   */
  private void onStaffItemClick(final Staff staff, int position, View view) {
    // Required rows ignore clicks and never reach the listener.
    if (isRequiredStaff(staff)) {
      return;
    }
    boolean bSelected = true;

    // Only adding a new person is capped. An already selected row, or the current user during
    // message forward, skips the limit check. When the limit is hit, the tip is shown and the
    // listener is not called.
    if (!isSelectedStaff(staff)
            && !isCurrentUser(staff.getAccountId())
        && SelectOrgStaffUtil.isExceedSelectLimit(context, 1)) {
      SelectOrgStaffUtil.showExceedSelectLimitTips(view.getContext());
      return;
    }

      if (!isDisableStaff(staff)) {
        // In single choose the set is left unchanged and bSelected stays true, so the listener
        // alone decides what the pick means.
        if (supportMultiChoose) {
          if (selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
            bSelected = false;
            selectedStaffIds.remove(String.valueOf(staff.getAccountId()));
          } else {
            selectedStaffIds.add(String.valueOf(staff.getAccountId()));
            bSelected = true;
          }
          // The list may show a select-all header before the rows, so the whole list is redrawn
          // rather than the row at this item position.
          notifyDataSetChanged();
        }
      } else {
        ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
        bSelected = false;
      }

    if (staffClickListener != null) {
      staffClickListener.onStaffClick(view, staff, bSelected);
    }
  }

  /**
   * 转发时 禁止选中自己
   *
   * @param accountId 工号
   */
  private boolean isCurrentUser(String accountId) {
    // Outside the message forward scene nobody counts as the current user, so the limit check
    // applies to all unselected rows.
    if ("MESSAGE_FORWARD".equals(selectParams.selectScene)) {
      return LoginManager.getInstance().getAccessToken().equals(accountId);
    }
    return false;
  }

  /**
   * 是否是可选人员
   */
  private boolean canSelectStaff(Staff staff) {
    return !(isDisableStaff(staff) || isRequiredStaff(staff) || isSelectedStaff(staff));
  }

  /**
   * 是否是已选人员
   */
  private boolean isSelectedStaff(Staff staff) {
    return selectedStaffIds.contains(String.valueOf(staff.getAccountId()));
  }

  /**
   * 是否是禁用人员
   */
  private boolean isDisableStaff(Staff staff) {
    // Matches either an id in the disabled list or the staff's domain code in
    // selectParams.disableDomains.
    return null != disabledStaffIds && disabledStaffIds.contains(String.valueOf(staff.getAccountId())) ||
        selectParams.disableDomains.contains(staff.getDomainCode());
  }

  /**
   * 是否是必选人员,必选人员不可被取消
   */
  private boolean isRequiredStaff(Staff staff) {
    return null != requiredStaffIds && requiredStaffIds.contains(String.valueOf(staff.getAccountId()));
  }

  /**
   * With a max of 1 in single choose, this only clears the set and redraws. It stores no count.
   * Otherwise it replaces the set and redraws every row, with a range of 0 when there is no data.
   */
  public void setSelectedIdList(List<String> idList, int selectCount) {
    // 单选模式下直接清空
    if (maxSelectCount == 1 && !supportMultiChoose) {
      GDLogUtil.error("ContactSelect", "setSelectedIdList",
          "selectedContacts clear ");
      selectedStaffIds.clear();
      notifyDataSetChanged();
      return;
    }
    selectedCount = selectCount;
    selectedStaffIds.clear();
    selectedStaffIds.addAll(idList);
    notifyItemRangeChanged(0, isDataEmpty() ? 0 : getItemCount());
  }

  /**
   * disabledStaffIds is the list held by selectParams, so ids added here also appear in
   * selectParams.disableStaffList. Ids already present are skipped, and the list is redrawn even
   * for a null argument.
   */
  public void addDisabledIds(List<String> toBeDisableStaffList) {
    if (toBeDisableStaffList != null) {
      for (int i = 0; i < toBeDisableStaffList.size(); i++) {
        if (!this.disabledStaffIds.contains(toBeDisableStaffList.get(i))) {
          this.disabledStaffIds.add(toBeDisableStaffList.get(i));
        }
      }
    }
    notifyDataSetChanged();
  }

  public void setStaffClickListener(OnStaffClickListener listener) {
    this.staffClickListener = listener;
  }

  public class StaffViewHolder extends BaseHolder {

    ContactStaffSelectItemView itemWidget;

    StaffViewHolder(View itemView) {
      super(itemView);
      // The cast requires the root view of item_contact_staff to be a ContactStaffSelectItemView.
      this.itemWidget = (ContactStaffSelectItemView) itemView;
      int type;
      // Type 3 is for single-choose selectable rows, and 4 covers the rest. The type is set in
      // this constructor and set again on every bind.
      if (selectMode) {
        if (enableSelectStaff && !supportMultiChoose) {
          type = 3;
        } else {
          type = 4;
        }
      } else {
        type = 4;
      }
      itemWidget.setShowType(type);
    }
  }

  /**
   * Redraws because both the show type and click toggling depend on this flag.
   */
  public void setSupportMultiChoose(boolean supportMultiChoose) {
    this.supportMultiChoose = supportMultiChoose;
    notifyDataSetChanged();
  }

  /**
   * The loop counts newly added ids on top of selectedCount and stops at the cap.
   * Clearing removes only the ids of the loaded rows, and ids selected elsewhere stay.
   */
  public void selectAllStaff(boolean isAllSelected) {
    if (isAllSelected) {
      // Example: selectedCount 3, max 5, and four loaded rows, of which the first is already
      // selected. The first row adds nothing, the next two raise count to 5, and the loop stops
      // before the fourth. When selectedCount is already at the max, nothing is added.
      int count = selectedCount;
      if (count < maxSelectCount) {
        for (Staff staff : (List<Staff>) getDataList()) {
          if (selectedStaffIds.add(String.valueOf(staff.getAccountId()))) {
            count++;
          }
          if (count >= maxSelectCount) {
            break;
          }
        }
      }
    } else {
      for (Staff staff : (List<Staff>) getDataList()) {
        selectedStaffIds.remove(String.valueOf(staff.getAccountId()));
      }
    }
    notifyDataSetChanged();
  }
}
