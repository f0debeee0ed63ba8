/*
 * Applies access point settings carried by a push command through HuaWeiPolicyManager. process
 * turns each HuaWeiApn entry of the PushModel into a key/value map with buildApnMaps. For each map
 * it either updates every existing APN that queryApn matches, or adds a new one and records the
 * new ids against the push flow number with PolicyUtil. An entry whose default_apn is "1" makes
 * the last matched or added id the preferred APN. A push with no APN list instead deletes the
 * history stored for that flow number.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.HuaWeiApn;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApnPushHandler2 extends PushProcessor2 {
    public ApnPushHandler2(Context context) {
        super(context);
    }


    /**
     * Skips the call while no id has been picked, so an empty string never reaches setPreferApn.
     */
    private void setPreferApn(String defaultApn) {
        NsLog.d(logTag, "====setPreferApn===apnId==" + defaultApn);
        if (!TextUtils.isEmpty(defaultApn)) {
            HuaWeiPolicyManager.getInstance(context).setPreferApn(defaultApn);
        }
    }

    /**
     * Returns null for a null model or an absent or empty list, and process treats that null as a
     * delete request. Each map carries the APN string under both name and apn, and default_apn
     * holds defaultApn as text, which process later compares with "1".
     */
    private List<Map<String, String>> buildApnMaps(PushModel pushModel) {
        if (pushModel == null) {
            return null;
        }
        List<HuaWeiApn> list = pushModel.getHuaWeiApnList();
        if (list != null && list.size() > 0) {
            List<Map<String, String>> apnMap = new ArrayList<Map<String, String>>();
            for (HuaWeiApn apn : list) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", apn.apn);
                map.put("apn", apn.apn);
                map.put("user", apn.userName);
                map.put("password", apn.password);
                map.put("proxy", apn.proxy);
                map.put("default_apn", apn.defaultApn + "");

                // The SIM operator code is read again for every entry. Its first three characters
                // become mcc and the rest become mnc, e.g. "12345" gives mcc "123" and mnc "45". A
                // code shorter than three characters leaves both keys out.
                String simOperator = SimOperatorUtil.getSimOperator(context);
                if(simOperator.length() >= 3){
                    map.put("mcc",simOperator.substring(0,3));
                    NsLog.d(logTag,"mcc:"+simOperator.substring(0,3));
                    map.put("mnc",simOperator.substring(3,simOperator.length()));
                    NsLog.d(logTag,"mnc :"+simOperator.substring(3,simOperator.length()));
                }
                // The port is stored as text, like every other value in the map.
                map.put("port", apn.proxyPort + "");
                apnMap.add(map);
            }

            return apnMap;
        }

        return null;
    }


    @Override
    public int process(PushModel pushModel) {
        // Both branches below set this to 1, because a non-null map list always has at least one
        // entry, so process returns 1 whenever it completes.
        int function = 0;
        NsLog.d(logTag, "====exePushCmd===" + (pushModel.getHuaWeiApnList() != null && pushModel.getHuaWeiApnList().size() > 0 ? pushModel.getHuaWeiApnList().get(0) : "no apn"));
        List<Map<String, String>> apnMaps = buildApnMaps(pushModel);
        if (apnMaps != null) {
            // Declared outside the loop, so the value carries over between entries: once a flagged
            // entry sets it, later unflagged entries re-apply the same id through setPreferApn.
            String defaultApn = "";

            List<String> queryOldApn;
            for (Map<String, String> map : apnMaps) {
                String default_apn = map.get("default_apn");
                // The flag is removed before the map is used, so it never takes part in matching
                // and is never stored as an APN field.
                map.remove("default_apn");
                queryOldApn = HuaWeiPolicyManager.getInstance(context).queryApn(map);
                // Matched APNs are updated in place for every returned id, and nothing is added to
                // the history for them.
                if ((queryOldApn != null) && (queryOldApn.size() > 0)) {
                    NsLog.d(logTag, "====updateOldApn===queryOldApn==" + (queryOldApn.size() > 0 ? queryOldApn.get(0) : "no apnId"));
                    for (String updateApnId : queryOldApn) {
                        HuaWeiPolicyManager.getInstance(context).updateApn(map, updateApnId);
                        //最后一条作为优先
                        if ("1".equals(default_apn)) {
                            defaultApn = updateApnId;
                        }
                    }
                } else {
                    // After adding, the same map is queried again to learn the new ids. These ids
                    // are recorded under the push flow number, which is the same key the delete
                    // branch passes to deleteEmuiApnHistory.
                    HuaWeiPolicyManager.getInstance(context).addApn(map);
                    List<String> apn = HuaWeiPolicyManager.getInstance(context).queryApn(map);
                    if ((apn != null) && (apn.size() > 0)) {
                        NsLog.d(logTag, "====addNewApn===queryNewApn==" + (apn.size() > 0 ? apn.get(0) : "no apnId"));
                        for (String addApnId : apn) {
                            PolicyUtil.addEmuiApnHistory(context, pushModel.getFlownum(), addApnId);
                            //最后一条作为优先
                            if ("1".equals(default_apn)) {
                                defaultApn = addApnId;
                            }
                        }
                    }
                }

                // Runs once per entry inside the loop, so when several entries are flagged, the
                // one processed last decides the preferred APN.
                setPreferApn(defaultApn);
                function = 1;
            }
        } else {
            function = 1;
            NsLog.d(logTag, "====exePushCmd===deleteHistoryEMUIConfigApn==");
            PolicyUtil.deleteEmuiApnHistory(context, pushModel.getFlownum());
        }
        return function;
    }
}
