package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the fence rules that PushExeUtil.savePolicyRule stores in the policy rule table (one row
 * per policy flow: TIME_RULE, LOC_RULE, MIX_RULE, DATA, FLOW_NUM, ACTIVED) and keeps their
 * active state. A row's fenceInfo is the push message that carried the fence (DATA), from which
 * the checkers read the geo, time or mixed fence policy.
 */
public class FenceDataReader {
    private static final String TAG = "FenceDataReader";
    private static final int ALL = 0;
    private static final int GEO = 1;
    private static final int TIME = 2;
    private static final int MIX = 3;

    private List<FenceModel> query(Context context, String selection, String[] args, int kind) {
        List<FenceModel> fences = new ArrayList<FenceModel>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.policyRuleUri, null, selection, args, null);
            while (cursor != null && cursor.moveToNext()) {
                FenceModel fence = toModel(cursor);
                boolean wanted = kind == ALL
                        || (kind == GEO && !TextUtils.isEmpty(fence.geoRule))
                        || (kind == TIME && !TextUtils.isEmpty(fence.timeRule))
                        || (kind == MIX && !TextUtils.isEmpty(fence.mixRule));
                if (wanted) {
                    fences.add(fence);
                }
            }
        } catch (Exception e) {
            NsLog.e(TAG, "query fences: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fences;
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static FenceModel toModel(Cursor cursor) {
        FenceModel fence = new FenceModel();
        int id = cursor.getColumnIndex("_id");
        fence.id = id < 0 ? 0 : cursor.getInt(id);
        fence.flowNum = text(cursor, "FLOW_NUM");
        fence.actived = "1".equals(text(cursor, "ACTIVED"));
        fence.geoRule = text(cursor, "LOC_RULE");
        fence.timeRule = text(cursor, "TIME_RULE");
        fence.mixRule = text(cursor, "MIX_RULE");
        fence.fenceInfo = text(cursor, "DATA");
        return fence;
    }

    public List<FenceModel> readAllFences(Context context) {
        return query(context, null, null, ALL);
    }

    public List<FenceModel> readFences(Context context) {
        return readAllFences(context);
    }

    public List<FenceModel> getFences(Context context) {
        return readAllFences(context);
    }

    public List<FenceModel> getFenceList(Context context) {
        return readAllFences(context);
    }

    public List<FenceModel> readGeoFences(Context context) {
        return query(context, null, null, GEO);
    }

    public List<FenceModel> loadGeoFences(Context context) {
        return readGeoFences(context);
    }

    public List<FenceModel> readTimeFences(Context context) {
        return query(context, null, null, TIME);
    }

    public List<FenceModel> loadTimeFences(Context context) {
        return readTimeFences(context);
    }

    public List<FenceModel> readMixFences(Context context) {
        return query(context, null, null, MIX);
    }

    public List<FenceModel> loadMixFences(Context context) {
        return readMixFences(context);
    }

    public List<FenceModel> getMixFencePolicies(Context context) {
        return readMixFences(context);
    }

    public boolean hasFencePolicy(Context context) {
        return !readAllFences(context).isEmpty();
    }

    public boolean hasGeoFence(Context context) {
        return !readGeoFences(context).isEmpty();
    }

    public boolean hasTimeFence(Context context) {
        return !readTimeFences(context).isEmpty();
    }

    public boolean hasMixFence(Context context) {
        return !readMixFences(context).isEmpty();
    }

    /** The fences of one policy flow. */
    public List<FenceModel> getFenceModels(Context context, String policyId) {
        return query(context, "FLOW_NUM=?", new String[]{String.valueOf(policyId)}, ALL);
    }

    public FenceModel readFence(Context context, String flowNum) {
        List<FenceModel> fences = getFenceModels(context, flowNum);
        return fences.isEmpty() ? null : fences.get(0);
    }

    public FenceModel readFenceById(Context context, String flowNum) {
        return readFence(context, flowNum);
    }

    /** A fence from a pushed command: its flow and rules, not yet active. */
    public FenceModel parseFenceModel(Context context, String json) {
        PushModel push = PushJsonUtil.parseMessage(json);
        if (push == null) {
            return null;
        }
        FenceModel fence = new FenceModel();
        fence.flowNum = push.getFlownum();
        fence.geoRule = push.getGeoFence();
        fence.timeRule = push.getTimeFence();
        fence.mixRule = push.getMixFence();
        fence.fenceInfo = json;
        return fence;
    }

    /** Records whether the device is inside the fence with this row id. */
    public void updateFenceState(Context context, int id, boolean active) {
        ContentValues values = new ContentValues();
        values.put("ACTIVED", active ? 1 : 0);
        context.getContentResolver().update(ProviderUris.policyRuleUri, values, "_id=?",
                new String[]{String.valueOf(id)});
    }

    public void updatePolicyStatus(Context context, int id, boolean active) {
        updateFenceState(context, id, active);
    }

    /** Leaving the policy's fence lifts its screen lock: the fence is no longer active. */
    public void clearLockScreenPolicy(Context context, String policyId) {
        ContentValues values = new ContentValues();
        values.put("ACTIVED", 0);
        context.getContentResolver().update(ProviderUris.policyRuleUri, values, "FLOW_NUM=?",
                new String[]{String.valueOf(policyId)});
    }
}
