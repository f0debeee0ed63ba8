package com.alibaba.taurus.contactselect;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.components.group.MyGroupSelectComponent;

/** Picks a group chat among the groups I joined ("key_mode" 1, the default) or own (0). */
public class ChatGroupSelectActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        int mode = extras.getInt("key_mode", 1);
        extras.putInt("key_mode", mode);
        return new MyGroupSelectComponent(this, mode);
    }
}
