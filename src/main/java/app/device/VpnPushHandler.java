/*
 * Handles a VPN push command. It parses the pushed JSON array of VPN entries, clears the VPN
 * history kept for the push's flow number, installs each entry and then broadcasts
 * vpn.connectivity. Where DeviceUtil reports Knox support, each entry becomes a VpnProfile added
 * through the Samsung service. Elsewhere it is inserted as a row in the VPN list content provider.
 * Each successful install is recorded in history under the flow number, with its id and name.
 */
package app.device;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenraria.emmsdk.api.model.VpnData;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.component.knox.param.VpnProfile;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig;
import com.zenraria.emmsdk.component.net.response.info.DeviceConfig.VPN;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VpnPushHandler extends PushProcessor2 {

	public VpnPushHandler(Context context) {
		super(context);
	}


	/**
	 * Always returns 1, because applyVpnConfig catches its own errors. One failed entry therefore
	 * neither stops the loop nor changes the result.
	 */
	private int sendVpnList(String flownum, List<VPN> p) {
		for (VPN vpn : p) {
			applyVpnConfig(flownum, vpn);
		}
		return 1;
	}

	private void applyVpnConfig(String flownum, VPN vpn) {
		if (DeviceUtil.isKnoxSupported(context)) {
			// The profile is built from the current time in milliseconds as a hex string.
			VpnProfile profile = new VpnProfile(Long.toHexString(System.currentTimeMillis()));
			profile.enabled = true;
			profile.vpnType = VpnType.getCodeByName(vpn.type);
			profile.name = vpn.name;
			profile.server = vpn.server;
			profile.userName = vpn.acount;
			profile.password =vpn.key;
			// The Knox path fixes the encryption level at 0; only the provider path stores
			// vpn.level.
			profile.encryptionLevel=0;
			profile.l2tpSecretEnable = vpn.L2TPSecretEnable;
			profile.ipsecPreSharedKey = vpn.IPSecPreSharedKey;
			try {
				EmmCore.getSamsungService().addVpnProfile(profile);
				// History is written only if addVpnProfile did not throw. Otherwise the error is
				// printed and the entry gets no history.
				PolicyUtil.addVpnHistory(this.context, flownum, profile.id+"", vpn.name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ContentValues values = new ContentValues();
			values.put("NAME", vpn.name);
			values.put("SERVER", vpn.server);
			values.put("TYPE", vpn.type);
			values.put("USER_NAME", vpn.acount);
			values.put("PWD",vpn.key);
			// New rows start disconnected, with the password marked as remembered.
			values.put("STATUS", VpnData.ConnectionStatuEnums.DISCONNECTED.toString());
			values.put("REMEMBER_PWD", "1");
			values.put("ENCRYPTION_LEVEL", vpn.level);
			values.put("L2TP_SECRET_ENABLE", vpn.L2TPSecretEnable);
			values.put("IPSEC_PRESHARED_KEY", vpn.IPSecPreSharedKey);
			Uri uri = context.getContentResolver()
					.insert(ProviderUris.vpnListUri, values);
			// A null URI means no row was inserted, so no history is written.
			if (uri == null)
				return;
			try {
				long id = ContentUris.parseId(uri);
				// parseId gives -1 when the URI has no trailing id, and throws on a non-numeric
				// one; either way no history is written.
				if (id != -1) {
					NsLog.d(logTag, "已增加VPN配置");
					PolicyUtil.addVpnHistory(this.context, flownum, id+"", vpn.name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Parses a JSON array of VPN entries; returns null for empty input or malformed JSON.
	 */
	private ArrayList<VPN> parseVpnList(String jsonArrayStr) {
		if (TextUtils.isEmpty(jsonArrayStr))
			return null;
		ArrayList<VPN> list;
		JSONObject obj = null;
		try {
			list = new ArrayList<VPN>();
			JSONArray array = new JSONArray(jsonArrayStr);
	        for (int i = 0; i < array.length(); i++) {
	            obj = array.getJSONObject(i);
				DeviceConfig config = new DeviceConfig();
				// VPN is an inner class, so each entry needs its own DeviceConfig instance to
				// create it.
				VPN data = config.new VPN();
	            if (!obj.isNull("name")) {
	                data.name = obj.getString("name");
	            }
	            if (!obj.isNull("type")) {
	                data.type = obj.getString("type");
	            }
	            if (!obj.isNull("server")) {
	                data.server = obj.getString("server");
	            }
	            if (!obj.isNull("username")) {
	                // JSON keys map to differently named fields: username to acount, password to
	                // key, allowEncryption to L2TPSecretEnable, sharedSecretData to
	                // IPSecPreSharedKey.
	                data.acount = obj.getString("username");
	            }
	            if (!obj.isNull("password")) {
	                data.key = obj.getString("password");
	            }
	            if (!obj.isNull("allowEncryption")) {
	                data.L2TPSecretEnable = obj.getInt("allowEncryption");
	            }
	            if (!obj.isNull("sharedSecretData")) {
	                data.IPSecPreSharedKey = obj.getString("sharedSecretData");
	           }
	            if (!obj.isNull("encryptionLevel")) {
	                data.level = obj.getInt("encryptionLevel");
	           }
	            list.add(data);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed element discards the whole list, not just that entry.
			return null;
		}
		return list;
	}

	@Override
	public int process(PushModel syncActionMgr) {
		NsLog.d(logTag, "  下发VPN配置cmd=22");
		ArrayList<VPN> p = parseVpnList(syncActionMgr.getVpnCnt());
		NsLog.d(logTag, "vpnList="+p);
		// A null or empty list returns the resultCode already held by the base class, with no
		// history change or broadcast.
		if (p == null || p.size() <= 0)
			return resultCode;

		// History for this flow number is deleted first, so afterwards it lists only entries
		// installed by this run.
		PolicyUtil.deleteVpnHistory(this.context, syncActionMgr.getFlownum());
		resultCode = sendVpnList(syncActionMgr.getFlownum(), p);
		// Because sendVpnList returns 1, the broadcast is sent whenever at least one entry was
		// parsed.
		if(resultCode==1){
			Intent serviceIntent2 = new Intent("vpn.connectivity");
			context.sendBroadcast(serviceIntent2);
		}
		return resultCode;
	}

}
