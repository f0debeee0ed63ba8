/*
 * Default login facade whose hooks all return placeholders: type -1, and null for the view, both
 * fragments, the title and the subtitle. AccountFlavorExt puts an instance in its login slot,
 * which is a public static field that other code can reassign.
 */
package com.alibaba.taurus.account.interfaze.flavor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class LoginFacade {

    public int getType() {
        return -1;
    }

    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public Fragment createFragment(Bundle args, Bundle savedInstanceState) {
        return null;
    }

    @Deprecated
    public Fragment createLegacyFragment(Bundle args, Bundle savedInstanceState) {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

}
