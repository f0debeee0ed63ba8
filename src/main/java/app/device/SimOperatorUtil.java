/*
 * Returns the SIM operator code from the telephony service, or an empty string when SIM access is
 * restricted or the lookup throws.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenraria.emmsdk.base.util.DeviceUtil;

public class SimOperatorUtil {

	@SuppressLint("MissingPermission")
	public static String getSimOperator(Context cxt) {
		// Checked first, so the telephony service is never queried while access is restricted.
		if (DeviceUtil.isSimAccessRestricted()) {
			return "";
		}
		String simOperator = "";
		try {
			TelephonyManager tm = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = tm.getSimOperator();
		} catch (Exception e1) {
			// an empty operator is returned on failure
		}

		return simOperator;
	}
}
