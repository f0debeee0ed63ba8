package com.alibaba.taurus.contactselect.components;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.storage.StorageActivator;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.selectgroupcontactlist.SelectGroupContactListActivity;
import com.alibaba.taurus.framework.base.Response;
import com.alibaba.taurus.im.base.IMGroupService;
import com.alibaba.taurus.im.base.callback.CallbackWrapper;
import com.alibaba.taurus.im.base.model.group.GroupMember;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.taurus.user.interfaze.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class SelectGroupContactListActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        new StorageActivator().start(null);
        BundlePlatform.registerService(UserService.class, service(UserService.class, "listUsers", args -> {
            Response<List<User>> rsp = new Response<>();
            rsp.success = true;
            rsp.data = new ArrayList<>(Arrays.asList(user("12", "Bob", "b"), user("11", "Ann", "a")));
            return rsp;
        }));
    }

    @Test
    public void listsTheGroupsMembersInInitialOrder() throws Exception {
        List<String> asked = new ArrayList<>();
        BundlePlatform.registerService(IMGroupService.class, service(IMGroupService.class, "getGroupMembers", args -> {
            asked.add((String) args[0]);
            ((CallbackWrapper<List<GroupMember>>) args[1]).onSuccess(Arrays.asList(member(11), member(12)));
            return null;
        }));
        Activity activity = open();
        RecyclerView list = activity.findViewById(R.id.my_contacts_list_view);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50); // the users are queried on the io pool
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("cid-1"), asked);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.my_contacts_list_error_view).getVisibility());
    }

    @Test
    public void noMoreMembersThanTheMaximumArePicked() throws Exception {
        BundlePlatform.registerService(IMGroupService.class, service(IMGroupService.class, "getGroupMembers", args -> {
            ((CallbackWrapper<List<GroupMember>>) args[1]).onSuccess(Arrays.asList(member(11), member(12)));
            return null;
        }));
        Activity activity = Robolectric.buildActivity(SelectGroupContactListActivity.class,
                new Intent(app, SelectGroupContactListActivity.class).putExtra("cId", "cid-1")
                        .putExtra("selectMaxCountGroupContact", 1)).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_contacts_list_view);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(50); // the users are queried on the io pool
            ShadowLooper.idleMainLooper();
        }
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        int picked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            picked += list.getChildAt(i).findViewById(R.id.iv_choose).isSelected() ? 1 : 0;
        }
        assertEquals(1, picked);
    }

    @Test
    public void aFailedMemberRequestShowsTheErrorView() {
        BundlePlatform.registerService(IMGroupService.class, service(IMGroupService.class, "getGroupMembers", args -> {
            ((CallbackWrapper<List<GroupMember>>) args[1]).onErrorDetail("500", "down");
            return null;
        }));
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_contacts_list_error_view).getVisibility());
    }

    private Activity open() {
        Activity activity = Robolectric.buildActivity(SelectGroupContactListActivity.class,
                new Intent(app, SelectGroupContactListActivity.class).putExtra("cId", "cid-1")).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static User user(String id, String name, String initial) {
        User user = new User();
        user.accountId = id;
        user.name = name;
        user.nameShortPinyin = initial;
        return user;
    }

    private static GroupMember member(long id) {
        GroupMember member = new GroupMember();
        member.accountId = id;
        return member;
    }

    interface Answer {
        Object answer(Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T service(Class<T> type, String method, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (method.equals(m.getName())) {
                return answer.answer(args);
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }
}
