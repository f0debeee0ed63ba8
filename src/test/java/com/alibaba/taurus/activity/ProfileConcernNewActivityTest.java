package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ProfileConcernNewActivityTest {

    @Test
    public void showsTheAttentionSwitchAndTurningItOnAddsTheAttentionOnce() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    if ("updateAttention".equals(m.getName()) || "queryBlocked".equals(m.getName())) {
                        calls.add(m.getName() + " " + Arrays.asList(args).subList(0, args.length - 1));
                        ((BaseServiceCallBack<Boolean>) args[args.length - 1]).onSuccess(Boolean.TRUE);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        ProfileUserData.ItemInfoBean attention = new ProfileUserData.ItemInfoBean();
        attention.itemCode = "commonSwitch";
        attention.itemValueCode = "specialAttentionOption";
        attention.itemTitle = "Special attention";
        attention.itemValue = "false";
        attention.itemsExt = "{\"accountId\":\"uid-8\"}";
        ProfileUserData.GroupInfoBean group = new ProfileUserData.GroupInfoBean();
        group.itemModels = new ArrayList<>(List.of(attention));
        SubPageData page = new SubPageData();
        page.itemGroupExt.add(group);

        Activity activity = Robolectric.buildActivity(ProfileConcernNewActivity.class,
                new Intent(app, ProfileConcernNewActivity.class).putExtra("PROFILE_SUB_PAGE", page)).setup().get();
        View form = activity.findViewById(R.id.form_recycler);
        assertTrue(shows(form, "Special attention"));
        ToggleButton toggle = form.findViewById(R.id.btn_toggle);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("updateAttention [uid-8, 20]"), calls);
        assertEquals("true", attention.itemValue);
        assertEquals(app.getString(R.string.item_concern_success), ShadowToast.getTextOfLatestToast());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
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
