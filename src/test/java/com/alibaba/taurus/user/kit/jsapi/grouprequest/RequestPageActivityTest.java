package com.alibaba.taurus.user.kit.jsapi.grouprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.constant.Constant;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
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
public class RequestPageActivityTest {

    @Test
    public void showsTheApplicantAndAnswersAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        List<UserListObtainCondition> asked = new ArrayList<>();
        BundlePlatform.registerService(UserService.class, (UserService) Proxy.newProxyInstance(
                UserService.class.getClassLoader(), new Class<?>[]{UserService.class}, (proxy, m, args) -> {
                    if (!"listUsers".equals(m.getName())) {
                        return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                    asked.add((UserListObtainCondition) args[0]);
                    User applicant = new User();
                    applicant.name = "Li Lei";
                    Response<List<User>> users = new Response<>();
                    users.success = true;
                    users.data = List.of(applicant);
                    return users;
                }));

        Intent intent = new Intent(app, RequestPageActivity.class)
                .putExtra(Constant.APPLICANT_UID, "uid-5").putExtra(Constant.APPLICANT_TENANT_ID, "tenant-2")
                .putExtra(Constant.APPLICANT_NAME, "Project group").putExtra(Constant.APPLICANT_REASON, "new member");
        RequestPageActivity activity = Robolectric.buildActivity(RequestPageActivity.class, intent).setup().get();
        TextView person = activity.findViewById(R.id.tv_request_person_name);
        for (int i = 0; i < 100 && person.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("tenant-2", asked.get(0).getKeyword());
        assertEquals(List.of("uid-5"), asked.get(0).getUserIds());
        assertEquals("Li Lei", person.getText().toString());
        assertEquals("Project group", ((TextView) activity.findViewById(R.id.tv_request_group_name)).getText().toString());
        assertEquals("new member", ((TextView) activity.findViewById(R.id.tv_request_info)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_request_button).getVisibility());

        activity.findViewById(R.id.tv_request_agree_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode()); // agreed
    }
}
