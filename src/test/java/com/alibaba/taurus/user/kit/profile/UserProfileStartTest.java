package com.alibaba.taurus.user.kit.profile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity;
import com.alibaba.taurus.R;
import com.alibaba.taurus.activity.ContactActivity;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A colleague's profile from the app's start against the stand-in servers: a tap on bob in the organisation's list
 * opens his profile (his name, organisation and actions), whose message action opens his chat; a profile of no user
 * shows the page's error line; Mine's own name opens the edit page, under its tab, with the user's name beside its label.
 */
@RunWith(StartRunner.class)
public class UserProfileStartTest extends StandInStart {
    @Test
    public void aTapOnBobOpensHisProfileAndItsMessageActionHisChat() {
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        open(HomeActivity.class, login);
        login = signOut();

        signIn(login, "alice", "a-secret");
        HomeActivity home = open(HomeActivity.class, login);
        await(() -> find(home.findViewById(R.id.fixed_layout), "Tab contact") != null);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> home.findViewById(R.id.root_org) != null && home.findViewById(R.id.root_org).getHeight() > 0);
        tap(home, home.findViewById(R.id.root_org));
        ContactActivity org = open(ContactActivity.class, home);
        await(() -> find(org.getWindow().getDecorView(), "bob") != null);
        tap(org, find(org.getWindow().getDecorView(), "bob"));

        UserProfileActivity profile = open(UserProfileActivity.class, org);
        View page = profile.getWindow().getDecorView();
        await(() -> find(page, "Message") != null);
        assertNotNull(find(profile.findViewById(R.id.header_name), "bob"));
        assertNotNull(find(page, "Local"));
        assertNotNull(find(page, "Add contact"));
        tap(profile, find(page, "Message"));
        ModularChatMsgActivity chat = open(ModularChatMsgActivity.class, profile);
        assertNotNull(find(chat.getWindow().getDecorView(), "bob"));

        ARouter.getInstance().build("/user/profile.html").withString("staffId", "424242").navigation(home);
        UserProfileActivity nobody = open(UserProfileActivity.class, home);
        await(() -> nobody.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        // her organization shows on the card once her staff record arrives; the card's taps do nothing before that
        await(() -> find(home.findViewById(R.id.businessCardView), "Local") != null);
        tap(home, find(home.getWindow().getDecorView(), "alice"));
        ProfileEditActivity edit = open(ProfileEditActivity.class, home);
        await(() -> find(edit.findViewById(R.id.viewPager), "alice") != null);
        View name = find(edit.findViewById(R.id.viewPager), "Name"), value = find(edit.findViewById(R.id.viewPager), "alice");
        assertTrue(value.getLeft() >= name.getRight() && value.getTop() == name.getTop());
        assertTrue(edit.findViewById(R.id.tab_layout).getBottom() <= edit.findViewById(R.id.viewPager).getTop());
    }
}
