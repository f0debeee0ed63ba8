/*
 * Default activation facade that reports type -1 and supplies no fragment, returning null.
 */
package com.alibaba.taurus.account.interfaze.flavor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivationFacade {

    public int getType() {
        return -1;
    }

    public Fragment createFragment(Bundle args, Bundle savedInstanceState) {
        return null;
    }

}
