/*
 * Shared constants for the realm module: broadcast action names, identifier strings, logo keys,
 * map keys and four small mode codes. The class has no methods or state, and other code reads the
 * fields directly, as RealmInterface does with hookId.
 */
package com.alibaba.android.rimet.realm;

public class RealmConsts {
    public static final String actionTrailTipUpdate = "action_trail_tip_update";
    /**
     * Mode codes run from 0 to 3, with modeNone as 0. ConfigKeyConsts declares its own modeZero to
     * modeTwo, and those share the first three values.
     */
    public static final int modeNone = 0;
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;

    public static final String realmBizId = "13000304";

    public static final String jsApiName = "jsApi";

    /**
     * The two-argument RealmInterface.getVisibilityStrategyValue passes this as the hook id, so
     * changing it changes what that overload looks up.
     */
    public static final String hookId = "hookId";

    public static final String realmSplash = "realm_splash";

    public static final String exclusiveTrailTips = "exclusive_trail_tips";

    public static final String exclusiveTrailTipsClosed = "exclusive_trail_tips_closed";

    public static final String keyToken31 = "$3$1$$";

    public static final String keyToken32 = "$3$2$$";

    public static final String keyToken33 = "$3$3$$";

    public static final String keyToken34 = "$3$4$$";

    public static final String keyToken35 = "$3$5$$";

    public static final String dingdocToken = "$1$0$dingdoc$";

    public static final String keyToken37 = "$3$7$$";

    public static final String keyToken38 = "$3$8$$";

    public static final String keyToken39 = "$3$9$$";

    public static final String keyToken311 = "$3$11$$";

    public static final String scanCardToken = "$2$4$scanCard$";

    public static final String addCustomerToken = "$2$4$addCustomer$";

    public static final String moreLabel = "@MORE";

    public static final String orgLogo = "org_logo";

    public static final String darkLogoBarMid = "dark_logo_bar_mid";

    public static final String whiteLogoCircleMid = "'white_logo_circle_mid'";

    public static final String darkLogoCircleMid = "'dark_logo_circle_mid'";

    public static final String actionRealmUpdate = "action_realm_update";
    public static final String actionRealmAppUpdate = "action_realm_app_update";

    public static final String orgIdKey = "org_id";
    public static final String typeKey = "type";
    public static final String refreshKey = "refresh";

    public static final String intentActionRealmConfigUpdate = "intent_action_realm_config_update";
}
