package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListComponent;

/** The full list of strip lines; a tap opens the staff picker inside that line. */
public class ContactSelectLineListActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new ContactLineListComponent(this, false);
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_LINE_CLICK")) {
            openOrganization((Organization) event.data, "StripLine");
            return true;
        }
        return super.handleEvent(event);
    }
}
