/*
 * Routes an incoming share intent to a handler chosen by its MIME type and runs that handler
 * against the view's Activity.
 */
package com.alibaba.taurus.share.impl.externale.present;

import android.content.Intent;

import com.alibaba.taurus.share.impl.externale.contract.ShareContract;
import com.alibaba.taurus.share.impl.externale.present.factory.ShareHandler;
import com.alibaba.taurus.share.impl.externale.present.factory.ShareHandlerFactory;

public class SharePresenter implements ShareContract.Presenter {

    private ShareContract.View view;

    public SharePresenter(ShareContract.View view) {
        this.view = view;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        ShareHandler shareHandler = ShareHandlerFactory.create(intent);
        // The factory returns null for an intent with no type, when sharing is disabled by config,
        // or for an image intent with neither URI nor text. Returning false tells the caller
        // nothing was handled.
        if (shareHandler != null) {
            shareHandler.handleShare(intent, view.getActivity());
            return true;
        } else {
            return false;
        }
    }
}
