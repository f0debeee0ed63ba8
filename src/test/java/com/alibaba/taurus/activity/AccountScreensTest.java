package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.LoginService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.account.model.BooleanResponse;
import com.alibaba.dinggov.bundle.account.model.ChangeMobile;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.user.kit.widget.bean.AreaItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class AccountScreensTest {

    @Test
    public void aForcedPasswordChangeHidesTheOldPasswordAndRefusesDifferingNewOnes() {
        Application app = start();
        List<ChangePassword> sent = new ArrayList<>();
        BundlePlatform.registerService(AccountService.class, fake(AccountService.class, (proxy, m, args) -> {
            if ("changePassword".equals(m.getName())) {
                sent.add((ChangePassword) args[0]);
                ((BaseServiceCallBack<Boolean>) args[1]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));
        Intent intent = new Intent(app, ChangePasswordActivity.class).putExtra("account", "zhang").putExtra("old_psd", "Old#2020");

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.old_password).getVisibility());
        ((EditText) activity.findViewById(R.id.new_password)).setText("New#2021");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("New#2012");
        Button sure = activity.findViewById(R.id.sure);
        assertTrue(sure.isEnabled());
        sure.performClick();
        assertEquals(app.getString(R.string.change_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        ((EditText) activity.findViewById(R.id.confirm_password)).setText("New#2021");
        sure.performClick();
        assertEquals(1, sent.size());
        assertEquals("FIRST_LOGIN_CHANGE", sent.get(0).getType());
        assertEquals("zhang", sent.get(0).getAccount());
        assertEquals("Old#2020", sent.get(0).getOldPwd());
        assertEquals("New#2021", sent.get(0).getNewPwd());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingThePhoneAsksACodeForTheNewNumberThenChecksItWithTheTicket() {
        Application app = start();
        List<SmsVerify> codeRequests = new ArrayList<>();
        List<ChangeMobile> checks = new ArrayList<>();
        BundlePlatform.registerService(AccountService.class, fake(AccountService.class, (proxy, m, args) -> {
            if ("sendPhoneCode".equals(m.getName())) {
                codeRequests.add((SmsVerify) args[0]);
                BooleanResponse sentOk = new BooleanResponse();
                sentOk.result = true;
                ((BaseServiceCallBack<BooleanResponse>) args[1]).onSuccess(sentOk);
            } else if ("verifyChangeMobile".equals(m.getName())) {
                checks.add((ChangeMobile) args[0]);
                ((BaseServiceCallBack<Boolean>) args[1]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));

        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class,
                new Intent(app, ChangePhoneActivity.class).putExtra("flow_ticket", "ticket-7")).setup().get();
        ((EditText) phone.findViewById(R.id.area_code)).setText("86");
        ((EditText) phone.findViewById(R.id.phone_number)).setText("13800000000");
        phone.findViewById(R.id.send_code).performClick();
        assertEquals(1, codeRequests.size());
        SmsVerify request = codeRequests.get(0);
        assertEquals("CHANGE_MOBILE", request.getType());
        assertEquals("86", request.getName());
        assertEquals("ticket-7", request.getVerifyCode());
        assertEquals("13800000000", request.getCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChangePhoneNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(phone.isFinishing());

        ChangePhoneNewActivity newPhone = Robolectric.buildActivity(ChangePhoneNewActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.change_phone_code_sent, "86", "13800000000"),
                ((TextView) newPhone.findViewById(R.id.code_tip)).getText().toString());
        ((EditText) newPhone.findViewById(R.id.sms_code)).setText("482913");
        newPhone.findViewById(R.id.sure).performClick();
        assertEquals(1, checks.size());
        assertEquals("482913", checks.get(0).getSmsCode());
        assertEquals("ticket-7", checks.get(0).getFlowTicket());
        assertEquals(Activity.RESULT_OK, shadowOf(newPhone).getResultCode());
        assertTrue(newPhone.isFinishing());
    }

    @Test
    public void findPasswordOffersOneButtonPerWayAndTheAdminWayOpensTheAdminPage() {
        Application app = start();
        Intent intent = new Intent(app, FindPasswordActivity.class)
                .putStringArrayListExtra("findPwdWays", new ArrayList<>(List.of("SMS", "ADMIN")))
                .putExtra("account", "zhang").putExtra("name", "Zhang San");

        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
        LinearLayout ways = activity.findViewById(R.id.find_password_ways);
        assertEquals(2, ways.getChildCount());
        assertEquals(app.getString(R.string.find_password_by_sms), ((Button) ways.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.find_password_by_admin), ((Button) ways.getChildAt(1)).getText().toString());
        ways.getChildAt(1).performClick();
        Intent admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPasswordAdminActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals("zhang", admin.getStringExtra("account"));
        assertEquals("Zhang San", admin.getStringExtra("name"));
    }

    @Test
    public void findPasswordByAdminListsTheAdminsOfTheAccountWithTheirOrganization() {
        Application app = start();
        List<AccountInfo> asked = new ArrayList<>();
        BundlePlatform.registerService(AccountService.class, fake(AccountService.class, (proxy, m, args) -> {
            if ("listAccountAdmins".equals(m.getName())) {
                asked.add((AccountInfo) args[0]);
                ((BaseServiceCallBack<List<Admin>>) args[1]).onSuccess(List.of(admin("Wang Wu", "Finance"), admin("Zhao Liu", null)));
            }
            return null;
        }));
        Intent intent = new Intent(app, FindPasswordAdminActivity.class).putExtra("account", "zhang").putExtra("name", "Zhang San");

        FindPasswordAdminActivity activity = Robolectric.buildActivity(FindPasswordAdminActivity.class, intent).setup().get();
        assertEquals("zhang", asked.get(0).account);
        assertEquals("Zhang San", asked.get(0).name);
        ListView list = activity.findViewById(R.id.admin_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wang Wu (Finance)", list.getAdapter().getItem(0));
        assertEquals("Zhao Liu", list.getAdapter().getItem(1));
    }

    @Test
    public void resetBySmsSendsTheCodeWithTheNewPassword() {
        Application app = start();
        List<ChangePassword> sent = new ArrayList<>();
        BundlePlatform.registerService(AccountService.class, fake(AccountService.class, (proxy, m, args) -> {
            if ("changePassword".equals(m.getName())) {
                sent.add((ChangePassword) args[0]);
                ((BaseServiceCallBack<Boolean>) args[1]).onSuccess(Boolean.TRUE);
            }
            return null;
        }));
        Intent intent = new Intent(app, ResetPwdByPhoneActivity.class).putExtra("account", "zhang").putExtra("name", "Zhang San");

        ResetPwdByPhoneActivity activity = Robolectric.buildActivity(ResetPwdByPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.sms_code)).setText("246810");
        ((EditText) activity.findViewById(R.id.new_password)).setText("Reset#99");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("Reset#99");
        activity.findViewById(R.id.sure).performClick();

        assertEquals(1, sent.size());
        assertEquals("RESET_BY_SMS", sent.get(0).getType());
        assertEquals("246810", sent.get(0).getCode());
        assertEquals("zhang", sent.get(0).getAccount());
        assertEquals("Zhang San", sent.get(0).getName());
        assertEquals("Reset#99", sent.get(0).getNewPwd());
        assertEquals(app.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgetPasswordAsksTheWaysForTheAccountAndOpensFindPasswordWithThem() {
        Application app = start();
        List<AccountInfo> asked = new ArrayList<>();
        List<BaseServiceCallBack<List<String>>> answers = new ArrayList<>();
        BundlePlatform.registerService(AccountService.class, fake(AccountService.class, (proxy, m, args) -> {
            if ("listRetrievePasswordWays".equals(m.getName())) {
                asked.add((AccountInfo) args[0]);
                answers.add((BaseServiceCallBack<List<String>>) args[1]);
            }
            return null;
        }));

        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account)).setText("zhang");
        ((EditText) activity.findViewById(R.id.name)).setText("Zhang San");
        Button next = activity.findViewById(R.id.next);
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(1, asked.size());
        assertEquals("zhang", asked.get(0).account);
        assertEquals("Zhang San", asked.get(0).name);

        answers.get(0).onSuccess(new ArrayList<>(List.of("SMS")));
        Intent find = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(List.of("SMS"), find.getStringArrayListExtra("findPwdWays"));
        assertEquals("zhang", find.getStringExtra("account"));
    }

    @Test
    public void aWrongNewDeviceCodeIsToldAndTheButtonComesBack() {
        Application app = start();
        List<Map<String, String>> checked = new ArrayList<>();
        List<String> tokenRequests = new ArrayList<>();
        BundlePlatform.registerService(LoginService.class, fake(LoginService.class, (proxy, m, args) -> {
            if ("verifyMfaSmsCode".equals(m.getName())) {
                checked.add(((NetworkRequest) args[0]).getParams());
                ((BaseServiceCallBack<BooleanResponse>) args[1]).onSuccess(new BooleanResponse());
            } else if ("getMfaAccessToken".equals(m.getName())) {
                tokenRequests.add(m.getName());
            }
            return null;
        }));
        Bundle ticket = new Bundle();
        ticket.putString("mfa_ticket", "mfa-3");
        Intent intent = new Intent(app, ResetDeviceSmsVerifyActivity.class).putExtra("EXT_BUNDLE_KEY", ticket);

        ResetDeviceSmsVerifyActivity activity = Robolectric.buildActivity(ResetDeviceSmsVerifyActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        EditText code = findFirst(page, EditText.class);
        Button verify = findFirst(page, Button.class);
        code.setText("654321");
        verify.performClick();

        assertEquals("mfa-3", checked.get(0).get("mfa_ticket"));
        assertEquals("654321", checked.get(0).get("code"));
        assertEquals(app.getString(R.string.reset_device_code_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.isEnabled());
        assertTrue(tokenRequests.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void countryRegionListsAreasUnderLettersAndATapReturnsTheArea() {
        start();
        CountryRegionSelectActivity activity = Robolectric.buildActivity(CountryRegionSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("CountryRegionFragment").getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("A", findFirst((ViewGroup) list.getChildAt(0), TextView.class).getText().toString());
        assertEquals("Australia", ((TextView) list.getChildAt(1).findViewById(R.id.tv_area)).getText().toString());
        assertEquals("B", findFirst((ViewGroup) list.getChildAt(2), TextView.class).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AreaItem chosen = (AreaItem) shadowOf(activity).getResultIntent().getSerializableExtra("areaItem");
        assertEquals("Australia", chosen.getAreaName());
        assertEquals("61", chosen.getAreaCode());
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

    private static Admin admin(String name, String org) {
        Admin admin = new Admin();
        admin.name = name;
        admin.org = org;
        return admin;
    }

    private static <V extends View> V findFirst(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            Object answer = answers.invoke(proxy, m, args);
            return answer == null && m.getReturnType() == boolean.class ? Boolean.FALSE : answer;
        });
    }
}
