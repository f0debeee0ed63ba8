package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.condition.OneSearchCondition;
import com.alibaba.taurus.contactselect.models.ContactSelectDataStore;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactSearchWidget;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.IMConfig;
import com.alibaba.taurus.model.GroupList;
import com.alibaba.taurus.model.GroupListModel;
import com.alibaba.taurus.model.OrganizationItem;
import com.alibaba.taurus.model.OrganizationListModel;
import com.alibaba.taurus.model.SearchStaff;
import com.alibaba.taurus.model.StaffListModel;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.wukong.im.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectComplexSearchActivityTest {

    @Test
    public void aKeywordShowsTheStaffOrganizationAndGroupHitsOrTheEmptyTipAndAPickEndsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // The search, IM and network bundles are not in the build: a directory that knows "ann".
        List<String> asked = new ArrayList<>();
        BundlePlatform.registerService(SearchService.class, stub(SearchService.class, (name, args) -> {
            if (args == null || !(args[0] instanceof OneSearchCondition)) {
                return null;
            }
            boolean known = "ann".equals(((OneSearchCondition) args[0]).getKeyword());
            switch (name) {
                case "searchStaffAsync":
                    asked.add(((OneSearchCondition) args[0]).getKeyword());
                    StaffListModel staff = new StaffListModel();
                    staff.resultList = known ? new ArrayList<>(Collections.singletonList(staff("u-ann", "Ann Li"))) : new ArrayList<>();
                    staff.total = staff.resultList.size();
                    ((ServiceCallBack<StaffListModel>) args[1]).onSuccess(staff);
                    return null;
                case "searchOrganizationsAsync":
                    OrganizationItem office = new OrganizationItem();
                    office.organizationCode = "org-annex";
                    office.organizationName = "Annex office";
                    OrganizationListModel organizations = new OrganizationListModel();
                    organizations.resultList = known ? new ArrayList<>(Collections.singletonList(office)) : new ArrayList<>();
                    organizations.total = organizations.resultList.size();
                    ((ServiceCallBack<OrganizationListModel>) args[1]).onSuccess(organizations);
                    return null;
                case "searchGroupsSync":
                    GroupList club = new GroupList();
                    club.cid = "cid-club";
                    club.title = "Anniversary club";
                    GroupListModel groups = new GroupListModel();
                    groups.resultList = known ? new ArrayList<>(Collections.singletonList(club)) : new ArrayList<>();
                    groups.total = groups.resultList.size();
                    return new BaseServiceResponse<>(groups);
                default:
                    return null;
            }
        }));
        BundlePlatform.registerService(IMService.class, stub(IMService.class,
                (name, args) -> "getConfig".equals(name) ? new IMConfig.Builder(app).setDomain("gov").build() : null));
        BundlePlatform.registerService(NetworkService.class, stub(NetworkService.class, (name, args) -> null));
        BundlePlatform.registerService(IMConversationService.class, stub(IMConversationService.class, (name, args) -> {
            if ("loadConversationsByIds".equals(name) && ((List<?>) args[0]).contains("cid-club")) {
                ((CallbackWrapper<List<Conversation>>) args[1]).onSuccess(new ArrayList<>(Collections.singletonList(clubChat())));
            }
            return null;
        }));
        List<ContactSelectModel> picked = new ArrayList<>();
        ContactSelectDataStore.getInstance().putEventHandler("complexSearchCaller", event -> {
            if ("EVENT_SELECT_FINISH".equals(event.type)) {
                picked.addAll((List<ContactSelectModel>) event.data);
            }
            return false;
        });
        try {
            ContactSelectExternalParams params = new ContactSelectExternalParams();
            params.isSelectMode = true;
            params.supportMultiChoose = false;
            ContactSelectComplexSearchActivity activity = Robolectric.buildActivity(ContactSelectComplexSearchActivity.class,
                    new Intent(app, ContactSelectComplexSearchActivity.class).putExtra("contactSelectExternalParams", params)
                            .putExtra("eventHandler", "complexSearchCaller").putExtra("tenantId", "t-1")).setup().get();
            ContactSearchWidget box = activity.findViewById(R.id.complex_search_widget);
            TextView emptyTip = activity.findViewById(R.id.complex_search_empty_tip);
            RecyclerView list = activity.findViewById(R.id.complex_search_list);

            box.setSearchText("zzz");
            waitFor(() -> emptyTip.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.search_empty_contact_result_tip_format, "zzz"), emptyTip.getText().toString());

            box.setSearchText("ann");
            waitFor(() -> list.getAdapter().getItemCount() == 3);
            assertEquals(Arrays.asList("zzz", "ann"), asked);
            assertEquals(View.GONE, emptyTip.getVisibility());
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            List<String> shown = new ArrayList<>();
            collectShownTexts(list, shown);
            assertInOrder(shown, app.getString(R.string.search_staff), "Ann Li", app.getString(R.string.search_org),
                    "Annex office", app.getString(R.string.search_group), "Anniversary club");

            ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick(); // Ann Li's row
            ShadowLooper.idleMainLooper();
            assertEquals(1, picked.size());
            assertEquals("u-ann", picked.get(0).getSearchStaff().getAccountId());
            assertTrue(activity.isFinishing());
        } finally {
            ContactSelectDataStore.getInstance().putEventHandler("complexSearchCaller", null);
        }
    }

    /** Lets the typing pause pass, then waits for the group search on Rx's io pool. */
    private static void waitFor(BooleanSupplier done) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void collectShownTexts(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    private static void assertInOrder(List<String> shown, String... expected) {
        int from = 0;
        for (String text : expected) {
            int at = shown.subList(from, shown.size()).indexOf(text);
            assertTrue(text + " after position " + from + " in " + shown, at >= 0);
            from += at + 1;
        }
    }

    private static SearchStaff staff(String accountId, String name) {
        SearchStaff staff = new SearchStaff();
        staff.userInfo = new SearchStaff.UserInfoBean();
        staff.userInfo.accountId = accountId;
        staff.userInfo.employeeName = name;
        return staff;
    }

    private static Conversation clubChat() {
        return stub(Conversation.class, (name, args) -> {
            switch (name) {
                case "conversationId":
                    return "cid-club";
                case "title":
                    return "Anniversary club";
                case "type":
                    return Conversation.TYPE_GROUP;
                case "totalMembers":
                    return 12;
                default:
                    return null;
            }
        });
    }

    interface Answer {
        Object answer(String method, Object[] args);
    }

    private static <T> T stub(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            switch (m.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    Object value = answer.answer(m.getName(), args);
                    if (value != null) {
                        return value;
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
            }
        }));
    }
}
