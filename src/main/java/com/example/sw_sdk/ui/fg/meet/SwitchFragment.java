/*
 * Shows one fragment at a time inside the flMainContainer view by hiding the last shown fragment
 * and adding or showing the target. The shown fragment is kept in a static field that every caller
 * shares. switchFragment updates that field, hideFragment hides whatever it points to, and release
 * clears it so the next switch hides nothing.
 */
package com.example.sw_sdk.ui.fg.meet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.sw_sdk.R;

public class SwitchFragment {

    /**
     * Static, so it outlives any single activity until release clears it.
     */
    public static Fragment currentFragment;

    public static void switchFragment(FragmentActivity activity, Fragment targetFragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // A fragment that is not yet added must be added to the container before it can be shown,
        // while an added one is only shown again and keeps its state.
        if (!targetFragment.isAdded()) { // 未添加时
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.flMainContainer, targetFragment)
                    .show(targetFragment)
                    .commit();
        } else { // 已添加时
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.show(targetFragment).commit();
        }
        // Recorded here so the next switch or hide knows which fragment to hide.
        currentFragment = targetFragment;
    }

    public static void hideFragment(FragmentActivity activity, Fragment targetFragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The target only gates the call by being added, and the fragment hidden is the remembered
        // current one; currentFragment is not changed.
        if (targetFragment.isAdded()) { // 已添加时
            if (currentFragment != null) {
                transaction.hide(currentFragment)
                        .commit();
            }
        }
    }

    public static void release() {
        if (currentFragment != null) {
            currentFragment = null;
        }
    }
}
