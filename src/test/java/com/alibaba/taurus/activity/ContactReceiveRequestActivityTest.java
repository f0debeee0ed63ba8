package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.ContactApplyViewModel;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.taurus.user.kit.R;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class ContactReceiveRequestActivityTest {

    @Test
    public void showsTheRequestAndAcceptingItAnswersTheAcceptedRequest() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<String> calls = new ArrayList<>();
        BundlePlatform.registerService(ContactService.class, (ContactService) Proxy.newProxyInstance(
                ContactService.class.getClassLoader(), new Class<?>[]{ContactService.class}, (proxy, m, args) -> {
                    ContactApplyViewModel answer = new ContactApplyViewModel();
                    answer.id = "apply-77";
                    answer.userId = "uid-3";
                    answer.name = "Han Mei";
                    if ("submitContactApply".equals(m.getName())) {
                        calls.add("detail " + Arrays.asList(args).subList(0, 3));
                        answer.applyMsg = "I am Han Mei";
                        answer.addSrcDesc = "From search";
                        answer.warningMsg = "Outside your unit";
                        answer.statusCode = "applyed";
                        ((BaseServiceCallBack<ContactApplyViewModel>) args[3]).onSuccess(answer);
                    } else if ("applyContact".equals(m.getName())) {
                        calls.add("accept " + Arrays.asList(args).subList(0, 3));
                        answer.statusCode = "success";
                        ((BaseServiceCallBack<ContactApplyViewModel>) args[3]).onSuccess(answer);
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        Activity activity = Robolectric.buildActivity(ContactReceiveRequestActivity.class,
                new Intent(app, ContactReceiveRequestActivity.class).putExtra("contactApplyId", "apply-77")).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("detail [, , apply-77]"), calls);
        assertEquals("Han Mei", text(activity, R.id.tv_name));
        assertEquals("I am Han Mei", text(activity, R.id.tv_msg));
        assertEquals("From search", text(activity, R.id.tv_source));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_tip).getVisibility());
        assertEquals("Outside your unit", text(activity, R.id.tv_domainDing));
        assertEquals(app.getString(R.string.contact_request_receive), text(activity, R.id.btn_request));

        activity.findViewById(R.id.btn_request).performClick();

        assertEquals("accept [, , apply-77]", calls.get(1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ContactApplyViewModel accepted = (ContactApplyViewModel) shadowOf(activity).getResultIntent()
                .getSerializableExtra("contactReceiveSuccess");
        assertEquals("success", accepted.statusCode);
        assertEquals(app.getString(R.string.contact_request_send_message), text(activity, R.id.btn_request));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
