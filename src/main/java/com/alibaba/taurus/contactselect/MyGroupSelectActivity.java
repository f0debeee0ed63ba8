package com.alibaba.taurus.contactselect;

import android.os.Bundle;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.components.group.MyGroupSelectComponent;

/** Picks among my groups: those I own ("key_mode" 0, the default) or those I joined (1). */
public class MyGroupSelectActivity extends ContactSelectComponentActivity {

    @Override
    protected BaseComponent<?, ?> createComponent(Bundle extras) {
        int mode = extras.getInt("key_mode", 0);
        extras.putInt("key_mode", mode);
        return new MyGroupSelectComponent(this, mode);
    }
}
