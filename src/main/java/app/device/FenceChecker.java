/*
 * Runs geo, mixed and time fence checks, creating a new checker on the stored context for each
 * call. Each kind has one variant with no fence id and one that takes a single id. Every exception
 * is caught and logged at debug level, so callers never see a failure.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class FenceChecker {
    private static final String TAG = "b2";
    private Context context;

    public FenceChecker(Context context) {
        this.context = context;
    }

    /**
     * A fresh GeoFenceChecker per call means no checker state is carried from one check to the
     * next.
     */
    public void checkGeoFence() {
        try {
            new GeoFenceChecker(this.context).check();
        } catch (Exception e) {
            NsLog.d(TAG, "checkGeoFence error,exception info:" + e);
        }
    }

    /**
     * The id is passed to the checker and appears in the error log under the label flowNum.
     */
    public void checkGeoFence(String fenceId) {
        try {
            new GeoFenceChecker(this.context).check(fenceId);
        } catch (Exception e) {
            NsLog.d(TAG, "checkGeoFence error,flowNum:" + fenceId + ",exception info:" + e);
        }
    }

    public void checkMixFence() {
        try {
            new MixFenceChecker(this.context).check();
        } catch (Exception e) {
            NsLog.d(TAG, "checkMixFence error,exception info:" + e);
        }
    }

    public void checkMixFence(String fenceId) {
        try {
            new MixFenceChecker(this.context).check(fenceId);
        } catch (Exception e) {
            NsLog.d(TAG, "checkMixFence error,flowNum:" + fenceId + ",exception info:" + e);
        }
    }

    /**
     * Follows the same create, check and log-on-failure pattern as the geo and mixed checks.
     */
    public void checkTimeFence() {
        try {
            new TimeFenceChecker(this.context).check();
        } catch (Exception e) {
            NsLog.d(TAG, "checkTimeFence error,exception info:" + e);
        }
    }

    public void checkTimeFence(String fenceId) {
        try {
            new TimeFenceChecker(this.context).check(fenceId);
        } catch (Exception e) {
            NsLog.d(TAG, "checkTimeFence error,flowNum:" + fenceId + ",exception info:" + e);
        }
    }
}
