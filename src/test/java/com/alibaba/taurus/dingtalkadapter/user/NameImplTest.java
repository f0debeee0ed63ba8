package com.alibaba.taurus.dingtalkadapter.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts.NAME_SCHEME;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.group.GroupNickServiceImpl;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.context.IMModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class NameImplTest {

    @Test
    public void groupSchemeShowsTheGroupNickOfACachedProfile() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the contact module (ContactImpl, out of the build) holds this user's profile in its cache
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactInterface() {
            @Override
            public UserProfileObject getUserProfileFromCache(long uid) {
                UserProfileObject profile = new UserProfileObject();
                profile.uid = uid;
                profile.nick = "Zhang San";
                return profile;
            }
        });
        GroupNickService groupNicks = new GroupNickServiceImpl();
        IMModule.getInstance().registerService(GroupNickService.class, groupNicks);

        GroupNickObject nick = new GroupNickObject();
        nick.setConversationId("group-cid");
        nick.setOpenId(7001L);
        nick.setGroupNick("Team Lead");
        groupNicks.updateLocalGroupNicks(Collections.singletonList(nick), null, false);

        List<NameWrapper> answers = new ArrayList<>();
        new NameImpl().getNameToShow("group-cid", 0L, 7001L, NAME_SCHEME.SESSION_GROUP_NORMAL, new Callback<NameWrapper>() {
            @Override
            public void onSuccess(NameWrapper result) {
                answers.add(result);
            }

            @Override
            public void onException(String code, String reason) {
                throw new AssertionError(code + " " + reason);
            }

            @Override
            public void onProgress(NameWrapper data, int progress) {
            }
        });

        assertEquals(1, answers.size());
        assertEquals("Team Lead", answers.get(0).getName());
        assertTrue(answers.get(0).isGroupNick());
    }

    @Test
    public void groupSchemeReportsAProfileThatCouldNotBeFetched() {
        Application app = RuntimeEnvironment.getApplication();
        DinggovAppContext.application = app;
        BundlePlatform.init(app); // as LauncherApplication does
        // the user is not in the contact cache and the profile request fails
        DingtalkBase.getInstance().registerInterface(ContactInterface.class.getName(), new ContactInterface() {
            @Override
            public UserProfileObject getUserProfileFromCache(long uid) {
                return null;
            }

            @Override
            public void getUserProfile(long uid, ApiEventListener<UserProfileObject> listener) {
                listener.onException("500", "network down");
            }
        });

        List<String> answers = new ArrayList<>();
        new NameImpl().getNameToShow("group-cid", 0L, 7002L, NAME_SCHEME.SESSION_GROUP_NORMAL, new Callback<NameWrapper>() {
            @Override
            public void onSuccess(NameWrapper result) {
                answers.add("name " + result.getName());
            }

            @Override
            public void onException(String code, String reason) {
                answers.add(code + " " + reason);
            }

            @Override
            public void onProgress(NameWrapper data, int progress) {
            }
        });

        assertEquals(Collections.singletonList("500 network down"), answers);
    }
}
