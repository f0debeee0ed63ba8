/*
 * Holds string constants that name configuration groups by area, each a short lowercase key such
 * as "im" or "search"; the class has no state or behaviour.
 */
package com.alibaba.dingtalk.launcherbase;

public class ConfigConsts {
    public static final String CONF = "conf";
    public static final String CIRCLE = "circle";
    public static final String CSPACE = "cspace";
    public static final String WEB = "web";
    public static final String DING = "ding";
    public static final String GENERAL = "general";
    public static final String IM = "im";
    public static final String CONTACT = "contact";
    public static final String SEARCH = "search";
    public static final String MAIL = "mail";
    /**
     * Written as one word, with no separator between url and setting.
     */
    public static final String URLSETTING = "urlsetting";
    public static final String VOIP = "voip";
    public static final String SDEVICE = "sdevice";
    public static final String HYBRID = "hybrid";
    public static final String I18N = "i18n";
    public static final String SWORK = "swork";
}
