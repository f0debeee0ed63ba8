package com.alibaba.taurus.contactselect.components.contactsearch;

import com.alibaba.dinggov.bundle.contact.model.ContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search in the user's own contacts.
 */
public class ContactSearchVO implements Serializable {
    public ContactResult contactResult;

    /** The contacts found so far, and whether the last page has been loaded. */
    public static class ContactResult implements Serializable {
        public List<ContactModel> contactList = new ArrayList<>();
        public boolean isEnd;
    }
}
