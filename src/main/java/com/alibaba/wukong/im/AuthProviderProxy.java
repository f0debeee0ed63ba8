package com.alibaba.wukong.im;

/**
 * Tells whether media of messages are fetched through authorised urls. The app sets the
 * provider; without one, media are fetched by their plain urls.
 */
public class AuthProviderProxy {

    /** The app's answer to whether media need authorisation. */
    public interface AuthProvider {
        boolean useAuth();
    }

    private static final AuthProviderProxy sInstance = new AuthProviderProxy();

    private volatile AuthProvider mProvider;

    public static AuthProviderProxy getInstance() {
        return sInstance;
    }

    public void setAuthProvider(AuthProvider provider) {
        mProvider = provider;
    }

    public boolean useAuth() {
        AuthProvider provider = mProvider;
        return provider != null && provider.useAuth();
    }
}
