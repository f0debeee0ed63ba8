package com.alibaba.dinggov.bundle.foundation.account.mozi.login;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.dinggov.bundle.foundation.account.mozi.SessionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start asks AccountMZService.isLoggedIn on the main thread: signed out, that refreshes nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenCheckerTest {

    @Test
    public void aSignedOutSessionHasNoTokenToRefresh() {
        boolean[] signedIn = {false};
        int[] refreshes = new int[1];
        TokenChecker checker = new TokenChecker(new SessionController() {
            @Override
            public boolean isLoggedIn() {
                return signedIn[0];
            }

            @Override
            public int refreshToken() {
                refreshes[0]++;
                return 0;
            }

            @Override
            public void requestRefreshToken(Callback callback) {
            }

            @Override
            public void logout() {
            }
        });
        assertEquals(-14, checker.refreshToken());
        assertEquals(0, refreshes[0]);

        signedIn[0] = true;
        assertEquals(0, checker.refreshToken());
        assertEquals(1, refreshes[0]);
    }
}
