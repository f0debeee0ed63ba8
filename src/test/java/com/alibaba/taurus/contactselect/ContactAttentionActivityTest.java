package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.network.ServiceCallBack;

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
public class ContactAttentionActivityTest {

    @Test
    public void listsTheFollowedPeopleAndASinglePickEndsTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("listAttention".equals(m.getName())) {
                        AttentionListModel.AttentionModel ann = new AttentionListModel.AttentionModel();
                        ann.accountId = "u-ann";
                        ann.name = "Ann";
                        ann.domainCode = "gov-1";
                        ann.myDomainCode = "gov-1"; // Ann is in the querier's own domain
                        AttentionListModel page = new AttentionListModel();
                        page.specialAttentionList = new ArrayList<>(Collections.singletonList(ann));
                        ((ServiceCallBack<AttentionListModel>) args[1]).onSuccess(page);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        List<Event> callerEvents = new ArrayList<>();
        ContactSelectDataStore.getInstance().putEventHandler("attentionCaller", event -> {
            callerEvents.add(event);
            return false;
        });
        ContactSelectExternalParams single = new ContactSelectExternalParams();
        single.supportMultiChoose = false;
        ContactAttentionActivity activity = Robolectric.buildActivity(ContactAttentionActivity.class,
                new Intent(app, ContactAttentionActivity.class).putExtra("contactSelectExternalParams", single)
                        .putExtra("eventHandler", "attentionCaller"))
                .setup().get();

        FrameLayout container = activity.findViewById(R.id.my_contacts_list_container);
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals("EVENT_SELECT_FINISH", callerEvents.get(0).type);
        ContactSelectModel picked = ((List<ContactSelectModel>) callerEvents.get(0).data).get(0);
        assertFalse(picked.getContactSelectObject().isOutDomainUser());
        ContactSelectDataStore.getInstance().putEventHandler("attentionCaller", null);
    }
}
