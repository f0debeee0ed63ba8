/*
 * Declares opening a page by Uri from a Context, optionally with a Bundle of arguments, a request
 * code for a result, or both.
 */
package com.alibaba.dinggov.foundation.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface NavService {

    void navigate(Context context, Uri pageUri);

    void navigateForResult(Context context, Uri pageUri, int requestCode);

    void navigateWithBundle(Context context, Uri pageUri, Bundle arguments);

    void navigateWithBundleForResult(Context context, Uri pageUri, Bundle arguments, int requestCode);

}
