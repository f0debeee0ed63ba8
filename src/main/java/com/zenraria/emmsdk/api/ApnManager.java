package com.zenraria.emmsdk.api;

/** Access point names pushed by the server. */
public interface ApnManager {

    /** An access point to configure: name and credentials are required. */
    class ApnConfigureInfo {
        public String ApnName;
        public String UserName;
        public String UserPwd;
    }

    boolean configureApn(ApnConfigureInfo configureInfo);

    boolean configureApn(String configJson);

    boolean isValidConfigureInfo(ApnConfigureInfo configureInfo);

    boolean isValidConfigureInfo(String configJson);
}
