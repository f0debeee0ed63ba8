package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the video recorders of the chat's plus panel; the recording comes back to the activity's
 * onActivityResult under the request code given.
 */
public class VideoPlayManager {

    private static final VideoPlayManager INSTANCE = new VideoPlayManager();

    public static VideoPlayManager getInstance() {
        return INSTANCE;
    }

    /** The system recorder, as the chat's own video entry opens it. */
    public void startVideoCapture(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
    }

    /**
     * The short-video recorder (mode 102 from the camera entry, 101 from the video entry). Its SDK
     * is not in this program, so both modes open the system recorder; the panel reaches this only
     * while IMGrayUtil's taopai switch is on.
     */
    public void startTaopaiRecord(Activity activity, int requestCode, int mode) {
        startVideoCapture(activity, requestCode);
    }
}
