package app.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * String, app-version and hashing helpers.
 */
public class StringUtil2 {
    private static final String TAG = "ye";
    /**
     * Filled on the first getString call and reused afterwards.
     */
    private static String appName;

    /**
     * 封装获取资源中的string，带被替换对象。
     */
    public static String getString(int resId) {
        // The host app's display name is passed as the format argument, so a resource with a
        // placeholder gets that name. Returns "" on any failure.
        try {
            Resources res = EmmCore.getContext().getResources();
            if (null == appName) {
                appName = AppUtil.getAppNameByPackageName(EmmCore.getContext(), EmmCore.getContext().getPackageName());
            }
            return res.getString(resId, appName);
        } catch (Exception e) {
            NsLog.e(TAG, "getString=" + e);
            return "";
        }
    }

    /**
     * get this app version name
     *
     * @return version name
     */
    public static String getAppVersionName(Context context) {
        // The package name comes from the context itself, so the class only completes the
        // ComponentName. Returns null if the package is not found.
        ComponentName comp = new ComponentName(context, context.getClass());
        PackageInfo pinfo;

        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return pinfo.versionName;
    }

    /**
     * get app version code
     *
     * @return version code
     */
    public static String getAppVersionCode(Context context, Class<?> clazz) {
        ComponentName comp = new ComponentName(context, clazz);
        PackageInfo pinfo;

        try {
            pinfo = context.getPackageManager().getPackageInfo(
                    comp.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return Integer.toString(pinfo.versionCode);
    }

    /**
     * List转换成String
     */
    public static String listToString(List<String> list) {
        try {
            StringBuilder sBuilder = new StringBuilder();
            if(list!=null && list.size()>0){
                for(String str : list){
                    sBuilder.append(str);
                    sBuilder.append(",");
                }
            }

            return sBuilder.toString();
        } catch (Exception e) {
            NsLog.d(TAG, "StringToList exception:" + Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first: 0x3F gives "3f". Masking
     * before the shift keeps negative bytes from sign-extending.
     */
    public static String bytesToHex( byte[] bytes ){
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for( int i = 0; i < bytes.length; i++ ){
            sb.append( HEX_DIGITS[(bytes[i] & 0xf0) >>> 4] );
            sb.append( HEX_DIGITS[bytes[i] & 0x0f] );
        }

        return sb.toString();
    }
    /**
     * String转换成List
     */
    public static List<String> stringToList(String str) {
        try {
            List<String> list = new ArrayList<String>();
            if (!TextUtils.isEmpty(str)) {
                Collections.addAll(list,str.split(","));
                return list;
            }
        } catch (Exception e) {
            NsLog.d(TAG, "StringToList exception:" + Log.getStackTraceString(e));
        }

        return null;
    }
    /**
     * MD5加密字符串
     */
    public static String md5(String str) throws NoSuchAlgorithmException {
        // Uses the platform default charset for the bytes. The result is 32 lowercase hex
        // characters.
        if (str == null) {
            return null;
        }
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        messageDigest.reset();
        messageDigest.update(str.getBytes());
        byte[] resultByteArray = messageDigest.digest();
        return bytesToHex(resultByteArray);
    }

    private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
            'd', 'e', 'f' };
}
