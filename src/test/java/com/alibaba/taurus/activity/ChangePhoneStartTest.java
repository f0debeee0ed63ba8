package com.alibaba.taurus.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.taurus.R;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Account security's "Change phone number" from the app's start against the stand-in servers: the row asks for the
 * account's password (no gesture or fingerprint is on), a wrong one opens nothing, and the right one opens the
 * change-phone page with the flow ticket that the check gave.
 */
@RunWith(StartRunner.class)
public class ChangePhoneStartTest extends StandInStart {
    @Test
    public void thePasswordChecksTheUserAndOpensTheChangePhonePageWithItsTicket() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        HomeActivity home = open(HomeActivity.class, login);
        declinePrompts();
        tap(home, find(home.findViewById(R.id.fixed_layout), "Tab mine"));
        home.findViewById(R.id.account_security).performClick();
        AccountSecurityActivity security = open(AccountSecurityActivity.class, home);

        tap(security, security.findViewById(R.id.siv_change_phone));
        confirm("secret9");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        tap(security, security.findViewById(R.id.siv_change_phone));
        confirm("secret1");
        ChangePhoneActivity page = open(ChangePhoneActivity.class, security);
        assertFalse(page.getIntent().getStringExtra("flow_ticket").isEmpty());
    }

    /** Types the password into the prompt that shows, and confirms it with the prompt's Confirm. */
    private static void confirm(String password) {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.findViewById(R.id.tv_dialog_title).getBottom() <= prompt.findViewById(R.id.et_input).getTop()); // its title above its field
        ((TextView) prompt.findViewById(R.id.et_input)).setText(password);
        ShadowToast.reset();
        find(prompt.getWindow().getDecorView(), "Confirm").performClick();
    }
}
