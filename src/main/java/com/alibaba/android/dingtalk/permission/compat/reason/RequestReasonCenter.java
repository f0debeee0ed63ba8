/*
 * Maps a permission name to a pair of string resource ids, title then message, in a static table
 * filled once at class load. It resolves that pair against a context into a RequestReason. Only
 * the permissions put in the static block have reasons. Any other name, null included, yields
 * null, and so does a null context.
 */
package com.alibaba.android.dingtalk.permission.compat.reason;

import android.Manifest;
import android.content.Context;
import android.util.Pair;

import com.alibaba.android.dingtalk.permission.compat.R;

import java.util.HashMap;
import java.util.Map;

public class RequestReasonCenter {

    /**
     * first is the title resource and second the message resource; the map is only read after the
     * static block fills it.
     */
    private static final Map<String, Pair<Integer, Integer>> REASONS = new HashMap<String, Pair<Integer, Integer>>();

    static {
        REASONS.put(Manifest.permission.ACCESS_FINE_LOCATION, new Pair<Integer, Integer>(R.string.dt_permission_location_reason_title, R.string.dt_permission_location_reason));
        REASONS.put(Manifest.permission.RECORD_AUDIO, new Pair<Integer, Integer>(R.string.dt_permission_microphone_reason_title, R.string.dt_permission_microphone_des));
        REASONS.put(Manifest.permission.CAMERA, new Pair<Integer, Integer>(R.string.dt_permission_camera_reason_title, R.string.dt_permission_camera_reason));
        // Both storage permissions share the same resource ids, so their RequestReasons are equal.
        REASONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, new Pair<Integer, Integer>(R.string.dt_permission_storage_reason_title, R.string.dt_permission_storage_reason));
        REASONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new Pair<Integer, Integer>(R.string.dt_permission_storage_reason_title, R.string.dt_permission_storage_reason));
        REASONS.put(Manifest.permission.CALL_PHONE, new Pair<Integer, Integer>(R.string.dt_permission_tel_reasion_title, R.string.dt_permission_tel_reason));
        REASONS.put(Manifest.permission.READ_PHONE_STATE, new Pair<Integer, Integer>(R.string.dt_permission_phone_state_reason_title, R.string.dt_permission_phone_state_reason));
        // Both contacts permissions share one title and message, so their reasons are equal.
        REASONS.put(Manifest.permission.WRITE_CONTACTS, new Pair<Integer, Integer>(R.string.dt_permission_contact_reason_title, R.string.dt_permission_contact_des));
        REASONS.put(Manifest.permission.READ_CONTACTS, new Pair<Integer, Integer>(R.string.dt_permission_contact_reason_title, R.string.dt_permission_contact_des));
        // Both calendar permissions share one title and message, so their reasons are equal.
        REASONS.put(Manifest.permission.WRITE_CALENDAR, new Pair<Integer, Integer>(R.string.dt_permission_calender_reason_title, R.string.dt_permission_calender_reason));
        REASONS.put(Manifest.permission.READ_CALENDAR, new Pair<Integer, Integer>(R.string.dt_permission_calender_reason_title, R.string.dt_permission_calender_reason));
    }


    /**
     * Example: CAMERA resolves the camera title and reason strings into a RequestReason carrying
     * CAMERA as its permission.
     */
    public static RequestReason getReason(Context context, String permission) {
        if (context == null) {
            return null;
        }
        Pair<Integer, Integer> resPair = REASONS.get(permission);
        if (resPair == null) {
            return null;
        }
        return new RequestReason(context.getString(resPair.first), context.getString(resPair.second), permission);
    }
}
