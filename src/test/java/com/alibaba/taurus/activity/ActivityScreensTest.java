package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.PageContactApplyCondition;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.contact.model.ContactData;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.contact.model.QrCodeInfo;
import com.alibaba.taurus.components.categorysearch.CategorySearchViewModel;
import com.alibaba.taurus.constant.SearchCategoryType;
import com.alibaba.taurus.widget.SearchViewWidget;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.account.kit.activation.ActivationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ActivityScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
    }

    @Test
    public void activationShowsTheActivationForm() {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.alibaba.taurus.account.kit.R.id.root)
                instanceof ActivationFragment);
    }

    @Test
    public void settingShowsAboutTheApp() {
       
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String expected = String.format(app.getString(com.alibaba.taurus.user.kit.R.string.about_dingtalk_gov),
                AppUtil.getAppName(app));
        assertEquals(expected, ((TextView) activity.findViewById(com.alibaba.taurus.user.kit.R.id.tv_about_app)).getText().toString());
    }

    @Test
    public void contactStaffSearchShowsTheChatItSearches() {
        Intent intent = new Intent(app, ContactSelectStaffSearchActivity.class).putExtra("chat_title", "Team A");
        ContactSelectStaffSearchActivity activity = Robolectric.buildActivity(ContactSelectStaffSearchActivity.class, intent).setup().get();
        ViewGroup container = activity.findViewById(com.alibaba.taurus.search.kit.R.id.search_content_container);
        assertEquals(1, container.getChildCount());
        assertEquals(String.format(app.getString(com.alibaba.taurus.search.kit.R.string.search_chat_title_format), "Team A"),
                ((TextView) container.findViewById(com.alibaba.taurus.search.kit.R.id.search_chat_title)).getText().toString());
    }

    @Test
    public void newContactListShowsTheFirstPageOfRequests() {
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("pageContactApply".equals(m.getName())) {
                        calls.add("page from " + ((PageContactApplyCondition) args[0]).startIndex);
                        ContactApplyViewModel one = new ContactApplyViewModel();
                        one.id = "apply-1";
                        one.name = "Li Lei";
                        one.queryIsApplyer = false; // a request that the user received
                        ContactData page = new ContactData();
                        page.contactApplyViewModelList = new ArrayList<>(List.of(one));
                        ((BaseServiceCallBack<ContactData>) args[1]).onSuccess(page);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        NewContactListActivity activity = Robolectric.buildActivity(NewContactListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(com.alibaba.taurus.user.kit.R.string.contact_new_list_title)));
        assertEquals(1, calls.size());
        RecyclerView list = activity.findViewById(com.alibaba.taurus.user.kit.R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(shows(list, "Li Lei")); // the list shows the page that the activity adds to it
        assertEquals(View.VISIBLE, activity.findViewById(com.alibaba.taurus.user.kit.R.id.tv_top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.alibaba.taurus.user.kit.R.id.progress_loading_view).getVisibility());
        assertTrue(shows(list, "Li Lei")); // the list shows the page that the activity keeps
    }

    @Test
    public void categorySearchSearchesTheGivenKeywordAndTellsWhenNothingMatches() {
        Staff me = new Staff();
        me.tenantId = "tenant-1";
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class},
                (proxy, m, args) -> "getCurrentStaff".equals(m.getName()) ? me
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        Intent intent = new Intent(app, CategorySearchActivity.class)
                .putExtra(CategorySearchViewModel.CATEGORY_TYPE_KEY, SearchCategoryType.ChatMsg)
                .putExtra(CategorySearchViewModel.KEYWORD_KEY, "Ann");
        CategorySearchActivity activity = Robolectric.buildActivity(CategorySearchActivity.class, intent).setup().get();

        assertEquals("Ann", ((SearchViewWidget) activity.findViewById(com.alibaba.taurus.search.kit.R.id.category_search_widget)).getSearchText());
        // the chat search shows its no-match tip at once; results found later only hide it
        assertEquals(String.format(app.getString(com.alibaba.taurus.search.kit.R.string.search_empty_chat_result_tip_format), "Ann"),
                ((TextView) activity.findViewById(com.alibaba.taurus.search.kit.R.id.category_search_empty_tip)).getText().toString());
    }

    @Test
    public void businessCardShowsTheStaffWithTheirQrCode() {
        Staff me = new Staff();
        me.setName("Han Mei");
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("getStaff".equals(m.getName())) {
                        return me;
                    }
                    if ("fetchQrCode".equals(m.getName()) || "refreshQrCode".equals(m.getName())) {
                        calls.add(m.getName());
                        QrCodeInfo code = new QrCodeInfo();
                        code.url = "https://qr.app.example/card?id=7";
                        ((BaseServiceCallBack<QrCodeInfo>) args[0]).onSuccess(code);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        BusinessCardActivity activity = Robolectric.buildActivity(BusinessCardActivity.class).setup().get();

        assertEquals(List.of("fetchQrCode"), calls);
        assertEquals("Han Mei", ((TextView) activity.findViewById(com.alibaba.taurus.user.kit.R.id.name_tv)).getText().toString());
        assertEquals(String.format(app.getString(com.alibaba.taurus.user.kit.R.string.my_card_tip), AppUtil.getAppName(app)),
                ((TextView) activity.findViewById(com.alibaba.taurus.user.kit.R.id.tip_tv)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(com.alibaba.taurus.user.kit.R.id.qrcode_iv)).getDrawable());
    }

    @Test
    public void complexSearchHoldsTheSearchBoxOfItsComponent() {
        SearchComplexSearchActivity activity = Robolectric.buildActivity(SearchComplexSearchActivity.class).setup().get();
        ViewGroup container = activity.findViewById(com.alibaba.taurus.search.kit.R.id.contact_complex_search_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.findViewById(com.alibaba.taurus.search.kit.R.id.contact_complex_search_widget) instanceof SearchViewWidget);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
