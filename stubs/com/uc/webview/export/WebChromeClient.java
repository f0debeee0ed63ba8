// Stand-in for the maker's UC WebChromeClient: a system WebChromeClient whose permission calls arrive as UC PermissionRequests
package com.uc.webview.export;

public class WebChromeClient extends android.webkit.WebChromeClient {
    @Override
    public final void onPermissionRequest(android.webkit.PermissionRequest request) {
        onPermissionRequest(new PermissionRequest(request));
    }

    @Override
    public final void onPermissionRequestCanceled(android.webkit.PermissionRequest request) {
        onPermissionRequestCanceled(new PermissionRequest(request));
    }

    public void onPermissionRequest(PermissionRequest request) {
        request.deny();
    }

    public void onPermissionRequestCanceled(PermissionRequest request) {
    }
}
