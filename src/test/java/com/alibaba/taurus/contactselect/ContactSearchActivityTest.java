package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.PageContactCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSearchActivityTest {

    @Test
    public void typingSearchesContactsInTheTenantAndShowsTheNoMatchTip() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<PageContactCondition> asked = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("searchContacts".equals(m.getName())) {
                        asked.add((PageContactCondition) args[0]);
                        ContactData none = new ContactData();
                        none.contactModelList = new ArrayList<>();
                        ((BaseServiceCallBack<ContactData>) args[1]).onSuccess(none);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.remoteSelectSceneCode = "scene-1";
        Intent intent = new Intent(app, ContactSearchActivity.class)
                .putExtra("contactSelectExternalParams", params).putExtra("tenantId", "tenant-9");
        Activity activity = Robolectric.buildActivity(ContactSearchActivity.class, intent).setup().get();

        EditText box = findEditText(activity.findViewById(R.id.contact_search_widget));
        box.setText("Ann");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the typing debounce

        assertEquals(1, asked.size());
        assertEquals("Ann", asked.get(0).keyword);
        assertEquals("tenant-9", asked.get(0).tenantId);
        assertEquals("scene-1", asked.get(0).sceneCode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_person_search_empty_view).getVisibility());
        assertEquals(String.format(app.getString(R.string.search_empty_contact_result_tip_format), "Ann"),
                ((TextView) activity.findViewById(R.id.contact_search_empty_tip)).getText().toString());
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
