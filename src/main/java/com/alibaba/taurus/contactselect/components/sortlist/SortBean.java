/*
 * A contact as one sortable row: the optional User supplies its org name, index holds its 1-based
 * selection number set by QuickSortAdapter, and firstAlphabat holds its letter.
 */
package com.alibaba.taurus.contactselect.components.sortlist;

import com.alibaba.taurus.contactselect.models.ContactSelectModel.ContactSelectObject;
import com.alibaba.taurus.user.interfaze.model.User;

import java.io.Serializable;

public class SortBean implements Serializable {

    public ContactSelectObject selectObject;
    public User extraInfoUser;

    public int index;
    public String firstAlphabat;

    public SortBean(ContactSelectObject selectObject, String firstAlphabat) {
        this.selectObject = selectObject;
        this.firstAlphabat = firstAlphabat;
    }
}
