/*
 * Contract for starting or changing a verification flow with a callback and for handling an
 * Intent; showGuide does nothing unless overridden.
 */
package com.obravex.patternlock.interf;

import android.app.Activity;
import android.content.Intent;

public interface VerifyService {
    void startVerify(Activity activity, IVerifyCallback verifyCallback);

    void handleIntent(Intent intent);

    void changeVerify(Activity activity, IVerifyCallback verifyCallback);

    default void showGuide(Activity activity) {
    }

    String needGuideVerifyKey = "need_guide_verify";
}
