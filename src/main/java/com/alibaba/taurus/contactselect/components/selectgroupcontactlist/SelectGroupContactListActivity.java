package com.alibaba.taurus.contactselect.components.selectgroupcontactlist;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.ContactSelectComponentActivity;

/** Picks among the members of the group contact list that the select-group-contact JS API opens. */
public class SelectGroupContactListActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new SelectGroupContactListComponent(this);
    }

    /** The list view looks its empty view up on the activity, so the page holds one. */
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_group_contact_list;
    }
}
