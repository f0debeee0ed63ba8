/*
 * Reports which restricted apps are installed and configured, returning a list that holds the
 * launcher package or nothing. A package is added only if it is installed, the keyguard is not
 * locked and a content provider named after this app's package has a config row for it.
 * hasConfigEntry rewrites the static authority and URI fields on every call before querying, so
 * code reading them before the first call sees a URI built from an empty authority. Package, brand
 * and model sets are filled by static initializers.
 */
package app.device;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.mam.util.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class AppConfigHelper {
	private static HashSet<String> whitelistPackages = new HashSet<>();
	static {
		whitelistPackages.add("com.zenraria.safelauncher");
		whitelistPackages.add("com.huawei.vdrive");
		whitelistPackages.add("com.huawei.android.dsdscardmanager");
		whitelistPackages.add("com.android.settings");
	}
	public static String providerAuthority = "";
	public static Uri configUri = Uri.parse("content://" + providerAuthority + "/appconfig");

	/**
	 * Checks run in the order install, keyguard, provider, so the provider is queried only when
	 * the first two pass; the result is never null and holds at most one entry.
	 */
	public static ArrayList<String> getInstalledRestrictedApps(Context context) {
		ArrayList<String> list = new ArrayList<>();

		if (AppUtil.getInstalledAppVersionCode(context, "com.zenraria.safelauncher") > 0) {
			// isKeyguardLocked takes its context from EmmCore.getContext(), not from the context
			// passed here.
			if (!isKeyguardLocked()) {
				if (hasConfigEntry(context, "com.zenraria.safelauncher")) {
					list.add("com.zenraria.safelauncher");
				}
			}
		}

		return list;
	}

	/**
	 * Checks whether the MDM provider holds an app config entry for the given package.
	 */
	private static boolean hasConfigEntry(Context context, String pkgName) {
		// Rebuilt from the caller's package name each call, so a package "a.b" gives the authority
		// "a.b.com.zenraria.mdm.provider.mdmprovider".
		providerAuthority = context.getPackageName() + ".com.zenraria.mdm.provider.mdmprovider";
		configUri = Uri.parse("content://" + AppConfigHelper.providerAuthority + "/appconfig");

		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// The selection binds pkgName to PKG_NAME, so only rows for that package are counted;
			// a null cursor falls through to false.
			cursor = resolver.query(configUri, null, "PKG_NAME=?", new String[]{pkgName}, null);
			if (cursor != null) {
				return cursor.getCount() > 0;
			}
		} catch (Exception e) {
			// Any exception during the query counts as having no entry.
			return false;
		} finally {
			// Runs after the early return above too, so the cursor is closed on every path.
			if (cursor != null) cursor.close();
		}

		return false;
	}

	private static HashSet<String> oemBrands = new HashSet<>();
	static {
		oemBrands.add("OPPO");
	}

	private static HashSet<String> oppoModels = new HashSet<>();
	static {
		oppoModels.add("OPPO R9m");
		oppoModels.add("OPPO A37m");
	}

	private static HashSet<String> problemModels = new HashSet<>();
	static {
		problemModels.add("Lenovo A7600-m");
		problemModels.add("PRO 7-H");
		problemModels.add("M6 Note");
		problemModels.add("vivo Y75A");
		problemModels.add("SNE-AL00");
		problemModels.add("vivo X20A");
	}

	public static final boolean isKeyguardLocked() {
		KeyguardManager km = (KeyguardManager) EmmCore.getContext().getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, which keeps the launcher out of the result.
		return km.inKeyguardRestrictedInputMode();
	}

}
