/*
 * Gates a set of chat-screen actions behind permission checks and resumes each action once the
 * needed permissions are granted. Each entry method runs the ChatMsgActivity action at once if its
 * permissions are held, sends a limited request to never-ask handling, or else either shows a
 * rationale or asks the system directly, recording each step with Statistics. A rationale carries
 * a PermissionRequest object whose proceed() and cancel() continue or abandon the same flow later.
 * Results come back through onRequestPermissionsResult and onOverlayPermissionResult, which match
 * on the same request codes and rerun the action on grant. The only mutable shared state is the
 * static pending sign-in request, which is set by navToSignInPage and consumed and cleared by the
 * sign-in result case.
 */
package com.alibaba.android.dingtalkim.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.dingtalk.permission.annotation.GrantableRequest;
import com.alibaba.android.dingtalk.permission.annotation.PermissionRequest;
import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.reason.DefaultReasonCallabck;
import com.alibaba.android.dingtalk.permission.compat.statistic.Statistics;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;

import java.lang.ref.WeakReference;

/**
 * Static-only helper with one permission array and one request code per action; the same pair is
 * used at request time and at result time.
 */
final class ChatMsgActivityPermissionCompat
{

    /**
     * Request codes 0 to 7 must stay distinct, because they are the case labels of the switch in
     * onRequestPermissionsResult, and a duplicate would not compile. Code 7 is used with
     * startActivityForResult rather than requestPermissions, so it is handled by
     * onOverlayPermissionResult and has no case in the switch.
     */
    private static final int locationRequestCode = 0;
    private static final int shareLocationRequestCode = 1;
    private static final int cameraRequestCode = 2;

    private static final int videoRecordRequestCode = 3;
    private static final int signInRequestCode = 4;

    private static final int voiceRecordRequestCode = 5;
    private static final int voiceToTextRequestCode = 6;

    private static final int overlayRequestCode = 7;

    /**
     * Location, share-location and sign-in hold the same two location permissions in separate
     * arrays, each with its own request code, so each result reaches the right action. The whole
     * array goes to every check, request and verification, so editing one array changes all of
     * them together for that action.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] shareLocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Camera access also requires external-storage write, so both must pass before openCamera
     * runs.
     */
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Video recording needs all three permissions: camera, audio and storage.
     */
    private static final String[] videoRecordPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] signInPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Voice recording and voice-to-text ask for the same single permission but keep separate
     * codes, so each result starts its own action.
     */
    private static final String[] voiceRecordPermissions = {Manifest.permission.RECORD_AUDIO};

    private static final String[] voiceToTextPermissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * SYSTEM_ALERT_WINDOW cannot be granted through the runtime permission dialog on Android. It
     * is granted on the system overlay settings screen, which is why the live small view flow
     * opens that screen instead of calling requestPermissions.
     */
    private static final String[] overlayPermissions = {Manifest.permission.SYSTEM_ALERT_WINDOW};

    // Sign-in request kept so it can be resumed once the permission result arrives.
    private static GrantableRequest pendingSignInRequest;

    /**
     * Private so the class is used only through its static methods.
     */
    private ChatMsgActivityPermissionCompat() {}

    /**
     * Check order matters. The held-permission case returns first without recording anything. The
     * limited case comes next, so never-ask handling wins even where a rationale would otherwise
     * show. Only then is the choice made between a rationale and a direct request.
     */
    static void navToLocationPage(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, locationPermissions)) {
            activity.showLocationPage();
            return;
        }

        // A limited request is never sent to the system; the user is routed straight to never-ask
        // handling.
        if (PermissionCompat.isRequestLimited(activity, locationPermissions)) {
            PermissionCompat.handleNeverAsk(activity, locationPermissions);
            return;
        }

        // With a rationale the system request is deferred:
        // NavToLocationPagePermissionRequest.proceed later runs the same before-request, request
        // and record steps, and its cancel runs denied handling.
        if (PermissionCompat.shouldShowRationale(activity, locationPermissions)) {
            PermissionCompat.showRationale(activity, locationPermissions, new NavToLocationPagePermissionRequest(activity));
            Statistics.record(activity, locationPermissions, Statistics.Type.showRation);
        } else {
            // onBeforeRequest is always paired with onAfterRequest in the matching case of
            // onRequestPermissionsResult.
            new DefaultReasonCallabck().onBeforeRequest(activity, locationPermissions);
            // Code 0 routes the result to the locationRequestCode case, which opens the location
            // page on grant.
            ActivityCompat.requestPermissions(activity, locationPermissions, locationRequestCode);
            Statistics.record(activity, locationPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Same flow as navToLocationPage, but on grant it calls shareLocation and uses code 1.
     */
    static void navToShareLocationPage(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, shareLocationPermissions)) {
            activity.shareLocation();
            return;
        }

        // Limited share-location requests go straight to never-ask handling without asking the
        // system.
        if (PermissionCompat.isRequestLimited(activity, shareLocationPermissions)) {
            PermissionCompat.handleNeverAsk(activity, shareLocationPermissions);
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, shareLocationPermissions)) {
            PermissionCompat.showRationale(activity, shareLocationPermissions, new NavToShareLocationPagePermissionRequest(activity));
            Statistics.record(activity, shareLocationPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, shareLocationPermissions);
            ActivityCompat.requestPermissions(activity, shareLocationPermissions, shareLocationRequestCode);
            Statistics.record(activity, shareLocationPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Same flow for the camera. Both CAMERA and storage must be held, or the request goes out with
     * code 2.
     */
    static void openCamera(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, cameraPermissions)) {
            activity.openCamera();
            return;
        }

        if (PermissionCompat.isRequestLimited(activity, cameraPermissions)) {
            PermissionCompat.handleNeverAsk(activity, cameraPermissions);
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, cameraPermissions)) {
            PermissionCompat.showRationale(activity, cameraPermissions, new OpenCameraPermissionRequest(activity));
            Statistics.record(activity, cameraPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, cameraPermissions);
            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode);
            Statistics.record(activity, cameraPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Same flow for video capture with three permissions and code 3; shootVideo runs here or from
     * the result case.
     */
    static void gotoVideoRecord(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, videoRecordPermissions)) {
            activity.shootVideo();
            return;
        }

        if (PermissionCompat.isRequestLimited(activity, videoRecordPermissions)) {
            PermissionCompat.handleNeverAsk(activity, videoRecordPermissions);
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, videoRecordPermissions)) {
            PermissionCompat.showRationale(activity, videoRecordPermissions, new GotoVideoRecordPermissionRequest(activity));
            Statistics.record(activity, videoRecordPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, videoRecordPermissions);
            ActivityCompat.requestPermissions(activity, videoRecordPermissions, videoRecordRequestCode);
            Statistics.record(activity, videoRecordPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * flag and the nullable object are passed through unchanged to openMicroApp, either now or
     * later through the stored request's grant().
     */
    static void navToSignInPage(@NonNull final ChatMsgActivity activity, final boolean flag,
            @Nullable final MicroAPPObject object)
    {
        if (PermissionCompat.hasSelfPermissions(activity, signInPermissions)) {
            activity.openMicroApp(flag, object);
            return;
        }

        // Stored before the limited check, so it is also set when the never-ask branch returns
        // early. The signInRequestCode result case calls grant() on this instance and then clears
        // it. The rationale branch passes a separate instance to showRationale, whose proceed()
        // leads back to that same result case.
        pendingSignInRequest = new Nav2SignInPagePermissionRequest(activity, flag, object);

        if (PermissionCompat.isRequestLimited(activity, signInPermissions)) {
            PermissionCompat.handleNeverAsk(activity, signInPermissions);
            return;
        }

        // The rationale object carries the same flag and object, so its proceed and cancel act on
        // this sign-in attempt.
        if (PermissionCompat.shouldShowRationale(activity, signInPermissions)) {
            PermissionCompat.showRationale(activity, signInPermissions, new Nav2SignInPagePermissionRequest(activity, flag, object));
            Statistics.record(activity, signInPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, signInPermissions);
            ActivityCompat.requestPermissions(activity, signInPermissions, signInRequestCode);
            Statistics.record(activity, signInPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Same flow for voice recording with the single audio permission and code 5.
     */
    static void showVoiceRecord(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, voiceRecordPermissions)) {
            activity.startVoiceRecord();
            return;
        }

        if (PermissionCompat.isRequestLimited(activity, voiceRecordPermissions)) {
            PermissionCompat.handleNeverAsk(activity, voiceRecordPermissions);
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, voiceRecordPermissions)) {
            PermissionCompat.showRationale(activity, voiceRecordPermissions, new ShowVoiceRecordPermissionRequest(activity));
            Statistics.record(activity, voiceRecordPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, voiceRecordPermissions);
            ActivityCompat.requestPermissions(activity, voiceRecordPermissions, voiceRecordRequestCode);
            Statistics.record(activity, voiceRecordPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Same flow for voice-to-text; on grant prepareVoiceInput runs, directly or from the code 6
     * result case.
     */
    static void showVoiceToText(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, voiceToTextPermissions)) {
            activity.prepareVoiceInput();
            return;
        }

        if (PermissionCompat.isRequestLimited(activity, voiceToTextPermissions)) {
            PermissionCompat.handleNeverAsk(activity, voiceToTextPermissions);
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, voiceToTextPermissions)) {
            PermissionCompat.showRationale(activity, voiceToTextPermissions, new ShowVoiceToTextPermissionRequest(activity));
            Statistics.record(activity, voiceToTextPermissions, Statistics.Type.showRation);
        } else {
            new DefaultReasonCallabck().onBeforeRequest(activity, voiceToTextPermissions);
            ActivityCompat.requestPermissions(activity, voiceToTextPermissions, voiceToTextRequestCode);
            Statistics.record(activity, voiceToTextPermissions, Statistics.Type.requestPermissions);
        }
    }

    /**
     * Differs from the other entry points. A held permission calls finishForPermission, and a
     * limited request calls finishOnExit instead of handleNeverAsk. A direct request opens the
     * overlay settings screen, and no onBeforeRequest call is made before it.
     */
    static void showLiveSmallView(@NonNull final ChatMsgActivity activity)
    {
        if (PermissionCompat.hasSelfPermissions(activity, overlayPermissions)) {
            activity.finishForPermission();
            return;
        }

        if (PermissionCompat.isRequestLimited(activity, overlayPermissions)) {
            activity.finishOnExit();
            return;
        }

        if (PermissionCompat.shouldShowRationale(activity, overlayPermissions)) {
            PermissionCompat.showRationale(activity, overlayPermissions, new ShowLiveSmallViewPermissionRequest(activity));
            Statistics.record(activity, overlayPermissions, Statistics.Type.showRation);
        } else {
            // ACTION_MANAGE_OVERLAY_PERMISSION exists from API 23. Below that the branch records a
            // denial and opens no screen.
            if (Build.VERSION.SDK_INT >= 23) {
                // The "package:" URI built from this app's package name opens the overlay setting
                // for this app. The settings activity returns through the activity result path
                // with code 7, so the outcome is read by onOverlayPermissionResult.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                        overlayRequestCode);
                Statistics.record(activity, overlayPermissions, Statistics.Type.requestPermissions);
            } else {
                PermissionCompat.handleDenied(activity, overlayPermissions);
                Statistics.record(activity, overlayPermissions, Statistics.Type.onDenied);
            }
        }
    }

    /**
     * Each case has the same three-way shape. If verifyPermissions accepts grantResults, the
     * action runs and a grant is recorded. A denial with no rationale is treated as never-ask, and
     * any other denial as a plain denial. Unknown codes, including the overlay code 7, match no
     * case and do nothing.
     */
    static void onRequestPermissionsResult(@NonNull final ChatMsgActivity activity,
            final int requestCode, final @NonNull int[] grantResults)
    {
        switch (requestCode) {
            // For example, a location result whose grantResults fail verification while
            // shouldShowRationale still returns true goes to handleDenied and records onDenied.
            case locationRequestCode:
                if (PermissionCompat.verifyPermissions(activity, locationPermissions, grantResults)) {
                    activity.showLocationPage();
                    Statistics.record(activity, locationPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, locationPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, locationPermissions);
                    Statistics.record(activity, locationPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, locationPermissions);
                    Statistics.record(activity, locationPermissions, Statistics.Type.onDenied);
                }
                // Runs after every outcome and pairs with the onBeforeRequest call made before
                // requestPermissions.
                new DefaultReasonCallabck().onAfterRequest(activity, locationPermissions);
                break;
            // Share-location result: on grant it calls shareLocation, the same action that
            // navToShareLocationPage runs when permissions are already held.
            case shareLocationRequestCode:
                if (PermissionCompat.verifyPermissions(activity, shareLocationPermissions, grantResults)) {
                    activity.shareLocation();
                    Statistics.record(activity, shareLocationPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, shareLocationPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, shareLocationPermissions);
                    Statistics.record(activity, shareLocationPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, shareLocationPermissions);
                    Statistics.record(activity, shareLocationPermissions, Statistics.Type.onDenied);
                }
                new DefaultReasonCallabck().onAfterRequest(activity, shareLocationPermissions);
                break;
            // Camera result: verifyPermissions checks grantResults against both camera permissions
            // before openCamera runs.
            case cameraRequestCode:
                if (PermissionCompat.verifyPermissions(activity, cameraPermissions, grantResults)) {
                    activity.openCamera();
                    Statistics.record(activity, cameraPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, cameraPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, cameraPermissions);
                    Statistics.record(activity, cameraPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, cameraPermissions);
                    Statistics.record(activity, cameraPermissions, Statistics.Type.onDenied);
                }
                new DefaultReasonCallabck().onAfterRequest(activity, cameraPermissions);
                break;
            // Video result for code 3; on grant shootVideo is called, otherwise never-ask or
            // denied handling runs.
            case videoRecordRequestCode:
                if (PermissionCompat.verifyPermissions(activity, videoRecordPermissions, grantResults)) {
                    activity.shootVideo();
                    Statistics.record(activity, videoRecordPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, videoRecordPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, videoRecordPermissions);
                    Statistics.record(activity, videoRecordPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, videoRecordPermissions);
                    Statistics.record(activity, videoRecordPermissions, Statistics.Type.onDenied);
                }
                new DefaultReasonCallabck().onAfterRequest(activity, videoRecordPermissions);
                break;
            // Sign-in result. The action comes from the stored request rather than from method
            // arguments, because the flag and object from navToSignInPage exist only inside that
            // request.
            case signInRequestCode:
                if (PermissionCompat.verifyPermissions(activity, signInPermissions, grantResults)) {
                    // When no request is stored, the action is skipped but the grant is still
                    // recorded.
                    if (pendingSignInRequest != null) {
                        pendingSignInRequest.grant();
                    }
                    Statistics.record(activity, signInPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, signInPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, signInPermissions);
                    Statistics.record(activity, signInPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, signInPermissions);
                    Statistics.record(activity, signInPermissions, Statistics.Type.onDenied);
                }
                // Cleared after every outcome, so a later sign-in result cannot replay an earlier
                // attempt's flag and object.
                pendingSignInRequest = null;
                new DefaultReasonCallabck().onAfterRequest(activity, signInPermissions);
                break;
            // Voice-record result for code 5; on grant it starts recording.
            case voiceRecordRequestCode:
                if (PermissionCompat.verifyPermissions(activity, voiceRecordPermissions, grantResults)) {
                    activity.startVoiceRecord();
                    Statistics.record(activity, voiceRecordPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, voiceRecordPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, voiceRecordPermissions);
                    Statistics.record(activity, voiceRecordPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, voiceRecordPermissions);
                    Statistics.record(activity, voiceRecordPermissions, Statistics.Type.onDenied);
                }
                new DefaultReasonCallabck().onAfterRequest(activity, voiceRecordPermissions);
                break;
            // Voice-to-text result for code 6; on grant it prepares voice input.
            case voiceToTextRequestCode:
                if (PermissionCompat.verifyPermissions(activity, voiceToTextPermissions, grantResults)) {
                    activity.prepareVoiceInput();
                    Statistics.record(activity,voiceToTextPermissions, Statistics.Type.grant);
                } else if (!PermissionCompat.shouldShowRationale(activity, voiceToTextPermissions)) {
                    PermissionCompat.handleNeverAsk(activity, voiceToTextPermissions);
                    Statistics.record(activity, voiceToTextPermissions, Statistics.Type.onNeverAsk);
                } else {
                    PermissionCompat.handleDenied(activity, voiceToTextPermissions);
                    Statistics.record(activity, voiceToTextPermissions, Statistics.Type.onDenied);
                }
                new DefaultReasonCallabck().onAfterRequest(activity, voiceToTextPermissions);
                break;
        }
    }

    /**
     * Takes only a request code and no grant array, since the settings screen returns no
     * per-permission results. Grant is decided by checking the current permission state again. Any
     * code other than 7 is ignored, so this can be called for every activity result. The three
     * outcomes map to finishForPermission, finishOnExit or finishOnBack, each with a matching
     * statistic.
     */
    static void onOverlayPermissionResult(@NonNull final ChatMsgActivity activity,
            final int requestCode)
    {
        if (requestCode == overlayRequestCode) {

            if (PermissionCompat.hasSelfPermissions(activity, overlayPermissions)) {
                activity.finishForPermission();
                Statistics.record(activity, overlayPermissions, Statistics.Type.grant);
            } else if (!PermissionCompat.shouldShowRationale(activity, overlayPermissions)) {
                activity.finishOnExit();
                Statistics.record(activity, overlayPermissions, Statistics.Type.onNeverAsk);
            } else {
                activity.finishOnBack();
                Statistics.record(activity, overlayPermissions, Statistics.Type.onDenied);
            }
            // Called on every outcome of the overlay result, after the statistic for that outcome.
            new DefaultReasonCallabck().onAfterRequest(activity, overlayPermissions);
        }
    }

    /**
     * Rationale continuation for the location page. It holds the activity weakly, so a pending
     * rationale does not keep the activity alive. If the activity has been collected, both
     * callbacks return without doing anything.
     */
    static final class NavToLocationPagePermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private NavToLocationPagePermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Repeats the direct-request branch of navToLocationPage with the same array and code 0,
         * so the result is handled by the same switch case.
         */
        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, locationPermissions);
            ActivityCompat.requestPermissions(activity, locationPermissions, locationRequestCode);
            Statistics.record(activity, locationPermissions, Statistics.Type.requestPermissions);
        }

        /**
         * Declining the rationale counts as a denial; no system request is made and the result
         * switch is never reached.
         */
        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, locationPermissions);
            Statistics.record(activity, locationPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Rationale continuation for location sharing; proceed sends code 1 and cancel runs denied
     * handling.
     */
    static final class NavToShareLocationPagePermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private NavToShareLocationPagePermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, shareLocationPermissions);
            ActivityCompat.requestPermissions(activity, shareLocationPermissions, shareLocationRequestCode);
            Statistics.record(activity, shareLocationPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, shareLocationPermissions);
            Statistics.record(activity, shareLocationPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Rationale continuation for the camera; proceed asks for both camera permissions with code 2.
     */
    static final class OpenCameraPermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private OpenCameraPermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, cameraPermissions);
            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode);
            Statistics.record(activity, cameraPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, cameraPermissions);
            Statistics.record(activity, cameraPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Rationale continuation for video recording; proceed asks for all three permissions with code
     * 3.
     */
    static final class GotoVideoRecordPermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private GotoVideoRecordPermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, videoRecordPermissions);
            ActivityCompat.requestPermissions(activity, videoRecordPermissions, videoRecordRequestCode);
            Statistics.record(activity, videoRecordPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, videoRecordPermissions);
            Statistics.record(activity, videoRecordPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Also implements GrantableRequest, so besides proceed and cancel it can run the sign-in
     * action itself through grant(). It keeps the flag and object that navToSignInPage received.
     */
    static final class Nav2SignInPagePermissionRequest implements GrantableRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;
        private final boolean signInFlag;
        /**
         * May be null; it is passed as-is to openMicroApp.
         */
        private final MicroAPPObject signInObject;

        private Nav2SignInPagePermissionRequest(ChatMsgActivity activity, boolean flag,
                @Nullable MicroAPPObject appObject)
        {
            this.activityRef = new WeakReference<>(activity);
            this.signInFlag = flag;
            this.signInObject = appObject;
        }

        /**
         * Sends code 4, whose result case calls grant() on the stored pending request rather than
         * on this instance.
         */
        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, signInPermissions);
            ActivityCompat.requestPermissions(activity, signInPermissions, signInRequestCode);
            Statistics.record(activity, signInPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, signInPermissions);
            Statistics.record(activity, signInPermissions, Statistics.Type.onDenied);
        }

        /**
         * Runs the same openMicroApp call as the already-granted branch of navToSignInPage, using
         * the stored values. It does nothing if the activity is gone.
         */
        @Override
        public void grant()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            activity.openMicroApp(signInFlag, signInObject);
        }
    }

    /**
     * Rationale continuation for voice recording; proceed sends code 5.
     */
    static final class ShowVoiceRecordPermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private ShowVoiceRecordPermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, voiceRecordPermissions);
            ActivityCompat.requestPermissions(activity, voiceRecordPermissions, voiceRecordRequestCode);
            Statistics.record(activity, voiceRecordPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, voiceRecordPermissions);
            Statistics.record(activity, voiceRecordPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Rationale continuation for voice-to-text; proceed sends code 6.
     */
    static final class ShowVoiceToTextPermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private ShowVoiceToTextPermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            new DefaultReasonCallabck().onBeforeRequest(activity, voiceToTextPermissions);
            ActivityCompat.requestPermissions(activity, voiceToTextPermissions, voiceToTextRequestCode);
            Statistics.record(activity, voiceToTextPermissions, Statistics.Type.requestPermissions);
        }

        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            PermissionCompat.handleDenied(activity, voiceToTextPermissions);
            Statistics.record(activity, voiceToTextPermissions, Statistics.Type.onDenied);
        }
    }

    /**
     * Rationale continuation for the overlay flow. proceed mirrors the no-rationale branch of
     * showLiveSmallView, opening the settings screen with code 7 on API 23 and above and recording
     * a denial below that. Unlike the other cancel methods, cancel here calls finishOnBack rather
     * than handleDenied.
     */
    static final class ShowLiveSmallViewPermissionRequest implements PermissionRequest
    {
        private final WeakReference<ChatMsgActivity> activityRef;

        private ShowLiveSmallViewPermissionRequest(ChatMsgActivity activity)
        {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            // Same API-level split as showLiveSmallView, because the overlay settings action is
            // only available from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())),
                        overlayRequestCode);
                Statistics.record(activity, overlayPermissions, Statistics.Type.requestPermissions);
            } else {
                PermissionCompat.handleDenied(activity, overlayPermissions);
                Statistics.record(activity, overlayPermissions, Statistics.Type.onDenied);
            }
        }

        /**
         * Declining the overlay rationale finishes through the back path and records a denial,
         * matching the denied outcome of onOverlayPermissionResult.
         */
        @Override
        public void cancel()
        {
            final ChatMsgActivity activity = activityRef.get();
            if(activity == null)
                return;
            activity.finishOnBack();
            Statistics.record(activity, overlayPermissions, Statistics.Type.onDenied);
        }
    }
}
