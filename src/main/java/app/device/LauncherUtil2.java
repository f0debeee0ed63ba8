/*
 * Decides which home-screen packages may be launched and lists candidate home apps for display.
 * getLauncherPackages tries three sources in order. The first is a dedicated secure launcher, used
 * when it is installed, the keyguard is not restricting input and the content provider holds a
 * config row for it. Next comes the launcher saved in shared preferences, and last every activity
 * that answers the HOME intent. Both HOME-intent scans apply the same filter: the fixed exclusion
 * set, this app's own package, and any activity whose class name contains FallbackHome.
 */
package app.device;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LauncherUtil2 {

	private static String providerAuthority = "";

	private static Uri appConfigUri = Uri.parse("content://" + providerAuthority + "/appconfig");

	private static boolean hasStartedAfterBoot = false;
	
	/**
	 * Package names that neither HOME-intent scan ever offers; membership is an exact string
	 * match.
	 */
	private static HashSet<String> excludedPackages;
	static {
		excludedPackages = new HashSet<>();
		excludedPackages.add("com.zenraria.safelauncher");
		excludedPackages.add("com.huawei.vdrive");
		excludedPackages.add("com.huawei.android.dsdscardmanager");
		excludedPackages.add("com.android.settings");
		excludedPackages.add("com.zenraria.emm.huaweiplugin");
	}

	public static String getDefaultLauncher(Context context) {
		// A stored package whose installed version code is zero or less is cleared from
		// preferences, so later calls return empty without checking again.
		String defaultLauncher = SharedPreferenceUtil.getInstance().getString("select_default_launcher");
		if (!TextUtils.isEmpty(defaultLauncher)) {
			int installedAppVc = AppUtil.getInstalledAppVersionCode(context, defaultLauncher);
			if (installedAppVc <= 0) {
				defaultLauncher = "";
				setDefaultLauncher(defaultLauncher);
			}
		}
		return defaultLauncher;
	}

	public static void setDefaultLauncher(String defaultLauncher) {
		SharedPreferenceUtil.getInstance().putString("select_default_launcher", defaultLauncher);
	}

	private static boolean isKeyguardLocked() {
		Context context = com.zenraria.emmsdk.business.EmmCore.getContext();
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, which makes getLauncherPackages pass over the
		// secure launcher.
		boolean inKeyguardRestrictedInputMode = manager.inKeyguardRestrictedInputMode();
		return inKeyguardRestrictedInputMode;
	}

	// Checks whether the MDM provider holds an app config entry for the given package
	private static boolean hasPackageConfig(Context context, String pkgName) {
		// The authority is rebuilt from the calling app's package name, so the query goes to that
		// app's provider; both static fields are overwritten on every call.
		providerAuthority = context.getPackageName()+".com.zenraria.mdm.provider.mdmprovider";
		appConfigUri = Uri.parse("content://"+providerAuthority+"/appconfig");

		Cursor idCursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
	        idCursor = resolver.query(appConfigUri,
	        		null,
	        		"PKG_NAME=?",
	        		new String[] {pkgName},
	        		null);
	        // Any matching row counts. A null cursor or zero rows falls through to false, and the
	        // finally block closes the cursor on every path, including the early returns.
	        if (idCursor != null && idCursor.getCount() > 0) {
	            return true;
	        }
		} catch (Exception e) {
			// Any exception from the query is reported as no config instead of being thrown.
			return false;
		} finally {
			if (idCursor != null) {
				idCursor.close();
			}
		}
		return false;
	}

	public static ArrayList<String> getLauncherPackages(Context context) {
		ArrayList<String> pks = new ArrayList<>();
		int safeLauncherCurVc = AppUtil.getInstalledAppVersionCode(context, "com.zenraria.safelauncher");
		// The secure launcher is the only entry only when all three checks pass. Otherwise the
		// stored default wins, and the device is scanned only if that is empty.
		if (safeLauncherCurVc > 0 && !LauncherUtil2.isKeyguardLocked() && hasPackageConfig(context, "com.zenraria.safelauncher")) {

			pks.add("com.zenraria.safelauncher");
		} else {
			String defaultLauncher = LauncherUtil2.getDefaultLauncher(context);
			if (!TextUtils.isEmpty(defaultLauncher)) {
				pks.add(defaultLauncher);
			} else {
				Intent localIntent = new Intent(Intent.ACTION_MAIN);
				localIntent.addCategory(Intent.CATEGORY_HOME);

				Context applicationContext = context.getApplicationContext();
				List<ResolveInfo> resolveInfos = applicationContext.getPackageManager()
						.queryIntentActivities(localIntent, 0);

				// For example, if HOME resolves to this app, an excluded settings package and one
				// other launcher, only that other launcher is added. The list can also end up
				// empty.
				final int resolveSize = resolveInfos.size();
				for (int i = 0; i < resolveSize; i++) {
					ResolveInfo resolveInfo = resolveInfos.get(i);

					String name = resolveInfo.activityInfo.packageName;
					NsLog.d("LauncherUtil", "==resolve launch pkg===" + " pkg:" + name);
					if (excludedPackages.contains(name))
						continue;
					if (context.getPackageName().equals(name))
						continue;

					if (resolveInfo.activityInfo.name.contains("FallbackHome")) {
						continue;
					}

					pks.add(name);
				}
			}
		}

		return pks;
	}

	public static ArrayList<LauncherListAdapter.LauncherItem> getLauncherInfos(
			Context context) {

		ArrayList<LauncherListAdapter.LauncherItem> infos = new ArrayList<LauncherListAdapter.LauncherItem>();
		Intent localIntent = new Intent(Intent.ACTION_MAIN);
		localIntent.addCategory(Intent.CATEGORY_HOME);

		Context applicationContext = context.getApplicationContext();
		List<ResolveInfo> resolveInfos = applicationContext.getPackageManager()
				.queryIntentActivities(localIntent, 0);

        NsLog.d("LauncherUtil", "launcher size:" + resolveInfos.size());

		for (ResolveInfo resolveInfo : resolveInfos) {
			LauncherListAdapter.LauncherItem li = new LauncherListAdapter.LauncherItem();

			String name = resolveInfo.activityInfo.packageName;

			// The label is loaded for every resolved activity, including ones the checks below
			// then skip.
			String label = resolveInfo.loadLabel(
					context.getPackageManager()).toString();

			if (excludedPackages.contains(name))
				continue;

            if (context.getPackageName().equals(name))
                continue;

			if (resolveInfo.activityInfo.name.contains("FallbackHome")) {
				continue;
			}

			li.id = name;
			// The id is the package name, and the label is trimmed before display.
			li.label = label.trim();
			infos.add(li);
		}

		return infos;
	}

	public static void tryStartAfterBoot(Context cxt) {
		NsLog.d("LauncherUtil", "====tryStartAfterBoot====hasStartedAfterBoot: " + hasStartedAfterBoot);
	}
}
