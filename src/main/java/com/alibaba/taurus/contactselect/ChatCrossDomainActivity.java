package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.contactselect.components.crossdomaincontacts.CrossDomainContactsComponent;

import java.io.Serializable;

/** Lists the other domains I have contacts in; a tap opens my contacts of that domain. */
public class ChatCrossDomainActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        return new CrossDomainContactsComponent(this);
    }

    @Override
    public boolean handleEvent(Event event) {
        if (TextUtils.equals(event.type, "EVENT_CROSS_DOMAIN_ITEM_CLICK")) {
            Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            bundle.putSerializable("curContactDomain", (Serializable) event.data);
            ARouter.getInstance().build("/contactselect/my_contacts_select.html").with(bundle).navigation(this);
            return true;
        }
        return super.handleEvent(event);
    }
}
