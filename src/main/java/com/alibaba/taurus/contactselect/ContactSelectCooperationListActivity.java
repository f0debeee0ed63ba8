package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.cooperation.ContactCooperationListComponent;

/** The full list of cooperation organizations; a tap opens the staff picker inside it. */
public class ContactSelectCooperationListActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new ContactCooperationListComponent(this, false);
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_COOPERATION_CLICK")) {
            openOrganization((Organization) event.data, "Cooperation");
            return true;
        }
        return super.handleEvent(event);
    }
}
