/*
 * Wires a search view and presenter into the contact-select component and picks the search mode
 * from the launching activity's "searchType" intent extra. It also reacts to item-click events
 * from the view. In multi-choose mode it adds or removes the clicked contact in the shared
 * selection data. Otherwise it adds the contact and dispatches a finish event carrying the whole
 * current selection.
 */
package com.alibaba.taurus.contactselect.components.contactsearch;

import android.app.Activity;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.BaseContactComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;

public class ContactSearchComponent extends BaseContactComponent<ContactSearchView, ContactSearchPresenter> {

    private ContactSearchView mContactSearchView;
    private ContactSearchPresenter mContactSearchPresenter;

    public ContactSearchComponent(Activity context) {
        super(context);
        mContactSearchView = new ContactSearchView(context);
        // A missing extra falls back to CONTACT, so the model always gets a non-null type to
        // compare against its two constants.
        String searchType = context.getIntent().getStringExtra("searchType");
        if (searchType == null) {
            searchType = ContactSearchModel.SearchType.CONTACT;
        }
        mContactSearchPresenter = new ContactSearchPresenter(context, searchType);
    }

    @Override
    public ContactSearchView getView() {
        return mContactSearchView;
    }

    @Override
    public ContactSearchPresenter getPresenter() {
        return mContactSearchPresenter;
    }

    @Override
    public boolean handleEvent(Event event) {
        if ("EVENT_MY_CONTACT_ITEM_CLICK".equals(event.type)) {
            ContactSelectModel contactSelectModel = (ContactSelectModel) event.data;
            if (mSelectExternalParams.supportMultiChoose) {
                // The view copies the checkbox state into event.checked, so true means the item
                // was just ticked and false means it was unticked.
                if (event.checked) {
                    mContactSelectViewModel.getContactSelectData().addContact(contactSelectModel);
                } else {
                    mContactSelectViewModel.getContactSelectData().removeContact(contactSelectModel);
                }
            } else {
                Event finishEvent = new Event("EVENT_SELECT_FINISH");
                mContactSelectViewModel.getContactSelectData().addContact((ContactSelectModel) event.data);
                finishEvent.data = mContactSelectViewModel.getContactSelectData().getValue();
                dispatchEvent(finishEvent);
            }
        }
        // The event is always passed to the base handler after local handling, and its return
        // value is what the caller gets.
        return super.handleEvent(event);
    }
}
