package com.alibaba.wukong.settings;

/**
 * A setting of the user that the server keeps, named by a module and a key, with where it takes
 * effect.
 */
public interface CloudSetting {

    /** Where a setting takes effect: on all of the user's devices, or on this one. */
    enum EffectScopeType {
        ALL(0), DEVICE(1);

        private final int mValue;

        EffectScopeType(int value) {
            mValue = value;
        }

        public int toValue() {
            return mValue;
        }

        /** The scope of a value; ALL for a value that names none. */
        public static EffectScopeType fromValue(int value) {
            for (EffectScopeType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return ALL;
        }
    }

    /** The settings that the engine itself reads and writes. */
    enum SettingKeys {
        LOCALE_LANG("locale", "lang"),
        XPN_SWITCH("notification", "xpn_switch"),
        VIP_USER("user", "vip");

        private final String mModule;
        private final String mKey;

        SettingKeys(String module, String key) {
            mModule = module;
            mKey = key;
        }

        public String getModule() {
            return mModule;
        }

        public String getKey() {
            return mKey;
        }
    }

    String getModuleName();

    String getKey();

    String getValue();

    EffectScopeType getEffectScope();
}
