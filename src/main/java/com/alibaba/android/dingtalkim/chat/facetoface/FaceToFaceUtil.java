package com.alibaba.android.dingtalkim.chat.facetoface;

import android.app.Activity;

import com.alibaba.android.dingtalkim.IMConstant;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Entry to face-to-face group creation: opens the face-to-face page by its link.
 */
public class FaceToFaceUtil {

    public static void startFaceToFace(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(IMConstant.faceToFaceUrl);
    }
}
