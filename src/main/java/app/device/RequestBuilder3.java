/*
 * Static helpers for request building and package lists. buildInstalledPackageList turns
 * PackageInfo entries into AppInfoModel2 through AppInfoCollector. Before that, it appends this
 * app's own package when it is a system app signed like the platform. fillRequestParams stamps a
 * ContentBundle with flow number, user id and fixed version values, and createRequest applies it
 * to a new RequestData for a bare function code.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.EmmInternal;
import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder3 {
    private static final String TAG = "jf";

    public static List<AppInfoModel2> buildInstalledPackageList(
            Context context, List<PackageInfo> packages) {
        List<AppInfoModel2> list = new ArrayList<AppInfoModel2>();

        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The first signature of the android package is compared with this app's first
            // signature; the app is added only when they are equal and it also carries
            // FLAG_SYSTEM.
            PackageInfo androidPackageInfo = packageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            PackageInfo signedPackageInfo = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_SIGNATURES);

            // 本应用为系统应用且与系统签名一致时，加入列表
            if( (ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == ApplicationInfo.FLAG_SYSTEM && signedPackageInfo !=null &&  signedPackageInfo.signatures != null && androidPackageInfo.signatures[0].equals(signedPackageInfo.signatures[0])){
                // Appends to the caller's list, so the caller's list also grows by this app's
                // entry.
                packages.add(packageInfo);
                NsLog.d(TAG, "getUnScanApkInfoList==add uem pkg info==" +packageInfo);
            }
        }catch (Exception e)
        {
            // Any failure here, such as a lookup or signature error, is logged and the list is
            // built without this app.
            e.printStackTrace();
            NsLog.e(TAG, "getUnScanApkInfoList==Exception==" +e.getMessage());
        }

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo info = packages.get(i);
                AppInfoModel2 packageEntry = toPackageEntry(context, info);
                // Entries for which toPackageEntry returns null are dropped, so the result can be
                // shorter than packages.
                if (packageEntry != null) {
                    list.add(packageEntry);
                }
            }
        }
        EmmInternal.isPoliceIndustry();
        return list;
    }

    public static RequestData createRequest(Context context, int functionCode) {
        RequestData contentBundle = new RequestData();
        NextActionInfo info = new NextActionInfo(functionCode);
        return fillRequestParams(context, info, contentBundle);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ContentBundle> T fillRequestParams(Context context, NextActionInfo info, T contentBundle) {
        if (contentBundle == null) {
            // A null bundle is replaced by a new RequestData, relying on an unchecked cast to T.
            contentBundle = (T) new RequestData();
        }

        ContentValues values = contentBundle.values;

        // The flow number is sent only when positive; 0 or a negative value leaves flow_num_key
        // out.
        if (info.nextFlowNum > 0) {
            values.put("flow_num_key", info.nextFlowNum + "");
        }

        String uid = EmmSDK.getDeviceInfoManager().getUdid();
        // user_id is omitted when the UDID is empty or when excuteFlag is 3001.
        if (!TextUtils.isEmpty(uid) && info.excuteFlag != 3001) {
            values.put("user_id", uid);
        }

        // These fixed version values are written on every call and overwrite any earlier values
        // under the same keys.
        values.put("ding_guard_version", "100191230");
        values.put("protocol_version", "V2");

        contentBundle.values = values;
        return contentBundle;
    }

    public static AppInfoModel2 toPackageEntry(Context context, PackageInfo info) {
        return new AppInfoCollector().loadAppInfo(context, info);
    }

}
