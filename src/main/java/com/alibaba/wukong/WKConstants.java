package com.alibaba.wukong;

/** Constants of the engine. */
public final class WKConstants {

    private WKConstants() {
    }

    /** The server environment that the engine talks to. */
    public enum Environment {
        ONLINE("online"), PRE_RELEASE("pre"), DAILY("daily");

        private final String mValue;

        Environment(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
