package com.alibaba.taurus.account.kit.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing, so that a listener overrides only the callback it needs.
 */
public class CommonTextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
