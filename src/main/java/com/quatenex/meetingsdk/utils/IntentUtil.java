/*
 * Starts the scan and meeting screens and applies the matching window transitions. toScanActivity
 * and the toMainActivity overloads build an explicit Intent, start it from the given Activity and
 * then call one of the enter-animation helpers, which must run right after the start call for
 * Android to apply them. The shorter toMainActivity overloads fill in homeAction 0 and, for the
 * shortest, a fresh MeetingParamBean, then hand off to the full overload that writes every extra.
 * The exit helpers finish the Activity first and then set the closing transition. Every method
 * returns quietly on a null Activity.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.quatenex.meetingsdk.R;
import com.quatenex.meetingsdk.ScanActivity;
import com.quatenex.meetingsdk.VisionActivity;
import com.quatenex.meetingsdk.net.http.MeetingParamBean;

public class IntentUtil {

    /**
     * Type 1 starts the scanner for a result with request code 101, so the caller's
     * onActivityResult must test for 101. Any other type starts it plainly. Either way the int
     * type travels under INTENT_TYPE.
     */
    public static void toScanActivity(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra("INTENT_TYPE", type);
        if(type==1){
            activity.startActivityForResult(intent,101);
        }else {
            activity.startActivity(intent);
        }
        enterActivityAnim(activity);
    }

    public static void toMainActivity(Activity activity, String mAction, String mPage, String mPayType,
                                      String conference_id, String conference_type,
                                      boolean isFromSplash, String number, String meetTitle, String password,String  is_password) {
        // Defaults homeAction to 0 and passes a new MeetingParamBean(false, false), so on this
        // path the isApp and beauty extras are always written.
        toMainActivity(activity, mAction, mPage, mPayType, conference_id, conference_type, isFromSplash, 0, number, meetTitle,password,is_password,new MeetingParamBean(false, false));
    }

    public static void toMainActivity(Activity activity, String mAction, String mPage, String mPayType,
                                      String conference_id, String conference_type,
                                      boolean isFromSplash, String number, String meetTitle, String password,String is_password,MeetingParamBean bean) {
        // Same as above but keeps the caller's bean, which may be null.
        toMainActivity(activity, mAction, mPage, mPayType, conference_id, conference_type, isFromSplash, 0, number, meetTitle,password,is_password,bean);
    }

    public static void toMainActivity(Activity activity, String mAction, String mPage, String mPayType,
                                      String conference_id, String conference_type,
                                      boolean isFromSplash, int homeAction, String number, String meetTitle, String password,String is_password,MeetingParamBean bean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VisionActivity.class);
        intent.putExtra("INTENT_URL", mAction);
        intent.putExtra("INTENT_H5_BASE_URL", mPage);
        // mPayType is stored as a String under INTENT_TYPE, the same key toScanActivity fills with
        // an int. A reader must use the getter that matches the screen it runs in.
        intent.putExtra("INTENT_TYPE", mPayType);
        intent.putExtra("INTENT_CONFERENCE_ID", conference_id);
        intent.putExtra("INTENT_CONFERENCE_TYPE", conference_type);
        intent.putExtra("INTENT_IS_FROM_SPLASH", isFromSplash);
        intent.putExtra("key_home_action", homeAction);
        intent.putExtra("INTENT_NUMBER", number);
        intent.putExtra("INTENT_PASSWORD", password);
    
        intent.putExtra("INTENT_IS_PASSWORD", is_password);
        intent.putExtra("INTENT_MEET_TITLE", meetTitle);
        // With a null bean the two flags are left out of the Intent, so the receiver gets whatever
        // default it passes when reading them.
        if(bean!=null){
            intent.putExtra("INTENT_MEET_IS_APP", bean.isApp);
            intent.putExtra("INTENT_MEET_BEAUTY", bean.beauty);
        }
        activity.startActivity(intent);
        // Fade transition, unlike the slide used when opening the scan screen.
        IntentUtil.enterActivityAnim2(activity);
    }


    public static void enterActivityAnim(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.overridePendingTransition(R.anim.vision_next_right_in, R.anim.vision_current_left_out);
    }

    public static void enterActivityAnim2(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.overridePendingTransition(R.anim.vision_dialog_alpha_in, R.anim.vision_dialog_alpha_out);
    }

    public static void enterActivityAnimBottom(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.overridePendingTransition(R.anim.vision_dialog_bottom_in, R.anim.vision_dialog_bottom_out);
    }

    public static void exitActivityAnim(Activity activity) {
        if (activity == null) {
            return;
        }
        // finish comes first, and overridePendingTransition then replaces the default closing
        // animation for that finish.
        activity.finish();
        activity.overridePendingTransition(R.anim.vision_previus_left_in, R.anim.vision_current_right_out);
    }

    public static void exitActivityAnimAlpha(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.vision_dialog_alpha_in, R.anim.vision_dialog_alpha_out);
    }

    public static void exitActivityAnimBottom(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.vision_dialog_bottom_in, R.anim.vision_dialog_bottom_out);
    }
}
