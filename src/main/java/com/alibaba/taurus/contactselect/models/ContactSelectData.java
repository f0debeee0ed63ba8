/*
 * LiveData holding the chosen contacts, with a separate required list that is kept apart from it.
 * Every change posts the same list object again, so observers get the shared list and not a copy,
 * while getValue hands out a read-only view of it. Removal first tries equality and then falls
 * back to matching the user id. Because of that, addContact replaces an existing entry for the
 * same user instead of adding a second one.
 */
package com.alibaba.taurus.contactselect.models;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContactSelectData extends LiveData<List<ContactSelectModel>> implements Serializable {
    /**
     * Wrapped as a synchronized list so that single add, remove and clear calls made from
     * different threads do not corrupt it.
     */
    private final List<ContactSelectModel> selectContactList = Collections.synchronizedList(new ArrayList<>());
    private final List<ContactSelectModel> requiredContactList = new ArrayList<>();//需要置顶选择的contactList
    public ContactSelectData() {
        // Posting in the constructor gives observers an empty list, not null, once the post is
        // delivered on the main thread.
        postValue(selectContactList);
    }

    public void addRequiredContactList(List<ContactSelectModel> requiredContactList) {
        // Replaces any earlier required entries rather than adding to them.
        this.requiredContactList.clear();
        this.requiredContactList.addAll(requiredContactList);
    }

    public List<ContactSelectModel> getRequiredContactList() {
        return requiredContactList;
    }

    /**
     * Returns a new list with required entries first, then selected ones; an entry present in both
     * appears twice.
     */
    public List<ContactSelectModel> getAllContactList() {
        List<ContactSelectModel> allContact = new ArrayList<>();
        allContact.addAll(requiredContactList);
        allContact.addAll(selectContactList);
        return allContact;
    }

    public void addContact(ContactSelectModel model) {
        // The removal is made without posting so that each add posts only once; re-adding a user
        // who is already chosen moves that user to the end.
        removeContact(model, false);
        selectContactList.add(model);
        postValue(selectContactList);
    }

    public void refreshContacts(List<ContactSelectModel> models) {
        selectContactList.clear();
        selectContactList.addAll(models);
        postValue(selectContactList);
    }

    public void removeContact(ContactSelectModel model) {
        removeContact(model, true);
    }

    /**
     * Passing false lets a caller make several removals and post once afterwards.
     */
    public void removeContact(ContactSelectModel model, boolean callPostValue) {
        if (!selectContactList.remove(model)) {
            removeChatContact(model);
        }
        postValue(callPostValue);
    }

    private void postValue(boolean save) {
        if (save) {
            postValue(selectContactList);
        }
    }

    private void removeChatContact(ContactSelectModel model) {
        // An empty id on either side never matches, so a model without a contact object can only
        // be removed by equality.
        String modelUserId = "";
        if (model.getContactSelectObject() != null) {
            modelUserId = model.getContactSelectObject().getUserId();
        }
        Iterator<ContactSelectModel> it = selectContactList.iterator();
        while (it.hasNext()) {
            ContactSelectModel contactSelectModel = it.next();
            String findUserId = "";
            if (contactSelectModel.getContactSelectObject() != null) {
                findUserId = contactSelectModel.getContactSelectObject().getUserId();
            }
            if (!TextUtils.isEmpty(findUserId) && !TextUtils.isEmpty(modelUserId) && findUserId.equals(modelUserId)) {
                it.remove();
                // Only the first entry with the same user id is removed.
                break;
            }
        }
    }

    public void clear() {
        // Clearing does not post, so observers are not told until the next add, refresh or posting
        // removal.
        if (selectContactList != null) {
            selectContactList.clear();
        }
    }

    @Override
    public List<ContactSelectModel> getValue() {
        // A null value means no post has been delivered yet, so another post is queued; the
        // returned view shows the current list either way.
        if (super.getValue() == null) {
            postValue(selectContactList);
        }
        return Collections.unmodifiableList(selectContactList);
    }
}
