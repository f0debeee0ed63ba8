/*
 * Persists strategy text, user details, strategy version and login status in the private
 * SharedPreferences file "emmStrategy" and turns them into runtime policy through
 * StrategyResolution and StrategySettings. setStrategy loads the saved strategy, applies
 * permission and leak-prevention settings and reloads the sensitive-word set. initWatermark does
 * the same for the saved user details. The remaining methods read these keys, build watermarks
 * through WatermarkManager, or hand word and page checks to EmmUtils and StrategySettings. Each
 * write uses commit(), which writes to disk before returning.
 */
package com.jaltatix.emm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jaltatix.emm.base.iface.IEmmStategyManager;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;
import com.jaltatix.emm.stategy.utils.StrategyResolution;
import com.jaltatix.emm.watermark.entity.EmmWatermark;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StrategyManager implements IEmmStategyManager {

    public StrategyManager(){}

    @Override
    public void saveStrategy(Context mContext, String allStrategy) {
        // Overwrites the one stored strategy; setStrategy must run afterwards for the new text to
        // be applied, since saving alone applies nothing.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("allStrategy",allStrategy);
        edit.commit();
    }

    @Override
    public void saveUserInfo(Context mContext,String userName, String lastFourPhoneNo,String jobNumber) {
        // Each non-null value is committed on its own and a null leaves the earlier stored value
        // in place, so passing only a job number keeps the saved name and phone digits.
        if (userName != null){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("username",userName);
            edit.commit();
        }
        if (lastFourPhoneNo != null) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("lastFourPhoneNo",lastFourPhoneNo);
            edit.commit();
        }
        if (jobNumber != null){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("jobNumber",jobNumber);
            edit.commit();
        }
    }

    @Override
    public void setStrategy(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        // Null when saveStrategy has never run or after cleanNativeData; it is passed on
        // unchanged.
        String allStrategy = sharedPreferences.getString("allStrategy", null);

        StrategyResolution.saveAllStrategy(allStrategy);
        // setSecurityExtension repeats these two steps without re-reading the stored strategy.
        StrategySettings.applyPermissions();
        StrategySettings.applyLeakPrevention();

        // reset sensitive word
        if (StrategyResolution.getSensitiveWords() != null && StrategyResolution.getSensitiveWords().size() > 0){
            // Copies the words into a new set, which EmmUtils.buildSensitiveTrie uses to replace
            // its word set and trie.
            Set<String> set = new HashSet<>(StrategyResolution.getSensitiveWords());
            EmmSDK.getStategyManager().initSensitiveWordSet(set);
        } else {
            // An empty set still rebuilds, clearing words loaded by an earlier strategy so that
            // matchSensitiveWords returns false.
            EmmSDK.getStategyManager().initSensitiveWordSet(new HashSet<>());
        }
    }

    @Override
    public void initWatermark(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        // Keys never saved read as null and are passed on as null.
        String intentUsername = sharedPreferences.getString("username", null);
        String intentMobile = sharedPreferences.getString("lastFourPhoneNo", null);
        String intentJobnumber = sharedPreferences.getString("jobNumber", null);

        StrategyResolution.saveUserInfo(intentUsername,intentMobile,intentJobnumber);
        StrategySettings.initWatermark();
    }

    @Override
    public void setSecurityExtension() {
        StrategySettings.applyPermissions();
        StrategySettings.applyLeakPrevention();
    }

    @Override
    public String getStrategyVersion(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        // Null until setStrategyVersion stores a value, and again after cleanNativeData.
        String strategyVersion = sharedPreferences.getString("strategyVersion", null);
        return strategyVersion;
    }

    @Override
    public void setStrategyVersion(Context mContext, String strategyVersion) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("strategyVersion",strategyVersion);
        edit.commit();
    }

    @Override
    public EmmWatermark getWatermark() {
        // May return null; both branches only log which case applied.
        if (StrategySettings.watermark != null){
            EmmLogUtils.e("EmmSDK","StrategySettinggetWatermark no null");
        }else{
            EmmLogUtils.e("EmmSDK","StrategySettinggetWatermark is null");
        }
        return StrategySettings.watermark;
    }

    @Override
    public void cleanNativeData(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Removes every key in the file: strategy, version, user details and login status alike.
        edit.clear();
        edit.commit();
    }

    @Override
    public void setLoginStatus(Context mContext, String info) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("loginStatus",info);
        edit.commit();
    }

    @Override
    public String getEmployeeCode(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        // No method in this class writes employeeCode, so this returns null unless the key was
        // stored elsewhere.
        String empCode = sharedPreferences.getString("employeeCode", null);
        return empCode;
    }

    @Override
    public String getLoginStatus(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("emmStrategy",mContext.MODE_PRIVATE);
        String loginStatus = sharedPreferences.getString("loginStatus", null);
        return loginStatus;
    }

    @Override
    public void initWaterMarkSetting(Map<String, String> param) {

    }

    @Override
    public void createWaterMark(Activity activity, View watermarkOut, EmmWatermark watermark) {
        // Both overloads hand off to the creator of the WatermarkManager singleton; this one also
        // passes the extra view argument.
        WatermarkManager.getInstance().creator.createWatermark(activity,watermarkOut,watermark);
    }

    @Override
    public void createWaterMark(Activity activity, EmmWatermark watermark) {
        WatermarkManager.getInstance().creator.createWatermark(activity, watermark);
    }

    @Override
    public void initSensitiveWordSet(Set<String> sensitiveWordSet) {
        // The set must not be null, since buildSensitiveTrie reads its size first; it replaces the
        // previous words rather than adding to them.
        EmmUtils.buildSensitiveTrie(sensitiveWordSet);
    }

    @Override
    public boolean matchSensitiveWords(String message) {
        // True when any loaded word is a substring of message, e.g. words {"abc"} and message
        // "xabcx" give true; with no words loaded it is false without reading message.
        boolean contain = EmmUtils.containsSensitiveWord(message);
        return contain;
    }

    @Override
    public boolean containsEffectPage(String className) {
        return StrategySettings.isEffectPage(className);
    }

    @Override
    public boolean containsWebId(String webId) {
        return StrategySettings.isCustomEffectiveApp(webId);
    }

}
