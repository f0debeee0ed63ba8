/*
 * Lists departments as DepartmentSelectItemView rows and keeps the set of selected department
 * codes that decides each row's checked state. The selection starts from
 * externalParams.selectedOrgList. A row click changes it in multi-choose mode, and updateSelection
 * replaces it as a whole and redraws. Disabled and required codes from the external params fix a
 * row's state and make clicks on it do nothing. A click that would add a department must first
 * pass the select-limit check in SelectOrgStaffUtil before it is reported to
 * OnDepartmentClickListener. The lower-level button opens a department's children only while that
 * department is not selected.
 */
package com.alibaba.taurus.contactselect.components.departmentlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.utils.SelectOrgStaffUtil;
import com.alibaba.taurus.contactselect.widget.DepartmentSelectItemView;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseHolder;
import com.alibaba.taurus.uikit.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactDepartmentListAdapter extends BaseRecyclerAdapter {

    private OnDepartmentClickListener departmentClickListener;
    private OnDepartmentLowerLevelClickListener lowerLevelClickListener;
    private boolean selectable;
    private boolean multiChoose; // 是否支持多选

    /**
     * Codes of the selected departments. This is a separate list filled by addAll, so edits here
     * do not change externalParams.selectedOrgList.
     */
    private List<String> selectedCodes = new ArrayList<>();
    private int maxSelectCount;
    /**
     * Set only by updateSelection, and compared with maxSelectCount in bindDepartment.
     */
    private int selectedCount;
    /**
     * Neither this list nor disabledCodes is null-checked where it is used, so externalParams must
     * supply both lists.
     */
    private List<String> requiredCodes;
    private List<String> disabledCodes;
    private ContactSelectExternalParams externalParams;

    public ContactDepartmentListAdapter(Context context, ContactSelectExternalParams externalParams) {
        super(context);

        this.requiredCodes = externalParams.requiredOrgList;
        this.disabledCodes = externalParams.disableOrgList;
        this.selectable = externalParams.enableSelectOrg;
        this.maxSelectCount = externalParams.maxSelectCount;
        this.multiChoose = externalParams.supportMultiChoose;
        this.externalParams = externalParams;
        this.selectedCodes.addAll(externalParams.selectedOrgList);
    }

    @Override
    public BaseHolder onCreateHolder(ViewGroup parent, int viewType) {
        return this.createDepartmentViewHolder(parent, viewType);
    }

    @Override
    public void onBindHolder(BaseHolder holder, int position) {
        this.bindDepartment((DepartmentViewHolder) holder, position);
    }

    class DepartmentViewHolder extends BaseHolder {
        DepartmentSelectItemView departmentItemView;

        DepartmentViewHolder(View itemView) {
            super(itemView);
            this.departmentItemView = (DepartmentSelectItemView) itemView;
            // 4: multi select, 3: single select, 0: not selectable
            departmentItemView.setShowType(
                selectable ?
                    (multiChoose ? 4 : 3) :
                    0
            );
        }
    }

    public DepartmentViewHolder createDepartmentViewHolder(ViewGroup parent, int viewType) {
        return new DepartmentViewHolder(
            new DepartmentSelectItemView(
                parent.getContext()
            )
        );
    }

    public void bindDepartment(DepartmentViewHolder holder, int position) {
        // Every item from getItem is cast to Organization, so the adapter's data must hold only
        // Organization objects.
        Organization department = (Organization) this.getItem(position);
        holder.departmentItemView.setData(department, selectedCodes.contains(department.getCode()));

        // selectable is fixed at construction, so either every row gets a click handler here or
        // none does.
        if (selectable) {
            holder.departmentItemView.setOnClickListener(v -> this.onDepartmentItemClick(department, holder, v));
        }
        holder.departmentItemView.setLowerLevelClickListener(v -> this.onLowerLevelClick(department, v));
        // Set from the selection first, then overridden below for disabled and required codes.
        holder.departmentItemView.setSelected(selectedCodes.contains(department.getCode()));

        // A disabled code takes priority over a required one: a code in both lists is shown
        // unselected and disabled. A required row is shown selected even when its code is not in
        // selectedCodes.
        if (disabledCodes.contains(department.getCode())) {
            holder.departmentItemView.setSelected(false);
            holder.departmentItemView.setEnabled(false);
        } else if (requiredCodes.contains(department.getCode())) {
            holder.departmentItemView.setEnabled(false);
            holder.departmentItemView.setSelected(true);
        } else {
            if (selectedCount < maxSelectCount) {
                holder.departmentItemView.setEnabled(true);
            } else {
                holder.departmentItemView.setEnabled(true);
            }
        }
    }

    private void onDepartmentItemClick(Organization department, DepartmentViewHolder holder, View v) {
        // Clicks on disabled or required rows do nothing, because bindDepartment fixes their
        // state.
        if (disabledCodes.contains(department.getCode()) ||
                requiredCodes.contains(department.getCode())) {
            return;
        }

        // With selectType 1 the limit check counts one more item; other types pass the department
        // itself to the check. In both cases the check runs only when the click would add a
        // department, not when it removes one.
        if (externalParams.selectType == 1) {
            if (!selectedCodes.contains(department.getCode())) {
                if (SelectOrgStaffUtil.isExceedSelectLimit(v.getContext(), 1)) {
                    SelectOrgStaffUtil.showExceedSelectLimitTips(v.getContext());
                    return;
                }
            }
        } else {
            if (!selectedCodes.contains(department.getCode())) {
                if (SelectOrgStaffUtil.isExceedSelectLimit(v.getContext(), department)) {
                    SelectOrgStaffUtil.showExceedSelectLimitTips(v.getContext());
                    return;
                }
            }
        }

        // With no listener set, the click changes neither selectedCodes nor the row's checked
        // state.
        if (departmentClickListener != null) {
            // in single choose mode a click always reports a selection
            boolean selected = true;
            // True when this click adds the department, that is, when the department was not
            // selected before.
            boolean isNowSelected = !selectedCodes.contains(department.getCode());

            // Only multi-choose mode edits selectedCodes here; in single mode the list changes
            // only through updateSelection. Example in multi mode: an unselected code "A" is added
            // and reported as selected true, and a second click removes it and reports selected
            // false.
            if (multiChoose) {
                if (isNowSelected) {
                    selectedCodes.add(department.getCode());
                } else {
                    selectedCodes.remove(department.getCode());
                    selected = isNowSelected;
                }
            }

            holder.departmentItemView.setSelected(selected);
            this.departmentClickListener.onDepartmentClick(v, department, selected);
        }
    }

    private void onLowerLevelClick(Organization department, View v) {
        if (lowerLevelClickListener != null) {
            // A department cannot be opened to its children while it is itself selected.
            if (!selectedCodes.contains(department.getCode())) {
                this.lowerLevelClickListener.onDepartmentLowerLevelClick(v, department);
            }
        }
    }

    public void setDepartmentClickListener(OnDepartmentClickListener departmentClickListener) {
        this.departmentClickListener = departmentClickListener;
    }

    public void setLowerLevelClickListener(OnDepartmentLowerLevelClickListener lowerLevelClickListener) {
        this.lowerLevelClickListener = lowerLevelClickListener;
    }

    /**
     * Rebuilds selectedCodes from the given departments and redraws every row. selectedCount is
     * stored as passed and is not taken from the list size.
     */
    public void updateSelection(List<Organization> selectedDepartments, int selectedCount) {
        this.selectedCount = selectedCount;
        selectedCodes.clear();
        for (Organization department : selectedDepartments) {
            selectedCodes.add(department.getCode());
        }
        this.notifyDataSetChanged();
    }

    public interface OnDepartmentClickListener {
        void onDepartmentClick(View v, Organization department, boolean isSelected);
    }

    public interface OnDepartmentLowerLevelClickListener {
        void onDepartmentLowerLevelClick(View v, Organization department);
    }
}
