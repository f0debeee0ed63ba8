package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.promise.PromiseManager;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotManager;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.PluginManagerImpl;
import com.alibaba.taurus.config.core.ConfigActivator;
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.framework.plugin.PluginServiceImpl;
import com.alibaba.taurus.im.base.IMService;
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData;
import com.alibaba.taurus.user.interfaze.bean.UserBean;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.activity.CrossOrgSearchResultActivity;
import com.alibaba.taurus.user.kit.adapter.ViewPageAdapter;
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.InvocationHandler;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SecurityAndProfileScreensTest {

    @Test
    public void accountSecurityOpensChangePasswordAndLogoutLeavesTheChat() {
        Application app = start();
        new ConfigActivator().start(null); // as the bundle platform does
        List<String> im = new ArrayList<>();
        BundlePlatform.registerService(IMService.class, fake(IMService.class, (proxy, m, args) -> {
            im.add(m.getName());
            return null;
        }));

        startFramework(app);
        try {
            AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
            assertTrue(shows(activity.getWindow().getDecorView(), app.getString(com.alibaba.taurus.account.kit.R.string.account_security_center)));
            View changePassword = activity.findViewById(com.alibaba.taurus.account.kit.R.id.siv_change_password);
            assertEquals(View.VISIBLE, changePassword.getVisibility());
            changePassword.performClick();
            assertEquals(ChangePasswordActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.findViewById(com.alibaba.taurus.account.kit.R.id.item_logout).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(app.getString(com.alibaba.taurus.account.kit.R.string.logout_tips),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(im.contains("logout"));
        } finally {
            // other tests run with no framework, as this build has none
            ReflectionHelpers.setStaticField(DingTalkFramework.class, "instance", null);
            ReflectionHelpers.setStaticField(PluginManagerImpl.class, "instance", null);
        }
    }

    @Test
    public void orgSearchOpensOnTheAskedTabAndSearchesStaffByName() {
        Application app = start();
        List<Postcard> routed = routeToDegrade();
        Intent intent = new Intent(app, ContactOrgSearchActivity.class)
                .putExtra("tenantId", "7").putExtra("staffCode", "s-1").putExtra("pageIndex", 1);

        ContactOrgSearchActivity activity = Robolectric.buildActivity(ContactOrgSearchActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(com.alibaba.taurus.user.kit.R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(app.getString(com.alibaba.taurus.user.kit.R.string.search_company), tabs.getTabAt(0).getText().toString());
        assertEquals(app.getString(com.alibaba.taurus.user.kit.R.string.search_contract), tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(com.alibaba.taurus.user.kit.R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());

        View staffPage = ((ViewPageAdapter) pager.getAdapter()).getItem(1).getView();
        EditText name = staffPage.findViewById(com.alibaba.taurus.user.kit.R.id.ed_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Li Lei");
        staffPage.findViewById(com.alibaba.taurus.user.kit.R.id.btn_sure).performClick();
        Bundle result = opened(app, routed, "/contact/cross_org_search_result.html", CrossOrgSearchResultActivity.class);
        assertEquals(1, result.getInt("type"));
        assertEquals("Li Lei", result.getString("nameKeywords"));
        assertEquals("7", result.getString("tenantId")); // as the Contacts tab and the search put it
        assertEquals("s-1", result.getString("staffCode"));
    }

    @Test
    public void concernSwitchOffRemovesTheAttentionAndRemarkGetsTheChangedMemo() {
        Application app = start();
        List<Postcard> lost = routeToDegrade();
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("updateAttention".equals(m.getName()) || "queryBlocked".equals(m.getName())) {
                calls.add(m.getName() + " " + Arrays.asList(args).subList(0, args.length - 1));
                ((BaseServiceCallBack<Boolean>) args[args.length - 1]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));
        Intent intent = new Intent(app, ProfileConcernActivity.class)
                .putExtra("PROFILE_USER_BEAN", new UserBean()).putExtra("staffId", "uid-4")
                .putExtra("memo", "Old memo").putExtra("STAFF_IS_FRIEND", true)
                .putExtra("contact_user_has_special_attention", true);

        ProfileConcernActivity activity = Robolectric.buildActivity(ProfileConcernActivity.class, intent).setup().get();
        ToggleButton toggle = activity.findViewById(com.alibaba.taurus.user.kit.R.id.btn_concern_mode_setting)
                .findViewById(com.alibaba.taurus.user.kit.R.id.btn_toggle);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("queryBlocked [uid-4]"), calls);
        assertEquals(app.getString(com.alibaba.taurus.user.kit.R.string.item_concern_cancel_success), ShadowToast.getTextOfLatestToast());

        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent("INTENT_CHANGE_MEMO_ACTION").putExtra("MEMO_NAME", "New memo"));
        View gotoMark = activity.findViewById(com.alibaba.taurus.user.kit.R.id.btn_goto_mark);
        assertEquals(View.VISIBLE, gotoMark.getVisibility());
        gotoMark.performClick();
        Bundle remark = opened(app, lost, "/setting/profile_remark.html", ProfileRemarkActivity.class);
        assertEquals("uid-4", remark.getString("staffId"));
        assertEquals("New memo", remark.getString("memo"));
    }

    @Test
    public void profileMoreListsItsRowsAndDeletingTheContactClosesThePage() {
        Application app = start();
        List<String> deleted = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("cancelContactApply".equals(m.getName())) {
                deleted.add((String) args[2]);
                ((BaseServiceCallBack<Boolean>) args[3]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));
        List<String> im = new ArrayList<>();
        BundlePlatform.registerService(IMService.class, fake(IMService.class, (proxy, m, args) -> {
            im.add(m.getName() + " " + (args == null ? "" : args[0]));
            return null;
        }));
        ProfileUserData.ItemInfoBean delete = new ProfileUserData.ItemInfoBean();
        delete.itemCode = "commonAction";
        delete.itemValueCode = "deleteContact";
        delete.itemValue = "Delete contact";
        delete.itemsExt = "{\"accountId\":\"uid-9\"}";
        ProfileUserData.GroupInfoBean group = new ProfileUserData.GroupInfoBean();
        group.itemModels = new ArrayList<>(List.of(delete));
        SubPageData page = new SubPageData();
        page.subPageTitle = "More";
        page.itemGroupExt.add(group);

        ProfileMoreNewActivity activity = Robolectric.buildActivity(ProfileMoreNewActivity.class,
                new Intent(app, ProfileMoreNewActivity.class).putExtra("PROFILE_SUB_PAGE", page)).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), "More"));
        ViewGroup form = activity.findViewById(com.alibaba.taurus.user.kit.R.id.form_recycler);
        View row = rowShowing(form, "Delete contact");
        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(com.alibaba.taurus.user.kit.R.string.delete_contact_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("uid-9"), deleted);
        assertEquals(List.of("setConversationsTop [uid-9]"), im);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remarkSendsTheTrimmedMemoAndTellsTheProfileBeforeClosing() {
        Application app = start();
        List<String> updates = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, fake(ContactService.class, (proxy, m, args) -> {
            if ("updateContactInfo".equals(m.getName())) {
                updates.add(args[2] + " " + args[3]);
                ((BaseServiceCallBack<Boolean>) args[4]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));
        User cached = new User();
        cached.accountId = "uid-5";
        BundlePlatform.registerService(UserService.class, fake(UserService.class, (proxy, m, args) ->
                "getUsersByIds".equals(m.getName()) ? new ArrayList<>(List.of(cached)) : null));
        List<String> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("MEMO_NAME"));
            }
        }, new IntentFilter("INTENT_CHANGE_MEMO_ACTION"));
        Intent intent = new Intent(app, ProfileRemarkActivity.class).putExtra("staffId", "uid-5").putExtra("memo", "Li");

        ProfileRemarkActivity activity = Robolectric.buildActivity(ProfileRemarkActivity.class, intent).setup().get();
        assertTrue(shows(activity.getWindow().getDecorView(), app.getString(com.alibaba.taurus.user.kit.R.string.profile_remark_setting)));
        EditText memo = activity.findViewById(com.alibaba.taurus.user.kit.R.id.tv_memoName);
        assertEquals("Li", memo.getText().toString());
        memo.setText("  Li Lei (Ops) \n");
        memo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("uid-5 Li Lei (Ops)"), updates);
        assertEquals(List.of("Li Lei (Ops)"), told);
        assertEquals("Li Lei (Ops)", cached.memo);
        assertTrue(activity.isFinishing());
    }

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        // the router keeps the first application it is given, and starts pages without a context from it
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ARouter.init(app);
        // the tracker keeps the first application it is given; an earlier test's would hide this one's activities
        ReflectionHelpers.setField(AppStateTracker.getInstance(), "application", null);
        AppStateTracker.getInstance().init(app);
        // a toast equal to the last one is dropped for 2 s, and an earlier test's clearing of it never ran
        ReflectionHelpers.setStaticField(ToastUtil.class, "lastMessage", null);
        return app;
    }

    /** As LauncherApplication starts the framework, here with no plugin registered. */
    private static void startFramework(Application app) {
        new DingTalkFramework() {
            private final PluginManager plugins = new PluginManagerImpl(null, null);

            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public PluginManager getPluginManager() {
                return plugins;
            }

            @Override
            public SlotManager getSlotManager() {
                return null;
            }

            @Override
            public PromiseManager getPromiseManager() {
                return null;
            }

            @Override
            public ConditionFunctionCommander getConditionFunctionCommander() {
                return null;
            }
        };
    }

    /**
     * What the router was asked to open: the started page where its route group is in the build,
     * else the postcard the router handed to the degrade processors.
     */
    private static Bundle opened(Application app, List<Postcard> lost, String path, Class<?> page) {
        if (!lost.isEmpty()) {
            assertEquals(path, lost.get(0).getPath());
            return lost.get(0).getExtras();
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started.getExtras();
    }

    /** A page with no route in this build: the router hands it to the degrade processors, which keep its postcard. */
    private static List<Postcard> routeToDegrade() {
        BundlePlatform.registerService(PluginService.class, new PluginServiceImpl()); // as FrameworkActivator does
        List<Postcard> routed = new ArrayList<>();
        BundlePlatform.getService(PluginService.class).addPlugin(ARouterDegradeProcessor.class, new ARouterDegradeProcessor() {
            @Override
            public boolean shouldDegrade(Context context, Postcard postcard) {
                return true;
            }

            @Override
            public void onDegrade(Context context, Postcard postcard) {
                routed.add(postcard);
            }
        });
        return routed;
    }

    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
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

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Object answer = answers.invoke(proxy, m, args);
            return answer == null && m.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        });
    }
}
