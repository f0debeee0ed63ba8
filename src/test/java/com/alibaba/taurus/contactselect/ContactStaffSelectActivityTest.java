package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactStaffSelectActivityTest {

    @Test
    public void theOrganizationPathOpensItsLastLevelWithCrumbs() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // The contact bundle is not in the build: a contact service that leaves the staff list empty.
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class},
                (proxy, m, args) -> m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        Organization root = organization("o-root", "Acme", false);
        Organization finance = organization("o-fin", "Finance", true);
        Intent intent = new Intent(app, ContactStaffSelectActivity.class)
                .putExtra("contactSelectExternalParams", new ContactSelectExternalParams())
                .putExtra("organizations", JSON.toJSONString(Arrays.asList(root, finance)))
                .putExtra("orgCode", "o-fin");

        ContactStaffSelectActivity activity = Robolectric.buildActivity(ContactStaffSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment level = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container_content);
        assertTrue(level instanceof ContactStaffSelectFragment);
        assertEquals("o-fin", level.getArguments().getString("orgCode"));
        assertTrue(level.getArguments().getBoolean("leafNode"));
        assertTrue(shows(level.getView(), "Acme  >"));
        assertTrue(shows(level.getView(), "Finance"));
        assertTrue(level.getView().isShown());
    }

    private static Organization organization(String code, String name, boolean leaf) {
        Organization organization = new Organization();
        organization.code = code;
        organization.name = name;
        organization.leaf = leaf;
        return organization;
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
