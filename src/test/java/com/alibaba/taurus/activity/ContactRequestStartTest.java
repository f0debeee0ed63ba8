package com.alibaba.taurus.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.taurus.R;
import com.alibaba.taurus.contactselect.MyContactListActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.taurus.user.kit.profile.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * A friend request from the app's start against the stand-in servers: alice asks bob from his profile's add-friend
 * action, bob's new contacts list it and he accepts it, and then each is the other's contact; a request to no user is
 * refused with the request page's message. Under My contacts a tap on one opens the contact's profile.
 */
@RunWith(StartRunner.class)
public class ContactRequestStartTest extends StandInStart {
    @Test
    public void aliceAsksBobFromHisProfileAndOnceHeAcceptsTheyAreEachOthersContacts() {
        LoginActivity login = start();
        signIn(login, "bob", "b-secret");
        open(HomeActivity.class, login);
        login = signOut();

        signIn(login, "alice", "a-secret");
        HomeActivity home = contactsTab(open(HomeActivity.class, login));
        declinePrompts();
        tap(home, home.findViewById(R.id.root_org));
        ContactActivity org = open(ContactActivity.class, home);
        await(() -> find(org.getWindow().getDecorView(), "bob") != null);
        tap(org, find(org.getWindow().getDecorView(), "bob"));
        UserProfileActivity profile = open(UserProfileActivity.class, org);
        await(() -> find(profile.getWindow().getDecorView(), "Add contact") != null);
        tap(profile, find(profile.getWindow().getDecorView(), "Add contact"));
        ContactSendRequestActivity request = open(ContactSendRequestActivity.class, profile);
        ((TextView) request.findViewById(R.id.et_content)).setText("hello bob");
        request.findViewById(R.id.btn_request).performClick();
        await(request::isFinishing);

        ARouter.getInstance().build("/contact/contact_send_request.html").withString("staffId", "424242").navigation(home);
        ContactSendRequestActivity toNobody = open(ContactSendRequestActivity.class, home);
        toNobody.findViewById(R.id.btn_request).performClick();
        await(() -> "no such user: 424242".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(toNobody.isFinishing());
        login = signOut();

        signIn(login, "bob", "b-secret");
        HomeActivity bobsHome = contactsTab(open(HomeActivity.class, login));
        declinePrompts();
        click(find(bobsHome.getWindow().getDecorView(), "Contact new list title"));
        NewContactListActivity requests = open(NewContactListActivity.class, bobsHome);
        await(() -> find(requests.getWindow().getDecorView(), "Contact accept") != null);
        assertNotNull(find(requests.getWindow().getDecorView(), "alice"));
        assertNotNull(find(requests.getWindow().getDecorView(), "hello bob"));
        View accept = find(requests.getWindow().getDecorView(), "Contact accept");
        tap(requests, accept);
        await(() -> "Contact add success".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> accept.getVisibility() == View.GONE); // accepted: the row offers no accept

        click(find(bobsHome.getWindow().getDecorView(), "My contacts"));
        MyContactListActivity contacts = open(MyContactListActivity.class, bobsHome);
        await(() -> find(contacts.getWindow().getDecorView(), "alice") != null);
        tap(contacts, find(contacts.getWindow().getDecorView(), "alice")); // browsing: a tap opens her profile
        UserProfileActivity hers = open(UserProfileActivity.class, contacts);
        await(() -> find(hers.getWindow().getDecorView(), "alice") != null);
    }

    /** The home screen on its Contacts tab, once the tab has loaded. */
    private static HomeActivity contactsTab(HomeActivity home) {
        await(() -> find(home.findViewById(R.id.fixed_layout), "Tab contact") != null);
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab contact"));
        await(() -> home.findViewById(R.id.root_org) != null && home.findViewById(R.id.root_org).getHeight() > 0);
        return home;
    }

    /** A click on the row that shows the view (the Contacts tab's rows below the screen take no tap). */
    private static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
