package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.ContactModel;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class MyContactListActivityTest {

    @Test
    public void aPickEndsASingleSelectionAndTogglesAMultipleOne() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // The contact bundle is not in the build: a contact service whose contacts are one person.
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("pageContacts".equals(m.getName())) {
                        ContactModel ann = new ContactModel();
                        ann.userId = "u-ann";
                        ann.name = "Ann";
                        ContactData page = new ContactData();
                        page.contactModelList = new ArrayList<>(Collections.singletonList(ann));
                        ((BaseServiceCallBack<ContactData>) args[1]).onSuccess(page);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        List<Event> callerEvents = new ArrayList<>();
        ContactSelectDataStore.getInstance().putEventHandler("myContactsCaller", event -> {
            callerEvents.add(event);
            return false;
        });
        ContactSelectViewModel selection = new ContactSelectViewModel();
        ContactSelectDataStore.getInstance().putViewModel("myContactsMulti", selection);
        try {
            ContactSelectExternalParams single = new ContactSelectExternalParams();
            single.isSelectMode = true; // as the picker's launcher opens it
            single.supportMultiChoose = false;
            MyContactListActivity singleList = open(new Intent(app, MyContactListActivity.class)
                    .putExtra("contactSelectExternalParams", single).putExtra("eventHandler", "myContactsCaller"));
            ListView list = listOf(singleList);
            assertEquals("Ann", list.getItemAtPosition(0));
            list.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            assertEquals("EVENT_SELECT_FINISH", callerEvents.get(0).type);
            List<ContactSelectModel> picked = (List<ContactSelectModel>) callerEvents.get(0).data;
            assertEquals(1, picked.size());
            assertEquals("u-ann", picked.get(0).getContactSelectObject().getUserId());
            assertTrue(singleList.isFinishing());

            ContactSelectExternalParams multiple = new ContactSelectExternalParams();
            multiple.isSelectMode = true;
            MyContactListActivity multiList = open(new Intent(app, MyContactListActivity.class)
                    .putExtra("contactSelectExternalParams", multiple)
                    .putExtra("contactSelectViewModel", "myContactsMulti"));
            ListView multi = listOf(multiList);
            multi.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            assertEquals(1, selection.getContactSelectData().getValue().size());
            assertEquals("Ann", selection.getContactSelectData().getValue().get(0).getContactSelectObject().getName());
            assertTrue(multi.isItemChecked(0));
            multi.performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            assertTrue(selection.getContactSelectData().getValue().isEmpty());
            assertFalse(multi.isItemChecked(0));
            assertFalse(multiList.isFinishing());
        } finally {
            ContactSelectDataStore.getInstance().removeViewModel("myContactsMulti");
            ContactSelectDataStore.getInstance().putEventHandler("myContactsCaller", null);
        }
    }

    private static MyContactListActivity open(Intent intent) {
        MyContactListActivity activity = Robolectric.buildActivity(MyContactListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(); // the screen joins its flow's events on the main looper
        return activity;
    }

    private static ListView listOf(MyContactListActivity activity) {
        return (ListView) ((FrameLayout) activity.findViewById(R.id.fl_container_content)).getChildAt(0);
    }
}
