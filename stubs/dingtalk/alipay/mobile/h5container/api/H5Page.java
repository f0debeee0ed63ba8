// Stand-in for the maker's DingTalk Nebula H5Page: a page of the light-app container
package dingtalk.alipay.mobile.h5container.api;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.nebula.webview.APWebView;

public interface H5Page {
    Bundle getParams();

    /** The page's web view, or null while it has none. */
    APWebView getWebView();

    /** The view that holds the page's content. */
    View getContentView();
}
