package com.alibaba.taurus.account.kit.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.activity.LoginActivity;
import com.alibaba.taurus.start.StandInStart;
import com.alibaba.taurus.start.StartRunner;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login job from the app's start against the stand-in servers: the launcher, the agreement, the login screen and
 * the home screen, as a user whose device allows what the app asks for (StartRunner) goes through them.
 */
@RunWith(StartRunner.class)
public class SignInStartTest extends StandInStart {
    @Test
    public void anAccountSignsInAsTheUserItsFirstSignInMadeAndTheIMEngineWithItAnotherPasswordIsRefused() {
        LoginActivity login = start();
        signIn(login, "alice", "secret1");
        assertTrue(login.isFinishing());
        assertNotNull(open(HomeActivity.class, login));
        String userId = LoginManager.getInstance().getUserInfo().accountId;
        assertNotNull(userId);
        // the IM launch tasks sign the engine in as that user, with the token the sign-in gave
        await(() -> AuthService.getInstance().isLogin());
        assertEquals(userId, String.valueOf(AuthService.getInstance().getOpenId()));

        LoginActivity again = signOut(); // the engine signs out, and the login screen comes back
        assertFalse(LoginManager.getInstance().isLoggedIn());
        signIn(again, "alice", "secret2");
        assertFalse(again.isFinishing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.account_login_failed), title(error));
        assertEquals("Wrong account or password", String.valueOf(shadowOf((AlertDialog) error).getMessage()));
        assertFalse(AuthService.getInstance().isLogin());
    }
}
