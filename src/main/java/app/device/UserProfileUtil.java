package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's profile from the server: the last four digits of the phone, which the sandbox's watermark shows. */
public class UserProfileUtil {

    /** Queries the profile (request 3121) and stores its lastFourCellPhoneNo; a failed query keeps the stored value. */
    public static void fetchLastFourDigits(final Context context) {
        new QueryUserProfileTask(context, new ContentValues(), (result, reply) -> {
            if (result != 0 || reply == null || reply.appConfInfo == null) {
                return;
            }
            try {
                UserPrefs.setUserProfilePhone(new JSONObject(reply.appConfInfo).optString("lastFourCellPhoneNo"));
                PolicyUtil.onUserInfoSaved(context);
            } catch (JSONException e) {
                NsLog.e("UserProfileUtil", "unreadable user profile: " + e);
            }
        }).execute();
    }
}
