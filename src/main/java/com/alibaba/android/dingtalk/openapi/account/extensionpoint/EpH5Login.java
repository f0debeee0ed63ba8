package com.alibaba.android.dingtalk.openapi.account.extensionpoint;

import java.io.Serializable;

/**
 * Login through a web identity provider. The login page asks the first enabled plug-in for its
 * model and opens the SAML2 or the OAuth2 page for it.
 */
public abstract class EpH5Login {

    /**
     * The identity provider to log in with.
     */
    public abstract static class H5LoginModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public String entityId;
    }

    public static class Saml2LoginModel extends H5LoginModel {
        private static final long serialVersionUID = 1L;
    }

    public static class Oauth2LoginModel extends H5LoginModel {
        private static final long serialVersionUID = 1L;
    }

    public abstract H5LoginModel getLoginModel();

    public abstract boolean isEnabled();
}
