package com.alibaba.taurus.contactselect.viewmodel;

import androidx.lifecycle.ViewModel;

import com.alibaba.taurus.contactselect.models.ContactSelectData;

/**
 * Holds the selection of one picker flow; the screens of the flow share it through
 * ContactSelectDataStore under one key.
 */
public class ContactSelectViewModel extends ViewModel {
    private final ContactSelectData contactSelectData = new ContactSelectData();

    public ContactSelectData getContactSelectData() {
        return contactSelectData;
    }
}
