/*
 * Shows a Flutter page in a dialog fragment, with at most one dialog per activity found by
 * TAG_DIALOG. showDialog creates the dialog with the url in its arguments, or shows a hidden one
 * again. onCreate sets the theme and reads an optional height from the url. onStart fills
 * dialog_flutter_container with a Flutter fragment, using the async or the blocking path. onResume
 * resizes the window when a height was given. dismissIfShowing closes the dialog only while it is
 * visible.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.dingtalk.flutterimpl.R;
import com.alibaba.dingtalk.flutterimpl.util.FlutterConstant;
import com.alibaba.dingtalk.flutterimpl.util.FlutterUriUtils;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.flutterinterface.FlutterValueCallback;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * Flutter页面弹窗
 */
public class DTFlutterDialogFragment extends DialogFragment {
    /**
     * Argument key written by showDialog and read in onCreate; it is a different key from the
     * bottom sheet's.
     */
    private static final String KEY_URL = "key_arg_flutter_url";
    private static final String KEY_CONTAINER_HEIGHT = "f_container_height";
    private String url;
    private int containerHeight;
    private static final String TAG_DIALOG = "DTFlutterDialogFragment";
    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, which runs before the dialog is created in the
        // lifecycle.
        setStyle(STYLE_NORMAL, R.style.FlutterDialogTheme);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
            // The arguments must carry KEY_URL: Uri.parse throws on a null string, and showDialog
            // always puts it.
            Uri uri = Uri.parse(url);
            // Uses a different height key than the bottom sheet, read from the decoded f_query. A
            // non-numeric String value is ignored, and 0 keeps the
            // theme's size.
            Map<String, Object> map = FlutterUriUtils.getQueryParams(FlutterUriUtils.toParamMap(uri), true);
            Object height = map.get(KEY_CONTAINER_HEIGHT);
            if (height instanceof String) {
                try {
                    containerHeight = Integer.parseInt((String)height);
                } catch (NumberFormatException e) {
                    containerHeight = 0;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_dialog_flutter, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back from onStop keeps the existing child; a Flutter fragment is requested only
        // when the container is empty.
        if (getChildFragmentManager().findFragmentById(R.id.dialog_flutter_container) != null) {
            return;
        }
        if (FlutterConstant.isAsyncEnabled()) {
            loadFlutterFragmentAsync();
        } else {
            loadFlutterFragment();
        }
    }

    private void loadFlutterFragment() {
        if (!TextUtils.isEmpty(url)) {
            Fragment fragment = FlutterInterface.getInterfaceImpl().getFlutterFragment(getActivity(), url);
            if (fragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // No tag is given, unlike the bottom sheet; onStart finds the child by its
                // container id.
                transaction.replace(R.id.dialog_flutter_container, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void loadFlutterFragmentAsync() {
        if (!TextUtils.isEmpty(url)) {
            FlutterInterface.getInterfaceImpl().getFlutterFragmentAsync(getActivity(), url, false, new FlutterValueCallback<Fragment>() {
                @Override
                public void onValue(Fragment fragment) {
                    // A null result, or a dialog that is no longer attached, leaves the container
                    // empty, and onStart tries again on the next start.
                    if (fragment != null && isAdded()) {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.replace(R.id.dialog_flutter_container, fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, with the full screen width. Example: containerHeight 400 gives
        // a window as wide as the screen and AndTools.dp2px(400) tall.
        if (containerHeight > 0) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(AndTools.getScreenWidth(getActivity()), AndTools.dp2px(getActivity(), containerHeight));
                }
            }
        }
    }

    public static void showDialog(FragmentActivity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url) || !AndTools.isActivityValid(activity)) {
            return;
        }

        Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_DIALOG);
        // A dialog that was found but not added is shown with its old arguments, so the url passed
        // in here is not used.
        if (dialogFragment == null || !dialogFragment.isAdded()) {
            if (dialogFragment == null) {
                dialogFragment = new DTFlutterDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_URL, url);
                dialogFragment.setArguments(bundle);
            }
            if (dialogFragment instanceof DTFlutterDialogFragment) {
                DTFlutterDialogFragment dialogFlutterFragment = (DTFlutterDialogFragment)dialogFragment;
                dialogFlutterFragment.show(activity.getSupportFragmentManager(), TAG_DIALOG);
            }
        } else {
            // An added, visible dialog is left as is; a hidden one is shown again, keeping its
            // url.
            if (dialogFragment.isHidden()) {
                if (dialogFragment instanceof DTFlutterDialogFragment) {
                    activity.getSupportFragmentManager().beginTransaction().show(dialogFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public static boolean dismissIfShowing(Activity activity) {
        if (activity instanceof FragmentActivity && AndTools.isActivityValid(activity)) {
            Fragment fragment = ((FragmentActivity)activity).getSupportFragmentManager().findFragmentByTag(TAG_DIALOG);
            if (fragment == null) {
                return false;
            }
            // Returns true only when the dialog was visible and dismiss was called.
            if (fragment.isVisible()) {
                if (fragment instanceof DTFlutterDialogFragment) {
                    ((DTFlutterDialogFragment)fragment).dismiss();
                    return true;
                }
            }
        }
        return false;
    }
}
