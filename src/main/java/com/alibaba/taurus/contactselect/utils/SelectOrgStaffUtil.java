package com.alibaba.taurus.contactselect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.io.Serializable;
import java.util.List;

/**
 * Select-limit checks of the picker screens. The picker flow's selection and parameters are read
 * from the screen's intent, under the keys ContactSelectBaseActivity writes there
 * ("contactSelectViewModel", "contactSelectExternalParams"). Only additions are checked: the
 * selection (required entries aside) plus what is added may not pass maxSelectCount.
 */
public final class SelectOrgStaffUtil {

    private SelectOrgStaffUtil() {
    }

    /** True when adding addCount entries passes the flow's maxSelectCount. */
    public static boolean isExceedSelectLimit(Context context, int addCount) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        ContactSelectExternalParams params = getParams(activity);
        if (params == null) {
            return false;
        }
        List<ContactSelectModel> selected = ContactSelectDataStore.getInstance()
                .getViewModel(activity.getIntent().getStringExtra("contactSelectViewModel"))
                .getContactSelectData().getValue();
        int count = selected == null ? 0 : selected.size();
        return count + addCount > params.maxSelectCount;
    }

    /** A department picked while selecting staff adds its employees. */
    public static boolean isExceedSelectLimit(Context context, Organization department) {
        return isExceedSelectLimit(context, department == null ? 0 : Math.max(1, department.getEmployeeCount()));
    }

    /** Shows the flow's own limit text, or the default one. */
    public static void showExceedSelectLimitTips(Context context) {
        Activity activity = findActivity(context);
        ContactSelectExternalParams params = activity == null ? null : getParams(activity);
        showSelectCountLimitTip(context, params == null ? null : params.selectCountLimitTips,
                params == null ? 0 : params.maxSelectCount);
    }

    public static void showSelectCountLimitTip(Context context, String tips, int maxSelectCount) {
        if (context == null) {
            return;
        }
        String text = !TextUtils.isEmpty(tips) ? tips
                : context.getString(R.string.contact_select_all_exced_limit, String.valueOf(maxSelectCount));
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** True when every organization that may be picked is selected; an empty list is not. */
    public static boolean isAllOrganizationsSelected(ContactSelectExternalParams params,
                                                     List<ContactSelectModel> selected, List<Organization> organizations) {
        if (selected == null || organizations == null || organizations.isEmpty()) {
            return false;
        }
        for (Organization organization : organizations) {
            if (params != null && params.disableOrgList != null && params.disableOrgList.contains(organization.getCode())) {
                continue;
            }
            if (!selected.contains(new ContactSelectModel(organization))) {
                return false;
            }
        }
        return true;
    }

    /** True when every staff member that may be picked is selected; an empty list is not. */
    public static boolean isAllStaffsSelected(ContactSelectExternalParams params,
                                              List<ContactSelectModel> selected, List<Staff> staffs) {
        if (selected == null || staffs == null || staffs.isEmpty()) {
            return false;
        }
        for (Staff staff : staffs) {
            if (params != null && params.disableStaffList != null && params.disableStaffList.contains(staff.getUserId())) {
                continue;
            }
            if (!selected.contains(new ContactSelectModel(staff))) {
                return false;
            }
        }
        return true;
    }

    /** Departments and staff of one page together; at least one of them must be there. */
    public static boolean isAllSelected(ContactSelectExternalParams params, List<ContactSelectModel> selected,
                                        List<Organization> organizations, List<Staff> staffs) {
        boolean noOrgs = organizations == null || organizations.isEmpty();
        boolean noStaffs = staffs == null || staffs.isEmpty();
        if (noOrgs && noStaffs) {
            return false;
        }
        return (noOrgs || isAllOrganizationsSelected(params, selected, organizations))
                && (noStaffs || isAllStaffsSelected(params, selected, staffs));
    }

    private static ContactSelectExternalParams getParams(Activity activity) {
        Serializable params = activity.getIntent() == null ? null
                : activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        return params instanceof ContactSelectExternalParams ? (ContactSelectExternalParams) params : null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
