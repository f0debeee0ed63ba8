package com.alibaba.android.dingtalk.permission.compat.avoid.v4;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalk.permission.compat.avoid.AvoidOnRequestCallback;

/**
 * Asks for permissions through a headless fragment added to the caller, so that the result comes
 * back to the callback and the caller needs no onRequestPermissionsResult of its own.
 */
public class AvoidOnRequest {

    static final String FRAGMENT_TAG = "permission_avoid_on_request";

    private AvoidOnRequest() {
    }

    public static void requestPermissions(FragmentActivity activity, String[] permissions, int requestCode,
                                          AvoidOnRequestCallback callback) {
        request(activity.getSupportFragmentManager(), permissions, requestCode, callback);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode,
                                          AvoidOnRequestCallback callback) {
        request(fragment.getChildFragmentManager(), permissions, requestCode, callback);
    }

    private static void request(FragmentManager manager, String[] permissions, int requestCode,
                                AvoidOnRequestCallback callback) {
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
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
            requestPermissions(permissions, requestCode);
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
