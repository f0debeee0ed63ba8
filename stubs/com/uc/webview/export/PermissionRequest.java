// Stand-in for the maker's UC PermissionRequest: wraps the system web permission request
package com.uc.webview.export;

import android.net.Uri;

public class PermissionRequest {
    private final android.webkit.PermissionRequest request;

    public PermissionRequest(android.webkit.PermissionRequest request) {
        this.request = request;
    }

    public String[] getResources() {
        return request.getResources();
    }

    public Uri getOrigin() {
        return request.getOrigin();
    }

    public void grant(String[] resources) {
        request.grant(resources);
    }

    public void deny() {
        request.deny();
    }

    /**
     * The system request keeps no remembered answer, so the flag changes nothing here.
     */
    public void deny(boolean remember) {
        request.deny();
    }
}
