/*
 * Holds one page of contact results: paging counts, the number of unread applications, and lists
 * of contacts and contact applications.
 */
package com.alibaba.dinggov.bundle.contact.model;

import java.util.List;

public class ContactData {
    public Integer totalSize;
    public Integer pageSize;
    public String nextIndex;
    public Long unReadNumber;                //未读申请数量
    public List<ContactModel> contactModelList;

    public List<ContactApplyViewModel> contactApplyViewModelList;
}
