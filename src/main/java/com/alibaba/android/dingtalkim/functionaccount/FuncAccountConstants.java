package com.alibaba.android.dingtalkim.functionaccount;

/**
 * Keys of the conversation extensions that function-account conversations carry.
 */
public final class FuncAccountConstants {

    /** The id of the entrance conversation that a function-account conversation belongs under. */
    public static final String KEY_ENTRANCE_ID = "entranceId";

    /** The extension naming a function account's channel kind: TYPE_NOTICE or TYPE_ORG. */
    public static final String EXTENSION_KEY_TYPE = "funcAccountType";

    public static final String TYPE_NOTICE = "notice";

    public static final String TYPE_ORG = "org";

    private FuncAccountConstants() {
    }
}
