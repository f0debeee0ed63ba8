/*
 * Hosts the account activation screen: it picks a layout, installs an activation fragment and
 * resizes and scrolls the root scroll view as the soft keyboard appears and disappears. The layout
 * from getLayoutId is inflated by the base class in super.onCreate, and only after that can
 * onCreate look up rootScrollView. The fragment comes from three sources in turn: one already
 * registered under the tag, then the flavor extension, then the default ActivationFragment. The
 * keyboard callbacks share rootScrollView with the scroll helper.
 */
package com.alibaba.taurus.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt;
import com.alibaba.taurus.account.kit.R;
import com.alibaba.taurus.account.kit.activation.ActivationFragment;
import com.alibaba.taurus.account.kit.utils.SoftKeyBoardListener;

public class ActivationActivity extends BaseActionBarActivity {

    public final static String logTag = "ActivationActivity";
    public final static String agreementDoneAction = "com.alibaba.taurus.user.agreement.done";
    private ScrollView rootScrollView;
    private Dialog dialog;


    @Override
    public int getLayoutId() {
        // The flavor extension returns -1 when it has no layout of its own, and then the bundled
        // activation layout is used.
        int layout = AccountFlavorExt.activation.getType();
        return layout == -1 ? R.layout.activity_activation : layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup must follow super.onCreate, which inflates the layout, because the keyboard
        // callbacks below dereference rootScrollView.
        rootScrollView = (ScrollView) findViewById(R.id.sv_root);
        // Exclude the window and its descendants from autofill
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment under
        // this tag, so it is reused instead of a new one being built.
        Fragment fragment = fragmentManager.findFragmentByTag("ActivationFragment");
        if (fragment == null) {
            fragment = AccountFlavorExt.activation.createFragment(new Bundle(), savedInstanceState);
        }
        if (fragment == null) {
            fragment = new ActivationFragment();
        }
        // The tag must match the one searched for above, or a restored fragment would never be
        // found again.
        fragmentManager.beginTransaction().replace(R.id.root, fragment, "ActivationFragment").commit();
        SoftKeyBoardListener.attach(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int offsetHeight, final int bottomInset) {
                rootScrollView.getLayoutParams().height = bottomInset;
                rootScrollView.requestLayout();
                // The scroll waits 150 ms so it runs after the layout pass started by
                // requestLayout has applied the new height.
                rootScrollView.postDelayed(()->scrollAboveKeyboard(bottomInset), 150L);
            }

            private void scrollAboveKeyboard(int bottomInset) {
                // A flavor layout may lack this container, and then nothing scrolls.
                if (findViewById(R.id.ll_container) == null) {
                    return;
                }
                // Example: a container of 1200 px, an inset of 800 px and 94 dp = 282 px at 3x
                // density give 118 px to scroll; zero or negative results skip scrolling.
                int scrollY = findViewById(R.id.ll_container).getHeight() - bottomInset - AndroidUtil.dpToPx(ActivationActivity.this, 94.0F);
                if (scrollY > 0) {
                    rootScrollView.smoothScrollBy(0, scrollY);
                }
            }

            @Override
            public void onKeyboardHidden(int offsetHeight, int bottomInset) {
                rootScrollView.getLayoutParams().height = bottomInset;
                rootScrollView.requestLayout();
            }
        });
    }

    @Override
    public boolean needActionBar() {
        return false;
    }

    @Override
    public String getPageName() {
        return "Login_Aacct";
    }

}
