package com.alibaba.taurus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The password change from Mine's account security against the stand-in servers: a wrong old password is refused,
 * the right one changes it, and after a logout only the new password signs in.
 */
@RunWith(StartRunner.class)
public class ChangePasswordStartTest extends StandInStart {
    @Test
    public void theOldPasswordChangesItAndOnlyTheNewOneSignsInAfterwardsAWrongOldOneChangesNothing() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        home.findViewById(R.id.account_security).performClick();
        AccountSecurityActivity security = open(AccountSecurityActivity.class, home);
        security.findViewById(R.id.siv_change_password).performClick();
        ChangePasswordActivity form = open(ChangePasswordActivity.class, security);

        change(form, "secret9", "secret2");
        assertEquals(form.getString(R.string.change_password_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        change(form, "secret1", "secret2");
        assertEquals(form.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        LoginActivity again = signOut();
        signIn(again, "alice", "secret1");
        assertEquals(again.getString(R.string.account_login_failed), title(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        signIn(again, "alice", "secret2");
        assertTrue(again.isFinishing());
    }

    /** Fills the form with the old password and the new one twice, submits it and waits for its answer. */
    private static void change(ChangePasswordActivity form, String oldPassword, String newPassword) {
        ((TextView) form.findViewById(R.id.old_password)).setText(oldPassword);
        ((TextView) form.findViewById(R.id.new_password)).setText(newPassword);
        ((TextView) form.findViewById(R.id.confirm_password)).setText(newPassword);
        ShadowToast.reset();
        form.findViewById(R.id.sure).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
