/*
 * Contract for opening a contact picker from a ContactSelectParam, for closing or clearing the
 * picker tied to that same param, and for opening a sort page.
 */
package com.alibaba.taurus.contactselect;

import android.content.Context;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;

public interface ContactSelectService {
    void showContactSelect(Context context, ContactSelectParam contactSelectParam);

    void dismiss(ContactSelectParam contactSelectParam);

    void suspend(ContactSelectParam contactSelectParam);

    void showSortSelect(Context context, SortParam<ContactSelectModel.ContactSelectObject> sortParam);
}
