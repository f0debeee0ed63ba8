package com.obravex.patternlock.mvp;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the lock screens: a FragmentActivity, so they can add the fingerprint dialog.
 */
public class BaseActivity extends FragmentActivity {
}
