package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.cooperation.ContactCooperationListComponent;
import com.alibaba.taurus.contactselect.components.crossdomaincontacts.CrossDomainContactsComponent;
import com.alibaba.taurus.contactselect.components.group.MyGroupSelectComponent;
import com.alibaba.taurus.contactselect.components.linelist.ContactLineListComponent;
import com.alibaba.taurus.contactselect.components.userlist.CommonUserListComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.im.base.IMConversationService;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.network.NetworkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** Each picker page that hosts one list component opens with its own component in the content frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactSelectComponentHostsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // The contact, IM and network bundles are not in the build: services that leave the lists empty.
        BundlePlatform.registerService(ContactService.class, silent(ContactService.class));
        BundlePlatform.registerService(IMConversationService.class, silent(IMConversationService.class));
        BundlePlatform.registerService(IMGroupService.class, silent(IMGroupService.class));
        BundlePlatform.registerService(NetworkService.class, silent(NetworkService.class));
    }

    @Test
    public void myGroupsPageHostsTheGroupList() {
        opensWith(MyGroupSelectActivity.class, MyGroupSelectComponent.class);
    }

    @Test
    public void chatGroupsPageHostsTheGroupList() {
        opensWith(ChatGroupSelectActivity.class, MyGroupSelectComponent.class);
    }

    @Test
    public void commonUsersPageHostsTheUserList() {
        opensWith(SelectContactActivity.class, CommonUserListComponent.class);
    }

    @Test
    public void stripLinesPageHostsTheLineList() {
        opensWith(ContactSelectLineListActivity.class, ContactLineListComponent.class);
    }

    @Test
    public void cooperationsPageHostsTheCooperationList() {
        opensWith(ContactSelectCooperationListActivity.class, ContactCooperationListComponent.class);
    }

    @Test
    public void crossDomainPageHostsTheDomainList() {
        opensWith(ChatCrossDomainActivity.class, CrossDomainContactsComponent.class);
    }

    private static void opensWith(Class<? extends ContactSelectComponentActivity> host, Class<?> componentClass) {
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.tagCode = "tag-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host)
                .putExtra("contactSelectExternalParams", params).putExtra("contact_page_title", "Pick here");
        Activity activity = Robolectric.buildActivity(host, intent).setup().get();
        ShadowLooper.idleMainLooper();

        BaseComponent<?, ?> component = ReflectionHelpers.getField(activity, "component");
        assertTrue(componentClass.isInstance(component));
        assertSame(activity.findViewById(R.id.fl_container_content), component.getView().getContentView().getParent());
        assertTrue(shows(activity.getWindow().getDecorView(), "Pick here"));
    }

    private static <T> T silent(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, m, args) -> {
                    Class<?> r = m.getReturnType();
                    Object none = r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) 0 : r == long.class ? (Object) 0L : null;
                    return none;
                }));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
