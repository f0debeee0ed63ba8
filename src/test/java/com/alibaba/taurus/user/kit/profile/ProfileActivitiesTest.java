package com.alibaba.taurus.user.kit.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.service.UserBeanService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ProfileActivitiesTest {

    private Application app;
    private final List<Object[]> calls = new ArrayList<>();
    private ProfileUserData profile;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        BundlePlatform.registerService(UserBeanService.class, (UserBeanService) Proxy.newProxyInstance(
                UserBeanService.class.getClassLoader(), new Class<?>[]{UserBeanService.class}, (proxy, m, args) -> {
                    calls.add(new Object[]{m.getName(), args});
                    if ("loadCurrentUserProfile".equals(m.getName())) {
                        ((BaseServiceCallBack<ProfileUserData>) args[0]).onSuccess(profile);
                    } else if ("checkUserRelations".equals(m.getName())) {
                        ((BaseServiceCallBack<Boolean>) args[3]).onSuccess(Boolean.TRUE);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
    }

    @Test
    public void editPageBuildsOneTabPerItemOfTheLoadedTabsList() throws Exception {
        ProfileUserData.GroupInfoBean tabs = group(null, item("editText", "Basic", ""), item("editText", "Work", ""));
        tabs.location = "TabsList";
        profile = new ProfileUserData();
        profile.groups = List.of(tabs);

        ProfileEditActivity activity = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class).putExtra("staffId", "staff-1")).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabLayout.getTabCount() == 2);

        assertEquals("loadCurrentUserProfile", calls.get(0)[0]);
        assertEquals("Basic", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Work", tabLayout.getTabAt(1).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_loading_view).getVisibility());
    }

    @Test
    public void editTextPageShowsTheValueAndSavesTheCheckedNewOne() throws Exception {
        ProfileUserData.ItemInfoBean title = item("editText", "Job title", "Engineer");
        title.itemsExt = "{\"type\":\"String\",\"maxLength\":20,\"ruleDescription\":\"Up to 20 letters\","
                + "\"propertyCodes\":[\"employee_title\"],\"organizationCode\":\"org-1\",\"enableEmpty\":false}";
        List<ProfileRefreshMessage> sent = new ArrayList<>();
        MessageReceiver<ProfileRefreshMessage> receiver = new MessageReceiver<ProfileRefreshMessage>() {
            @Override
            public void onMessage(ProfileRefreshMessage message) {
                sent.add(message);
            }
        };
        BundlePlatform.registerReceiver(ProfileRefreshMessage.class, receiver);
        try {
            Intent intent = new Intent(app, ProfileEditTextActivity.class)
                    .putExtra("itemModel ", title).putExtra("title ", "Job title");
            ProfileEditTextActivity activity = Robolectric.buildActivity(ProfileEditTextActivity.class, intent)
                    .setup().get();
            TextView value = activity.findViewById(R.id.tv_itemValue);
            assertEquals("Engineer", value.getText().toString());
            assertEquals("Up to 20 letters", ((TextView) activity.findViewById(R.id.tv_rule)).getText().toString());

            value.setText("  Lead ");
            assertTrue(activity.onItemClick(null, "right"));
            waitFor(() -> !sent.isEmpty());

            Object[] args = (Object[]) calls.get(calls.size() - 1)[1];
            assertEquals("checkUserRelations", calls.get(calls.size() - 1)[0]);
            assertEquals("org-1", args[0]);
            assertEquals("employee_title", args[1]);
            assertEquals(List.of("Lead"), args[2]);
            assertTrue(sent.get(0).isRefresh);
            assertEquals("Lead", sent.get(0).itemInfoBean.itemValue);
            assertTrue(activity.isFinishing());
        } finally {
            BundlePlatform.unregisterReceiver(ProfileRefreshMessage.class, receiver);
        }
    }

    @Test
    public void editTextPageSavesAnItemWhoseExtrasSayNothingOfEmptyValues() throws Exception {
        ProfileUserData.ItemInfoBean office = item("editText", "Office", "B2");
        office.itemsExt = "{\"propertyCodes\":[\"employee_office\"],\"organizationCode\":\"org-1\"}";
        ProfileEditTextActivity activity = Robolectric.buildActivity(ProfileEditTextActivity.class,
                new Intent(app, ProfileEditTextActivity.class).putExtra("itemModel ", office).putExtra("title ", "Office"))
                .setup().get();

        ((TextView) activity.findViewById(R.id.tv_itemValue)).setText("C3");
        assertTrue(activity.onItemClick(null, "right"));
        waitFor(activity::isFinishing);

        assertEquals("checkUserRelations", calls.get(calls.size() - 1)[0]);
        assertEquals(List.of("C3"), ((Object[]) calls.get(calls.size() - 1)[1])[2]);
    }

    @Test
    public void orgInfoPageShowsTheGroupsAndTakesInAnEditedItemOnResume() throws Exception {
        SubPageData page = new SubPageData();
        page.subPageTitle = "Organisation";
        page.itemGroupExt.add(group("Post", item("commonText", "Job title", "Engineer"), item("commonText", "Office", "B2")));
        page.itemGroupExt.add(group("Contact", item("commonText", "Mail", "a@b.c")));
        ActivityController<ProfileOrgInfoActivity> controller = Robolectric.buildActivity(ProfileOrgInfoActivity.class,
                new Intent(app, ProfileOrgInfoActivity.class).putExtra("PROFILE_SUB_PAGE", page)).setup();
        ViewGroup form = controller.get().findViewById(R.id.form_recycler);

        assertEquals(4, form.getChildCount()); // 2 items, a separator, 1 item
        assertEquals("Engineer", ((TextView) form.getChildAt(0).findViewById(R.id.tv_line_address_content)).getText().toString());
        assertEquals("a@b.c", ((TextView) form.getChildAt(3).findViewById(R.id.tv_line_address_content)).getText().toString());

        BundlePlatform.sendMessage(new ProfileRefreshMessage(true, item("commonText", "Job title", "Lead")));
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        controller.pause().resume();
        assertEquals("Lead", ((TextView) form.getChildAt(0).findViewById(R.id.tv_line_address_content)).getText().toString());
        assertEquals("B2", ((TextView) form.getChildAt(1).findViewById(R.id.tv_line_address_content)).getText().toString());
    }

    private static ProfileUserData.ItemInfoBean item(String code, String title, String value) {
        ProfileUserData.ItemInfoBean item = new ProfileUserData.ItemInfoBean();
        item.itemCode = code;
        item.itemTitle = title;
        item.itemValue = value;
        item.enable = true;
        item.itemGroupExt = new ArrayList<>();
        return item;
    }

    private static ProfileUserData.GroupInfoBean group(String title, ProfileUserData.ItemInfoBean... items) {
        ProfileUserData.GroupInfoBean group = new ProfileUserData.GroupInfoBean();
        group.groupTitle = title;
        group.itemModels = new ArrayList<>(List.of(items));
        return group;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
