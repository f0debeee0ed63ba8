/*
 * Called in place of the permission prompt, with the request code and the pending request.
 */
package com.zenraria.permission;

public interface RationaleListener {
    void onRationale(int requestCode, PermissionRequestHandle handle);
}
