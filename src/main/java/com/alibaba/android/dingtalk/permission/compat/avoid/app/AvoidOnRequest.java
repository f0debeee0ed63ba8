package com.alibaba.android.dingtalk.permission.compat.avoid.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.permission.compat.avoid.AvoidOnRequestCallback;

/**
 * The same as the v4 AvoidOnRequest, for an Activity that is no FragmentActivity: the headless
 * fragment is a platform Fragment.
 */
public class AvoidOnRequest {

    static final String FRAGMENT_TAG = "permission_avoid_on_request";

    private AvoidOnRequest() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          AvoidOnRequestCallback callback) {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.request(permissions, requestCode, callback);
    }

    /**
     * Keeps one callback per request code until its result arrives.
     */
    public static class RequestFragment extends Fragment {
        private final SparseArray<AvoidOnRequestCallback> callbacks = new SparseArray<>();

        void request(String[] permissions, int requestCode, AvoidOnRequestCallback callback) {
            callbacks.put(requestCode, callback);
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AvoidOnRequestCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
