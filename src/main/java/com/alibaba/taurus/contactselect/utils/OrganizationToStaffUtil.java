package com.alibaba.taurus.contactselect.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a picker's selection into people for ContactUtil.loadContactSelectModels: the selected
 * departments become their staff, the selected people stay. It runs on a background thread, since
 * the department searches are synchronous.
 */
final class OrganizationToStaffUtil {

    private static final int PAGE_SIZE = 100;

    private OrganizationToStaffUtil() {
    }

    /** The staff of each selected department and its sub-departments, searched under appId. */
    static List<ContactSelectModel> toStaffsWithName(List<ContactSelectModel> models, String appId) throws Exception {
        List<ContactSelectModel> result = new ArrayList<>();
        ContactService service = BundlePlatform.getService(ContactService.class);
        for (ContactSelectModel model : models) {
            Organization organization = model.getOrganization();
            if (organization == null) {
                continue;
            }
            StaffSearchCondition condition = new StaffSearchCondition.Builder().appId(appId)
                    .domainCode(organization.getDomainCode())
                    .orgCodes(Collections.singletonList(organization.getCode())).cascade(true).build();
            for (int page = 1; ; page++) {
                BaseServiceResponse<PageResult<Staff>> response = service.searchStaffPage(condition, page, PAGE_SIZE);
                if (response == null || !response.isSuccess()) {
                    throw new Exception("staff of " + organization.getCode() + " not loaded");
                }
                PageResult<Staff> data = response.getData();
                if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
                    break;
                }
                for (Staff staff : data.getItems()) {
                    result.add(new ContactSelectModel(staff));
                }
                if (!data.isHasMore()) {
                    break;
                }
            }
        }
        return result;
    }

    /** The selected people of the user's own domain, as they are. */
    static List<ContactSelectModel> toStaffs(List<ContactSelectModel> models) {
        return people(models, false);
    }

    /** The selected people of other domains; kept only when crossDomain (no domain is disabled). */
    static List<ContactSelectModel> toStaffsFlagged(List<ContactSelectModel> models, boolean crossDomain) {
        return crossDomain ? people(models, true) : new ArrayList<>();
    }

    private static List<ContactSelectModel> people(List<ContactSelectModel> models, boolean outDomain) {
        List<ContactSelectModel> result = new ArrayList<>();
        for (ContactSelectModel model : models) {
            ContactSelectModel.ContactSelectObject object =
                    model.getOrganization() == null ? model.getContactSelectObject() : null;
            if (object != null && object.isOutDomainUser() == outDomain) {
                result.add(model);
            }
        }
        return result;
    }
}
