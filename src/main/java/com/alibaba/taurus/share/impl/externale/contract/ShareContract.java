/*
 * Presenter and view pair for incoming share intents: the presenter handles the intent and the
 * view supplies the Activity.
 */
package com.alibaba.taurus.share.impl.externale.contract;

import android.app.Activity;
import android.content.Intent;

public interface ShareContract {

    interface Presenter {

        boolean handleIntent(Intent intent);
    }

    interface View {

        Activity getActivity();
    }
}
