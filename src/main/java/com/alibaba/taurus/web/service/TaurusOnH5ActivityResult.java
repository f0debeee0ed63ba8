/*
 * Listener receiving an activity result's request code, result code and Intent.
 */
package com.alibaba.taurus.web.service;

import android.content.Intent;

public interface TaurusOnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
