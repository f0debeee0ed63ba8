package com.alibaba.android.dingtalkbase.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts fragments into one container view, each under a tag: add keeps what is there, show hides
 * the container's other fragments, replace removes them. Transactions are committed even after
 * the state is saved, as these screens don't restore their fragments.
 */
public class DingtalkFragmentManager {
    private final FragmentManager fragmentManager;
    private final int containerId;

    public DingtalkFragmentManager(FragmentActivity activity, int containerId) {
        this(activity, containerId, activity.getSupportFragmentManager());
    }

    public DingtalkFragmentManager(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /** Adds the fragment unless one with that tag is already there. */
    public void addFragment(String tag, Fragment fragment) {
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        fragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** Shows the fragment with that tag (adding this one when there is none) and hides the container's others. */
    public void showFragment(String tag, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != shown && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        if (shown == null) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(shown);
        }
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(String tag, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
