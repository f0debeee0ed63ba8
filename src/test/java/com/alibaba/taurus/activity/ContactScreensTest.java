package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.StaffSearchCondition;
import com.alibaba.dinggov.bundle.contact.model.AttentionListModel;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.PageResult;
import com.alibaba.taurus.fragment.mvp.ContactChildFragment;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.framework.plugin.PluginServiceImpl;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactScreensTest {

    @Test
    public void concernListShowsTheFollowedPeopleAndATapOpensTheirProfile() {
        Application app = start();
        BundlePlatform.registerService(PluginService.class, new PluginServiceImpl()); // as FrameworkActivator does
        AttentionListModel page = new AttentionListModel();
        page.specialAttentionList = new ArrayList<>();
        page.specialAttentionList.add(person("u-1", "Li Lei", "Li Lei (Ops)"));
        page.specialAttentionList.add(person("u-2", "Han Meimei", null));
        AttentionListModel[] reply = {page};
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("listAttention".equals(m.getName())) {
                ((ServiceCallBack<AttentionListModel>) args[1]).onSuccess(reply[0]);
            }
            return null;
        }));

        ConcernListActivity activity = Robolectric.buildActivity(ConcernListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.concern_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Li Lei (Ops)", list.getAdapter().getItem(0));
        assertEquals("Han Meimei", list.getAdapter().getItem(1));
        assertEquals(View.GONE, activity.findViewById(R.id.concern_list_empty).getVisibility());
        list.performItemClick(null, 1, 1);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u-2", profile.getStringExtra("staffId"));

        reply[0] = new AttentionListModel();
        ConcernListActivity empty = Robolectric.buildActivity(ConcernListActivity.class).setup().get();
        TextView emptyText = empty.findViewById(R.id.concern_list_empty);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(app.getString(R.string.concern_list_empty), emptyText.getText().toString());
    }

    @Test
    public void contactPutsTheOrganizationPageInItsContainerAndLoadsItsStaff() {
        Application app = start();
        List<StaffSearchCondition> searched = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("searchStaffAsync".equals(m.getName())) {
                searched.add((StaffSearchCondition) args[0]);
            }
            return null;
        }));
        Organization team = new Organization();
        team.code = "org-7";
        team.name = "Finance team";
        team.leaf = true;
        ArrayList<Organization> path = new ArrayList<>(List.of(team));
        Intent intent = new Intent(app, ContactActivity.class)
                .putExtra("organizations", path)
                .putExtra("tenantId", "tenant-1");

        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.contact_fragment_container);
        assertTrue(shown instanceof ContactChildFragment);
        List<Organization> shownPath = (List<Organization>) shown.getArguments().getSerializable("organizations");
        assertEquals("org-7", shownPath.get(shownPath.size() - 1).code);
        assertEquals("org-7", searched.get(0).getOrganizationCode());
        assertEquals("tenant-1", searched.get(0).getTenantId());
    }

    @Test
    public void theOrganizationPageLoadsItsNextPageAtItsEndAndAPullReloadsTheFirst() {
        Application app = start();
        List<Integer> pages = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("searchStaffAsync".equals(m.getName())) {
                int number = (Integer) args[1];
                pages.add(number);
                Staff staff = new Staff();
                staff.accountId = "u-" + number;
                staff.name = "Person " + number;
                PageResult<Staff> page = new PageResult<>();
                page.setItems(new ArrayList<>(List.of(staff)));
                page.setHasMore(number == 1);
                ((BaseServiceCallBack<PageResult<Staff>>) args[3]).onSuccess(page);
            }
            return null;
        }));
        Organization team = new Organization();
        team.code = "org-7";
        team.leaf = true;
        Intent intent = new Intent(app, ContactActivity.class)
                .putExtra("organizations", new ArrayList<>(List.of(team)))
                .putExtra("tenantId", "tenant-1");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        PullToRefreshBase<RecyclerView> list = activity.findViewById(R.id.contact_recyclerView);
        // the first page ends on screen, so the second is asked for at once
        assertEquals(List.of(1, 2), pages);
        assertEquals(2 + 1, list.getRefreshableView().getAdapter().getItemCount()); // two people and the footer

        PullToRefreshBase.OnRefreshListener<RecyclerView> gestures = ReflectionHelpers.getField(list, "onRefreshListener");
        gestures.onPullDownToRefresh(list); // as the swipe layout reports a pull
        assertEquals(List.of(1, 2, 1), pages);
        assertEquals(1 + 1, list.getRefreshableView().getAdapter().getItemCount());
    }

    @Test
    public void lineListLoadsLinesForStripLineAndReloadsForCooperation() {
        Application app = start();
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("loadOrganizations".equals(m.getName()) || "reloadOrganizations".equals(m.getName())) {
                calls.add(m.getName());
                PageResult<Organization> page = new PageResult<>();
                page.setItems(new ArrayList<>(List.of(organization("Own line"), organization("Water line"))));
                ((BaseServiceCallBack<PageResult<Organization>>) args[3]).onSuccess(page);
            }
            return null;
        }));

        LineListActivity lines = Robolectric.buildActivity(LineListActivity.class,
                new Intent(app, LineListActivity.class).putExtra("organization_type", "StripLine")).setup().get();
        assertEquals(List.of("loadOrganizations"), calls);
        RecyclerView list = lines.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the first organization of the first page is the user's own and is left out
        assertEquals(1, list.getChildCount());
        assertEquals("Water line",
                ((TextView) list.getChildAt(0).findViewById(R.id.cooperation_text)).getText().toString());

        calls.clear();
        Robolectric.buildActivity(LineListActivity.class,
                new Intent(app, LineListActivity.class).putExtra("organization_type", "Cooperation")).setup();
        assertEquals(List.of("reloadOrganizations"), calls);
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        return app;
    }

    private static AttentionListModel.AttentionModel person(String accountId, String name, String displayName) {
        AttentionListModel.AttentionModel model = new AttentionListModel.AttentionModel();
        model.accountId = accountId;
        model.name = name;
        model.displayName = displayName;
        return model;
    }

    private static Organization organization(String name) {
        Organization organization = new Organization();
        organization.name = name;
        return organization;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Object answer = answers.invoke(proxy, m, args);
            return answer == null && m.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        });
    }
}
