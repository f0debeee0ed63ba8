package com.alibaba.android.dingtalkim.functionaccount;

/**
 * Keys of the conversation extensions that function-account conversations carry.
 */
public final class FuncAccountConstants {

    /** The id of the entrance conversation that a function-account conversation belongs under. */
    public static final String KEY_ENTRANCE_ID = "entranceId";

    private FuncAccountConstants() {
    }
}
