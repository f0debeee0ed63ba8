package com.alibaba.taurus.contactselect.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.taurus.contactselect.models.ContactSelectModeData;

/**
 * The choice mode of one picker flow: whether several entries may be picked (multi mode, false
 * until set), and whether the confirm bar is enabled.
 */
public class ContactSelectModeMultiViewModel extends ViewModel {
    private final MultiModeData multiModeData = new MultiModeData();
    private final ContactSelectModeData contactSelectModeData = new ContactSelectModeData();

    public MultiModeData getMultiModeData() {
        return multiModeData;
    }

    public ContactSelectModeData getContactSelectModeData() {
        return contactSelectModeData;
    }

    public static class MultiModeData extends MutableLiveData<Boolean> {
        /** A value never set counts as single choice. */
        public boolean isMultiMode() {
            Boolean value = getValue();
            return value != null && value;
        }
    }
}
