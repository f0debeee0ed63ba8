/*
 * Declares an asynchronous capture-and-submit contract whose operations report back through
 * Callback. TakeMode maps each capture step to an int code: -1 for Test, then 0 to 3 for Body
 * through Done.
 */
package com.alibaba.android.dingtalk.userbase.certify;

import android.os.Bundle;

import com.alibaba.wukong.Callback;

import java.util.List;

public interface CertifyTask {

    public enum TakeMode {
        Test(-1),
        Body(0),
        Front(1),
        Back(2),
        Done(3);
        
        private final int mValue;

        TakeMode(int val) {
            this.mValue = val;
        }

        public int typeValue() {
            return this.mValue;
        }

        /**
         * Scans values() linearly. Any unmatched code, such as 7, falls back to Test (-1) instead
         * of returning null, so callers cannot tell an unknown code from a real Test.
         */
        public static TakeMode fromValue(int val) {
            for (TakeMode takeMode : values()) {
                if (val == takeMode.typeValue()) {
                    return takeMode;
                }
            }
            return Test;
        }
    }

    void capture(TakeMode takeMode, Callback<Bundle> callback);

    void finish(Callback<Void> callback);

    boolean isReady();

    void queryQuality(Callback<List<Integer>> callback);

    void reset();

    void submit(String first, String second, Callback<Integer> callback);
}
