/*
 * Static helpers for input methods. They read the default and enabled input methods from secure
 * settings, list the packages of installed input methods through InputMethodManager, and sort
 * packages into vendor-signed or third-party using SignatureUtil. Two helpers send the user to the
 * home screen and, 500 ms later, open the input method picker or the input method settings page.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.ui.EmptyActivity;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputMethodUtil {

    private static final String TAG = "me";

    /**
     * The setting holds an id of the form package/service; for example, "com.example.ime/.Svc"
     * yields "com.example.ime".
     */
    public static String getDefaultInputMethod(Context context) {
        String defaultInputMethods = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
        String packageName = defaultInputMethods.split("/")[0];
        NsLog.i(TAG, "default_input_method = " + packageName);
        return packageName;
    }

    /**
     * Keeps the packages whose signature matches the vendor, in input order and with duplicates
     * kept. If an exception occurs, the matches collected up to that point are returned.
     */
    public static List<String> filterVendorInputMethods(Context context, List<String> packageNames) {
        List vendorImList;
        vendorImList = new ArrayList();
        try {

            Iterator iterator = packageNames.iterator();
            while (iterator.hasNext()) {
                String pkgName = (String) iterator.next();
                if (SignatureUtil.isVendorPackage(context, pkgName)) {
                    vendorImList.add(pkgName);
                }
            }

        } catch (Exception e) {
            NsLog.e(TAG, "get examplesoft Browser apps exception:" + Log.getStackTraceString(e));
        }
        NsLog.i(TAG, "getExamplesoftInputMethod packageNames = " + vendorImList);
        return vendorImList;
    }

    /**
     * Parses a colon-separated list of package/service ids into package names. Example:
     * "a.b/.X:c.d/.Y" gives [a.b, c.d]. A null or empty input gives an empty list, and entries
     * with nothing before "/" are dropped.
     */
    public static List<String> parseInputMethodIds(String enableInputMethodIds) {
        List enableInputMethodList = new ArrayList();
        if (!TextUtils.isEmpty(enableInputMethodIds)) {
            String[] lists = enableInputMethodIds.split(":");
            if (lists != null) {
                for (String item : lists) {
                    String id = item.split("/")[0];
                    if (!TextUtils.isEmpty(id)) {
                        enableInputMethodList.add(id);
                    }
                }
            }
        }
        return enableInputMethodList;
    }

    /**
     * True only when the package is an installed input method and is not vendor-signed. The two
     * packages removed in getInstalledInputMethods therefore never count as third-party.
     */
    public static boolean isThirdPartyInputMethod(Context context, String packageName) {
        List packageNames = getInstalledInputMethods(context);
        List vendorIms = filterVendorInputMethods(context, packageNames);
        boolean isThirdPartyIm = packageNames.contains(packageName) && !vendorIms.contains(packageName);
        return isThirdPartyIm;
    }

    public static List<String> getEnabledInputMethods(Context context) {
        String enableInputMethodIds = Settings.Secure.getString(context.getContentResolver(), "enabled_input_methods");
        List enableInputMethodList = parseInputMethodIds(enableInputMethodIds);
        NsLog.i(TAG, "enabled_input_methods = " + enableInputMethodList);
        return enableInputMethodList;
    }

    /**
     * Builds a list of package names without duplicates, since one package can provide several
     * input methods. The subtype history setting is only logged and does not affect the result.
     */
    public static List<String> getInstalledInputMethods(Context context) {
        List packageNames = new ArrayList();
        String historyString = Settings.Secure.getString(context.getContentResolver(), "input_methods_subtype_history");
        NsLog.i(TAG, "getInstalledInputMethod historyString = " + historyString);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Iterator iterator = imm.getInputMethodList().iterator();
        while (iterator.hasNext()) {
            InputMethodInfo i
                    = (InputMethodInfo) iterator.next();
            String x = i.getPackageName();
            if (!packageNames.contains(x)) {
                packageNames.add(x);
            }
        }
        // These two packages are excluded from every result of this method and of the methods
        // built on it.
        packageNames.remove("com.google.android.googlequicksearchbox");
        packageNames.remove("com.android.inputmethod.latin");
        NsLog.i(TAG, "getInstalledInputMethod packageNames = " + packageNames);
        return packageNames;
    }

    /**
     * Returns on the first enabled input method whose package is vendor-signed, and returns false
     * when none are enabled.
     */
    public static boolean hasVendorInputMethod(Context context) {
        List enableInputMethodIds = getEnabledInputMethods(context);
        Iterator iterator = enableInputMethodIds.iterator();
        while (iterator.hasNext()) {
            String packageName = (String) iterator.next();
            if (SignatureUtil.isVendorPackage(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The home intent is started first, and the runnable is queued to run 500 ms later. After the
     * delay, EmptyActivity is launched and the picker is requested in the same runnable.
     */
    public static void switchInputMethod(final Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);

        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // FLAG_ACTIVITY_NEW_TASK is needed because EmmCore's context is used to start the
                // activity rather than an Activity.
                Intent intent = new Intent(EmmCore.getContext(), EmptyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EmmCore.getContext().startActivity(intent);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }
        }, 500);

    }

    /**
     * Same home-then-delay sequence as switchInputMethod, but it opens the system input method
     * settings.
     */
    public static void openInputMethodSettings(final Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent it = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(it);
                } catch (Exception e) {
                    NsLog.e(TAG, "showInputMethodSettingsPage Exception = " + e);
                }

            }
        }, 500);

    }
}
