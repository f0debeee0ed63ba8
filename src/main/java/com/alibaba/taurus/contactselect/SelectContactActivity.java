package com.alibaba.taurus.contactselect;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.components.userlist.CommonUserListComponent;

/** Picks among the common users of a tag (the selection's tagCode), page by page. */
public class SelectContactActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new CommonUserListComponent(this);
    }
}
