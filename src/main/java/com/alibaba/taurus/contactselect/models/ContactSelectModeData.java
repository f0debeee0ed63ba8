/*
 * LiveData flag that starts enabled; setEnabled stores and posts the new value, while getValue
 * reads the field directly, so it shows a change before the post is delivered.
 */
package com.alibaba.taurus.contactselect.models;

import androidx.lifecycle.LiveData;

public class ContactSelectModeData extends LiveData {
    private boolean enabled = true;

    @Override
    public Object getValue() {
        return getEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        postValue(this.enabled);
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
