package com.alibaba.taurus.contactselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import com.alibaba.android.dingtalkbase.StandInDDContext;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.IMGroupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class GroupMemberSelectActivityTest {

    @Test
    public void pickerOfTypeEightShowsTheGivenTitleWithCancelAndSureInTheHeaderAndNoConfirmBar() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        StandInDDContext.install(app);
        // IMGroupServiceImpl is not in the build yet: a group service whose group has no members.
        BundlePlatform.registerService(IMGroupService.class, (IMGroupService) Proxy.newProxyInstance(
                IMGroupService.class.getClassLoader(), new Class<?>[]{IMGroupService.class}, (proxy, method, args) -> {
                    if ("getGroupMembers".equals(method.getName())) {
                        ((CallbackWrapper<Object>) args[1]).onSuccess(new ArrayList<>());
                    }
                    return null;
                }));
        ContactSelectExternalParams params = new ContactSelectExternalParams();
        params.selectType = 8;
        Intent intent = new Intent(app, GroupMemberSelectActivity.class)
                .putExtra("groupMemberTitle", "Pick speakers")
                .putExtra("contactSelectExternalParams", params);

        GroupMemberSelectActivity activity =
                Robolectric.buildActivity(GroupMemberSelectActivity.class, intent).setup().get();

        View decor = activity.getWindow().getDecorView();
        assertTrue(shows(decor, "Pick speakers"));
        assertTrue(shows(decor, app.getString(R.string.contact_select_cancel)));
        assertTrue(shows(decor, app.getString(R.string.contact_select_sure)));
        assertEquals(View.GONE, activity.findViewById(R.id.fr_chat_contact_confirm_container).getVisibility());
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
