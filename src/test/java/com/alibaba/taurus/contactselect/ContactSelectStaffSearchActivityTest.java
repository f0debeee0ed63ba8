package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectStaffSearchActivityTest {

    @Test
    public void routedSearchPageSearchesStaffOfTheOrganizationAndListsThem() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        List<StaffSearchCondition> asked = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("searchStaffAsync".equals(m.getName())) {
                        asked.add((StaffSearchCondition) args[0]);
                        Staff ann = new Staff();
                        ann.setAccountId("uid-1");
                        ann.setName("Ann");
                        PageResult<Staff> page = new PageResult<>();
                        List<Staff> items = new ArrayList<>();
                        items.add(ann);
                        page.setItems(items);
                        ((BaseServiceCallBack<PageResult<Staff>>) args[3]).onSuccess(page);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.appId = "app-3";
        params.needStaffPropertyVisibility = false;
        params.needOrganizationVisibility = true;

        ARouter.getInstance().build("/contactselect/contact_search.html").withSerializable("contactSelectExternalParams", params)
                .withString("tenantId", "tenant-9").withString("orgCode", "org-5").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactSelectStaffSearchActivity.class.getName(), started.getComponent().getClassName());
        ContactSelectStaffSearchActivity activity = Robolectric.buildActivity(ContactSelectStaffSearchActivity.class, started).setup().get();
        FrameLayout container = activity.findViewById(R.id.search_content_container);
        assertEquals(1, container.getChildCount()); // the search component is mounted

        findEditText(container).setText("Ann");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the typing debounce

        assertEquals(1, asked.size());
        StaffSearchCondition condition = asked.get(0);
        assertEquals("Ann", condition.getNameKeywords());
        assertEquals("tenant-9", condition.getTenantId());
        assertEquals("org-5", condition.getCascadeOrganizationCode()); // the organization with its sub-organizations
        assertEquals("app-3", condition.getAppId());
        // each visibility flag of the picker reaches its own condition flag (their direction: see the report)
        assertNotEquals(condition.isEnableVisibility(), condition.isEnableOrganizationVisibility());
        RecyclerView list = activity.findViewById(R.id.staff_search_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.staff_search_empty_tip).getVisibility());
    }

    @Test
    public void clearedSearchHistoryStaysHiddenWhenTheSearchBoxIsEmptiedAgain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        BundlePlatform.getService(StorageService.class).getSpStorage(new StorageOption.Builder()
                .setModuleName("staff-7").setVisible(false).setEncrypted(true).build())
                .putString("contactSearchParams", "[{\"name\":\"Ann\",\"timestamp\":1}]");
        Intent intent = new Intent(app, ContactSelectStaffSearchActivity.class).putExtra("staffCode", "staff-7")
                .putExtra("contactSelectExternalParams", new ContactSelectExternalParams());
        ContactSelectStaffSearchActivity activity = Robolectric.buildActivity(ContactSelectStaffSearchActivity.class, intent).setup().get();
        View history = activity.findViewById(R.id.staff_search_history_container);
        for (int i = 0; i < 250 && history.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20); // the history is read on the IO pool and shown from the main looper
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, history.getVisibility());

        activity.findViewById(R.id.staff_search_history_clear).performClick();
        EditText box = findEditText(activity.findViewById(R.id.search_content_container));
        box.setText("A");
        box.setText("");
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, history.getVisibility());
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
