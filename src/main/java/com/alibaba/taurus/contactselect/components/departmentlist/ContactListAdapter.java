/*
 * Renders one RecyclerView list for the contact picker that mixes department rows, staff rows and
 * spacer dividers, and keeps its own copy of the selected department codes and staff account ids.
 * Each MixItemInfo's type picks the holder in onCreateViewHolder. The holders then read the
 * adapter's selection sets and the required, disabled, limit and multi-choose rules from
 * ContactSelectExternalParams to draw each row's state and to handle taps. Taps change the local
 * sets only in multi-choose mode and are forwarded to the department, lower-level or staff
 * listeners. updateOrgSelection and setSelectedStaffIds let the caller push the selection back and
 * redraw.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.stafflist.ContactStaffListAdapter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.widget.ContactStaffSelectItemView;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 部门和人员混合展示的adapter
 */
public class ContactListAdapter extends BaseRecyclerAdapter<ContactListAdapter.MixItemInfo, BaseHolder> {

    private ContactDepartmentListAdapter.OnDepartmentClickListener departmentClickListener;
    private ContactDepartmentListAdapter.OnDepartmentLowerLevelClickListener departmentLowerLevelClickListener;
    /**
     * Replaced by updateOrgSelection, reset to 0 by a single-choice staff tap, and compared with
     * maxSelectCount when a department row is bound.
     */
    private int selectedOrgCount;
    /**
     * Set only by setSelectedStaffIds in multi-choose mode, and compared with maxSelectCount when
     * a staff row is bound.
     */
    private int selectedStaffCount;
    /**
     * Codes of the checked departments. They are seeded from params, replaced by
     * updateOrgSelection and toggled by multi-choose taps. They also stop a tap from drilling into
     * a department that is already checked.
     */
    private List<String> selectedOrgCodes = new ArrayList<>();
    /**
     * Staff account ids kept as strings, because rows compare them against
     * String.valueOf(staff.getAccountId()).
     */
    private Set<String> selectedStaffIds;
    /**
     * Handed to every staff row each time it is bound.
     */
    private String currentUnitCode;

    /// 一些配置参数
    private List<String> requiredOrgCodes, disableOrgCodes;
    private boolean enableSelectOrg, supportMultiChoose;
    private int maxSelectCount;
    ContactSelectExternalParams params;

    private ContactStaffListAdapter.OnStaffClickListener staffClickListener;

    /**
     * Passed to each staff row on bind; rows show the domain name unless the caller turns it off.
     */
    private boolean showDomainName = true;
    private ContactSelectExternalParams initParams;

    public void setShowDomainName(boolean showDomainName) {
        this.showDomainName = showDomainName;
    }

    public void setStaffClickListener(ContactStaffListAdapter.OnStaffClickListener staffClickListener) {
        this.staffClickListener = staffClickListener;
    }

    public void setCurrentUnitCode(String currentUnitCode) {
        this.currentUnitCode = currentUnitCode;
    }

    public void setDepartmentClickListener(ContactDepartmentListAdapter.OnDepartmentClickListener departmentClickListener) {
        this.departmentClickListener = departmentClickListener;
    }

    public void setDepartmentLowerLevelClickListener(ContactDepartmentListAdapter.OnDepartmentLowerLevelClickListener departmentLowerLevelClickListener) {
        this.departmentLowerLevelClickListener = departmentLowerLevelClickListener;
    }

    /**
     * Copies the selected org codes and staff ids into the adapter's own collections, so later
     * toggles here leave externalParams' lists untouched. selectedOrgList and selectedStaffList
     * must be non-null, because addAll and the HashSet constructor throw on null.
     */
    public ContactListAdapter(Context context, ContactSelectExternalParams externalParams) {
        super(context);
        this.params = externalParams;
        // params and initParams refer to the same object; the holders read both.
        initParams = externalParams;
        this.requiredOrgCodes = externalParams.requiredOrgList;
        this.disableOrgCodes = externalParams.disableOrgList;
        this.enableSelectOrg = externalParams.enableSelectOrg;
        this.maxSelectCount = externalParams.maxSelectCount;
        this.supportMultiChoose = externalParams.supportMultiChoose;
        this.selectedOrgCodes.addAll(externalParams.selectedOrgList);
        selectedStaffIds = new HashSet<>(externalParams.selectedStaffList);
    }

    /**
     * Rebuilds the code list from the given organizations, so duplicates or stale codes from
     * earlier taps are dropped, then redraws every row.
     */
    public void updateOrgSelection(List<Organization> selectedOrgCodes, int selectedOrgCount) {
        this.selectedOrgCount = selectedOrgCount;
        this.selectedOrgCodes.clear();
        for (Organization o : selectedOrgCodes) {
            this.selectedOrgCodes.add(o.getCode());
        }
        this.notifyDataSetChanged();
    }

    /**
     * In single-choice mode with a limit of 1, the given ids and count are ignored: the set is
     * only emptied, and no redraw is requested here. Otherwise the set and the count are replaced
     * and all rows redraw.
     */
    public void setSelectedStaffIds(List<String> selectedStaffIds, int selectedStaffCount) {
        if (maxSelectCount == 1 && !params.supportMultiChoose) {
            GDLogUtil.e("ContactSelect", "setSelectedIdList", "selectedContacts clear ");
            this.selectedStaffIds.clear();
        } else {
            this.selectedStaffCount = selectedStaffCount;
            this.selectedStaffIds.clear();
            this.selectedStaffIds.addAll(selectedStaffIds);
            this.notifyDataSetChanged();
        }
    }

    /**
     * One list entry holding either an organization or a staff member; its type drives
     * getItemViewType.
     */
    static class MixItemInfo {
        /**
         * Left at the int default of 0; onCreateViewHolder treats any type other than 1 or 2 as a
         * divider.
         */
        static int TYPE_UNKNOWN;
        static int TYPE_DEPARTMENT = 1;
        static int TYPE_STAFF = 2;
        public Organization organization;
        public Staff staff;

        public MixItemInfo() {
        }

        public MixItemInfo(Staff staff) {
            this.staff = staff;
        }

        public MixItemInfo(Organization organization) {
            this.organization = organization;
        }

        /**
         * Organization takes precedence, so an entry holding both is drawn as a department. An
         * entry holding neither becomes TYPE_UNKNOWN and shows as a divider.
         */
        public int getItemType() {
            if (organization != null) {
                return TYPE_DEPARTMENT;
            } else if (staff != null) {
                return TYPE_STAFF;
            } else {
                return TYPE_UNKNOWN;
            }
        }
    }

    /**
     * viewType comes from getItemViewType, so it is always one of the MixItemInfo type values.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (MixItemInfo.TYPE_DEPARTMENT == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_organization, parent, false);
            return new DepartmentViewHolder(view);
        } else if (MixItemInfo.TYPE_STAFF == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_staff, parent, false);
            return new StaffViewHolder(view);
        } else {
            // Spacer row 8dp high across the full width with a fixed background color; it carries
            // no data.
            View view = new View(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(parent.getContext(), 8.0F)));
            view.setBackgroundColor(0xFFF2F2F5);
            return new DividerViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Divider holders match neither branch and get no binding.
        if (holder instanceof DepartmentViewHolder) {
            DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
            departmentViewHolder.bind(getItem(position).organization);
        } else if (holder instanceof StaffViewHolder) {
            StaffViewHolder staffViewHolder = (StaffViewHolder) holder;
            staffViewHolder.bind(getItem(position).staff, showDomainName);
        }
    }

    static class DividerViewHolder extends BaseHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Wraps a DepartmentSelectItemView row and reads the adapter's selection state and config each
     * time it binds.
     */
    class DepartmentViewHolder extends BaseHolder {
        DepartmentSelectItemView departmentItemView;

        DepartmentViewHolder(View view) {
            super(view);
            departmentItemView = (DepartmentSelectItemView) view;
            // Show type is 0 when department selection is off; otherwise it is 4 for multi-choose
            // and 3 for single choice.
            departmentItemView.setShowType(((!enableSelectOrg) ? 0 : (supportMultiChoose ? 4 : 3))); //设置控件选人模式
        }

        /**
         * Draws the checked state from selectedOrgCodes, then lets the disabled list win over the
         * required list. A disabled code is unchecked and disabled; a required code is checked and
         * disabled; all others stay enabled, whatever the count.
         */
        public void bind(final Organization organization) { //组织的title和展示等的配置
            departmentItemView.setData(organization, selectedOrgCodes.contains(organization.getCode()));
            if (enableSelectOrg) {
                // The tap handler is attached only when departments are selectable; the
                // lower-level arrow is wired either way.
                departmentItemView.setOnClickListener(view -> onDepartmentClick(organization, view));
            }
            departmentItemView.setLowerLevelClickListener(view -> onLowerLevelClick(organization, view));
            departmentItemView.setSelected(selectedOrgCodes.contains(organization.getCode()));

            if (disableOrgCodes.contains(organization.getCode())) { //业务所需不可选
                departmentItemView.setSelected(false);
                departmentItemView.setEnabled(false);
            } else if (requiredOrgCodes.contains(organization.getCode())) { //业务所需必选
                departmentItemView.setEnabled(false);
                departmentItemView.setSelected(true);
            } else if (selectedOrgCount < maxSelectCount) {
                departmentItemView.setEnabled(true);
            } else {
                departmentItemView.setEnabled(true);
            }
        }

        /**
         * Ignores disabled and required departments. Before adding a department that is not yet
         * checked, it checks the shared selection limit: with selectType 1 the department counts
         * as one item, otherwise the organization itself is passed to the limit check. When the
         * limit is exceeded, a tip is shown and nothing changes.
         */
        private void onDepartmentClick(Organization organization, View view) {
            if (disableOrgCodes.contains(organization.getCode())
                    || requiredOrgCodes.contains(organization.getCode())) {
                return;
            }
            if (initParams.selectType == 1) {
                if (!selectedOrgCodes.contains(organization.getCode())
                        && SelectOrgStaffUtil.isExceedSelectLimit(view.getContext(), 1)) {
                    SelectOrgStaffUtil.showExceedSelectLimitTips(view.getContext());
                    return;
                }
            } else if (!selectedOrgCodes.contains(organization.getCode())
                    && SelectOrgStaffUtil.isExceedSelectLimit(view.getContext(), organization)) {
                SelectOrgStaffUtil.showExceedSelectLimitTips(view.getContext());
                return;
            }
            // With no listener attached, the tap has no effect on the row or on the selection.
            if (departmentClickListener != null) {
                boolean isSelected = true;
                boolean willSelect = !selectedOrgCodes.contains(organization.getCode());
                // In single choice the list is left alone and isSelected stays true, so every
                // accepted tap reports a selection and the listener decides what to replace.
                if (supportMultiChoose) {
                    if (willSelect) {
                        selectedOrgCodes.add(organization.getCode());
                    } else {
                        selectedOrgCodes.remove(organization.getCode());
                        isSelected = false;
                    }
                }
                departmentItemView.setSelected(isSelected);
                departmentClickListener.onDepartmentClick(view, organization, isSelected);
            }
        }

        /**
         * Drilling into a department only happens while it is unchecked, so a checked department
         * cannot be opened from its row.
         */
        private void onLowerLevelClick(Organization organization, View view) {
            if (departmentLowerLevelClickListener != null && !selectedOrgCodes.contains(organization.getCode())) {
                departmentLowerLevelClickListener.onDepartmentLowerLevelClick(view, organization);
            }
        }
    }

    /**
     * Wraps a ContactStaffSelectItemView row for one staff member and routes taps through the
     * limit and disable checks.
     */
    class StaffViewHolder extends BaseHolder {

        ContactStaffSelectItemView staffItemView;

        StaffViewHolder(View view) {
            super(view);
            staffItemView = (ContactStaffSelectItemView) view;
            // Show type is 3 only when selection mode and staff selection are on and multi-choose
            // is off; every other case uses 4.
            staffItemView.setShowType(((params.isSelectMode && params.enableSelectStaff && !params.supportMultiChoose) ? 3 : 4)); //设置控件选人模式
        }

        /**
         * A null staff leaves the recycled row showing its previous data.
         */
        public void bind(final Staff staff, boolean shouDomain) {
            if (staff == null) {
                return;
            }
            // Status precedence is disable (staff selection off or id in disableStaffList), then
            // required, then select or unSelect. Both count branches give the same result: an id
            // in selectedStaffIds stays "select" and any other id becomes "unSelect". For example,
            // account 42 not in the set with no disable or required lists becomes "unSelect".
            String status = "select";
            if (!initParams.enableSelectStaff || (params.disableStaffList != null && params.disableStaffList.contains(String.valueOf(staff.getAccountId())))) {
                status = "disable";//业务所需不可选
            } else if (params.requiredStaffList != null && params.requiredStaffList.contains(String.valueOf(staff.getAccountId()))) {
                status = "required";//业务所需必选
            } else if (selectedStaffCount < maxSelectCount) {
                if (!selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                    status = "unSelect";
                }
            } else if (!selectedStaffIds.contains(String.valueOf(staff.getAccountId()))) {
                status = "unSelect";
            }
            staffItemView.setShowDomainName(shouDomain);
            staffItemView.setCurrentUnitCode(currentUnitCode);
            staffItemView.setData(staff, status);
            // Rebound on every bind so a recycled row acts on its current staff member.
            itemView.setOnClickListener(view -> onStaffItemClick(staff, view));
        }

        /**
         * Skips required staff. In single choice it first empties the local selection and the org
         * count, so the tapped person can replace the previous pick.
         */
        private void onStaffItemClick(Staff s, View v) {
            if (params.requiredStaffList.contains(String.valueOf(s.getAccountId()))) {
                return;
            }
            if (!initParams.supportMultiChoose) {
                selectedStaffIds.clear();
                selectedOrgCount = 0;
            }
            // The limit is checked only when adding someone new. The current user in a
            // message-forward scene is exempt.
            if (!selectedStaffIds.contains(String.valueOf(s.getAccountId()))
            ) {
                if (!isCurrentUser(s.getAccountId())) {
                    if (SelectOrgStaffUtil.isExceedSelectLimit(v.getContext(), 1)) {
                        SelectOrgStaffUtil.showExceedSelectLimitTips(v.getContext());
                        return;
                    }
                }
            }
            boolean isSelected = false;
            // Disabled staff get a toast and are reported with isSelected false. Multi-choose
            // toggles the id and redraws; single choice always reports a selection.
            if (!params.disableStaffList.contains(String.valueOf(s.getAccountId()))) { //业务所需不可选
                if (params.supportMultiChoose) {
                    isSelected = !selectedStaffIds.contains(String.valueOf(s.getAccountId()));
                    if (isSelected) {
                        selectedStaffIds.add(String.valueOf(s.getAccountId()));
                    } else {
                        selectedStaffIds.remove(String.valueOf(s.getAccountId()));
                    }
                    notifyDataSetChanged();
                } else {
                    isSelected = true;
                }
            } else { //展示提示点击
                ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.contact_disable_tip));
            }
            // The listener is told about every tap that gets past the required and limit checks,
            // disabled ones included.
            if (staffClickListener != null) {
                staffClickListener.onStaffClick(v, s, isSelected);
            }
        }

        /**
         * Returns true only in the MESSAGE_FORWARD scene, when the login access token equals the
         * given account id.
         */
        private boolean isCurrentUser(String accountId) {
            if ("MESSAGE_FORWARD".equals(initParams.selectScene)) {
                return LoginManager.getInstance().getAccessToken().equals(accountId);
            }
            return false;
        }
    }
}
