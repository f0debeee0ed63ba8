package com.alibaba.taurus.contactselect.models;

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListResult;
import com.alibaba.taurus.contactselect.components.rootorganization.ContactRootOrganizationVO;

import java.util.List;

/**
 * The four sections of the global picker's first page, loaded together: the root organization,
 * the organization groups the user may pick from, the line list and the cooperation list.
 */
public class GlobalOrgModel {
    public ContactRootOrganizationVO rootOrganization;
    public List<GroupJobListModel> organization;
    public ContactLineListResult lineList;
    public ContactLineListResult cooperationList;

    public GlobalOrgModel(ContactRootOrganizationVO rootOrganization, List<GroupJobListModel> organization,
                          ContactLineListResult lineList, ContactLineListResult cooperationList) {
        this.rootOrganization = rootOrganization;
        this.organization = organization;
        this.lineList = lineList;
        this.cooperationList = cooperationList;
    }
}
