/*
 * Supplies default behaviour for the rationale, denied and never-ask outcomes of a permission
 * request, using the fragment or activity, request code and permissions bound by init.
 * AvoidOnRequestPermission calls init before reporting any outcome. When the user proceeds from
 * the rationale, this same object is passed to forceRequestPermissions, so it is bound again for
 * the retried request.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.permission.annotation.PermissionRequest;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;

public abstract class PermissionCallbackAdapter implements IPermissionCallback {
    protected Fragment mFragment;
    protected Activity mActivity;
    protected int mRequestCode;
    protected String[] mPermissions;

    /**
     * Both init methods reset this to false, so a value set before a request starts is cleared; it
     * only takes effect when set after init.
     */
    private boolean mIsDisableDefaultAction;

    public void init(Fragment fragment, int requestCode, String[] permissions) {
        mFragment = fragment;
        // The host activity is stored alongside the fragment, and the activity paths below use it
        // whenever no fragment is bound.
        mActivity = fragment.getActivity();
        mRequestCode = requestCode;
        mPermissions = permissions;
        mIsDisableDefaultAction = false;
    }

    public void init(Activity activity, int requestCode, String[] permissions) {
        mActivity = activity;
        mRequestCode = requestCode;
        mPermissions = permissions;
        mIsDisableDefaultAction = false;
    }

    @Override
    public void showRation() {
        if (mIsDisableDefaultAction) {
            return;
        }

        // The rationale is shown for the bound fragment when there is one, otherwise for the
        // activity. Proceed retries through forceRequestPermissions, which skips the rationale
        // check, so the rationale is not shown again; cancel is treated as a denial.
        if (mFragment != null) {
            PermissionCompat.showRationale(mFragment, mPermissions, new PermissionRequest() {
                @Override
                public void proceed() {
                    // mFragment is read again at the moment the user proceeds, not when the
                    // rationale was shown.
                    if (mFragment != null) {
                        AvoidOnRequestPermission.forceRequestPermissions(mFragment,
                                mRequestCode, mPermissions, PermissionCallbackAdapter.this);
                    } else {
                        AvoidOnRequestPermission.forceRequestPermissions(mActivity,
                                mRequestCode, mPermissions, PermissionCallbackAdapter.this);
                    }
                }

                @Override
                public void cancel() {
                    onDenied();
                }
            });
        } else {
            PermissionCompat.showRationale(mActivity, mPermissions, new PermissionRequest() {
                @Override
                public void proceed() {
                    if (mFragment != null) {
                        AvoidOnRequestPermission.forceRequestPermissions(mFragment,
                                mRequestCode, mPermissions, PermissionCallbackAdapter.this);
                    } else {
                        AvoidOnRequestPermission.forceRequestPermissions(mActivity,
                                mRequestCode, mPermissions, PermissionCallbackAdapter.this);
                    }
                }

                @Override
                public void cancel() {
                    onDenied();
                }
            });
        }
    }

    @Override
    public void onDenied() {
        if (mIsDisableDefaultAction) {
            return;
        }

        // Records the denial first, then hands the default handling to PermissionCompat.
        if (mFragment != null) {
            Statistics.record(mFragment, mPermissions, Statistics.Type.onDenied);
            PermissionCompat.handleDenied(mFragment, mPermissions);
        } else {
            Statistics.record(mActivity, mPermissions, Statistics.Type.onDenied);
            PermissionCompat.handleDenied(mActivity, mPermissions);
        }
    }

    @Override
    public void onNeverAsk() {
        if (mIsDisableDefaultAction) {
            return;
        }

        // Here the handling runs before the statistic is recorded, the reverse of the order in
        // onDenied.
        if (mFragment != null) {
            PermissionCompat.handleNeverAsk(mFragment, mPermissions);
            Statistics.record(mFragment, mPermissions, Statistics.Type.onNeverAsk);
        } else {
            PermissionCompat.handleNeverAsk(mActivity, mPermissions);
            Statistics.record(mActivity, mPermissions, Statistics.Type.onNeverAsk);
        }
    }

    /**
     * Suppresses all three default actions until the next init resets the flag.
     */
    public void setDisableDefaultAction(boolean disableDefaultAction) {
        mIsDisableDefaultAction = disableDefaultAction;
    }
}
