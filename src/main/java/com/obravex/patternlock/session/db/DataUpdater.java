/*
 * Reads the three legacy lock values through OldDataReader and removes them afterwards, so they
 * can be carried into newer storage once. The error count is parsed from its stored string, and a
 * missing or non-numeric value such as null or "x" counts as 0.
 */
package com.obravex.patternlock.session.db;

import android.content.Context;
import android.text.TextUtils;

class DataUpdater {
    private final OldDataReader reader;
    private static final String passwordKey = "SDK_LOCUS_PASSWORD";
    private static final String errorNumKey = "SDK_LOCUS_ERROR_NUM";
    private static final String needKey = "SDK_LOCUS_NEED";

    DataUpdater(Context context) {
        reader = new OldDataReader(context);
    }

    boolean hasStoredPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    int getErrorNum() {
        String errorNum = reader.getValue(errorNumKey);
        try {
            return Integer.parseInt(errorNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String getPassword() {
        return reader.getValue(passwordKey);
    }

    /**
     * Removes all three keys from both legacy stores, including needKey, which no getter reads.
     */
    void clearLegacyData() {
        reader.removeValue(passwordKey);
        reader.removeValue(errorNumKey);
        reader.removeValue(needKey);
    }
}
