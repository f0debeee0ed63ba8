/*
 * Holds the process-wide login state: one Session loaded from storage on first use, a TokenChecker
 * wrapping a SessionController, and a LoginSession view that reads the Session and hands validity
 * and refresh to the checker. Callers reach it through getInstance. Logout runs only while logged
 * in; it then queues cookie removal on the IO pool, tells the controller, clears the Session,
 * notifies the VIP service if one is registered, and broadcasts a CommonAccountMessage with code
 * 3. The cookies to remove come from a tenant config list.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi.login;

import android.webkit.CookieManager;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger;
import com.alibaba.dinggov.bundle.foundation.account.mozi.SessionController;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.DefaultTokenChecker;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.Session;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.TokenInfo;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.foundation.account.CommonAccountMessage;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.vip.service.VipService;

import java.util.List;

public class LoginManager {

    /**
     * Replaced together with loginSession by setSessionController; logout goes through whichever
     * checker is current.
     */
    private TokenChecker tokenChecker;
    private Session session;
    /**
     * Wraps the same session and tokenChecker and is rebuilt whenever the checker changes, so a
     * reference kept by a caller keeps using the old checker.
     */
    private LoginSession loginSession;

    /**
     * Holder idiom: the JVM builds INSTANCE once, thread-safely, on the first getInstance call, so
     * the storage load in the constructor happens lazily.
     */
    private static class Holder {
        static final LoginManager INSTANCE = new LoginManager
            ();
    }

    public static LoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private LoginManager () {
        tokenChecker = new TokenChecker(new DefaultTokenChecker());
        session = new Session();
        // Restores saved state before loginSession is built, so the first isLoggedIn reflects what
        // was stored.
        session.loadFromStorage();
        loginSession = new LoginSessionImpl(session, tokenChecker);
    }

    public void setSessionController(SessionController controller) {
        // The Session is kept, so stored tokens and user info survive the swap. The new checker
        // starts with no refresh in progress and a lastRefreshTime of 0.
        tokenChecker = new TokenChecker(controller);
        loginSession = new LoginSessionImpl(session, tokenChecker);
    }

    public UserInfo getUserInfo() {
        if (session == null) {
            return null;
        }
        return session.getUserInfo();
    }

    public void setTokenInfo(TokenInfo tokenInfo) {
        // Null is ignored, so this cannot clear stored token info; only logout's session.clear
        // does that.
        if (tokenInfo == null) { return; }
        session.setTokenInfo(tokenInfo);
    }

    public TokenInfo getTokenInfo() {
        if (session == null) {
            return null;
        }
        return session.getTokenInfo();
    }

    public UserInfo getCurrentUserInfo() {
        if (session == null || session.getUserInfo() == null) {
            return null;
        }
        return session.getUserInfo();
    }


    /** The logged-in user's id from the stored user info; null before it is set or loaded. */
    public String getUserId() {
        return session.getUserId();
    }

    /**
     * Returns the session's user id, the same value as getUserId; AccountMzServiceImpl.getUserId
     * reads it through here.
     */
    public String getAccessToken() {
        return session.getUserId();
    }

    /**
     * Returns the session's realm id; AccountMzServiceImpl.getUserName reads it through here.
     */
    public String getRefreshToken() {
        return session.getRealmId();
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) { return; }
        session.setUserInfo(userInfo);
    }

    public boolean isLoggedIn() {
        return loginSession.isLoggedIn();
    }

    /**
     * 1、异步清除cookie
     * 2、调用登出
     * 3、清理session
     * 4、通知VIP服务
     * 5、发送登出CommonAccountMessage
     */
    public void logout() {
        // A repeated logout, or one while already signed out, does nothing, so no duplicate
        // message is sent. TokenChecker.onRefreshFinished also calls this.
        if (!isLoggedIn()) {
            return;
        }
        // Cookie removal runs on the IO pool and may finish after logout has returned and the
        // message has gone out.
        scheduleCookieClear();
        tokenChecker.logout();
        session.clear();
        VipService vipService = BundlePlatform.getService(VipService.class);
        if (vipService != null) {
            vipService.onLogout();
        }
        BundlePlatform.sendMessage(new CommonAccountMessage(3));
    }

    private void scheduleCookieClear() {
        ThreadPool.getInstance().getIoPool().execute(() -> clearConfiguredCookies());
    }

    private void clearConfiguredCookies() {
        ConfigService configService = BundlePlatform
            .getService(ConfigService.class);
        if (configService == null) { return; }

        // The config value is a JSON array of strings and defaults to an empty array, so with no
        // config nothing is removed.
        String configList = configService.getStringConfigWithFallback("tenant_config",
            "account_logout_remove_cookie_list", "[]");
        try {
            List<String> normalCookies = JSON.parseArray(configList, String.class);
            if (normalCookies == null || normalCookies.size() <= 0) { return; }

            // A "*" entry overrides all other entries: every WebView cookie is removed and
            // flushed, even when the list also holds URLs.
            if (normalCookies.contains("*")) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                // Otherwise each entry is used as a URL whose cookies are expired one by one.
                for (String string : normalCookies) {
                    clearCookiesForUrl(string);
                }
            }
        } catch (Exception e) {
            // Bad JSON or a WebView failure is logged and skips the remaining entries; logout has
            // already continued on its own thread.
            AccountLogger.logError("clearCookie error: ", e.getMessage());
        }
    }

    private void clearCookiesForUrl(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            // getCookie returns name=value pairs joined by semicolons. Only the part before the
            // first = is kept and trimmed, so " sid=abc" gives sid.
            String[] cookieArr = cookies.split(";");
            for (String cookieItem : cookieArr) {
                if (cookieItem.contains("=")){
                    String cookieName = cookieItem.split("=")[0].trim();
                    // Re-setting the name with an empty value, Max-Age=0 and an expiry in the past
                    // tells CookieManager to drop the cookie.
                    String expiredCookie = cookieName + "=; Max-Age=0; Expires=Thu, 01 "
                            + "Jan 1970 00:00:01 GMT; Path=/";
                    cookieManager.setCookie(url, expiredCookie);
                }
            }
        }

        // Flush runs even when the URL had no cookies.
        cookieManager.flush();
    }

    public LoginSession getLoginSession() {
        return loginSession;
    }

    /**
     * Read-only view: the token strings come straight from the stored Session, while validity and
     * refresh go to the TokenChecker.
     */
    static class LoginSessionImpl implements LoginSession {

        private final Session session;
        private final TokenChecker tokenChecker;

        private LoginSessionImpl(Session session, TokenChecker tokenChecker) {
            this.session = session;
            this.tokenChecker = tokenChecker;
        }

        @Override
        public boolean isLoggedIn() {
            // Reads only the Session's stored validity. Unlike isTokenValid, it does not consult
            // the controller or wait for a refresh.
            return session.isTokenValid();
        }

        @Override
        public String getAccountId() {
            return session.getAccessToken();
        }

        @Override
        public String getSessionKey() {
            return session.getRefreshToken();
        }

        @Override
        public String getTenantId() {
            return session.getDdAccessToken();
        }

        @Override
        public String getAccessToken() {
            return session.getDdRefreshToken();
        }

        @Override
        public String getRefreshToken() {
            return session.getDdDomain();
        }

        @Override
        public boolean isTokenValid() {
            // May wait up to 20 seconds while another thread refreshes.
            return tokenChecker.checkTokenValid();
        }

        @Override
        public boolean isTokenRefreshed() {
            // Starts or joins a refresh; true only for result 0, so -14 and -15 both give false.
            return tokenChecker.refreshToken() == 0;
        }

        @Override
        public int refreshToken() {
            return tokenChecker.refreshToken();
        }

    }
}
