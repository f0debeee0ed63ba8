/*
 * Builds XML request bodies with the serializer inherited from XmlRequest, and returns the text
 * read from the inherited requestBuffer. setRequestXML writes the document head and an open
 * Request root, then calls the subclass's addRequestMsg for the body, then closes the root and the
 * document. Subclasses build the body from the public helpers: addOperID for tenant, user, flow
 * and version data, addMobileIDInfo for device identity, and addUserInfo for credentials. Each
 * private helper wraps one value from DeviceUtil, DeviceInfo2, ServerInfo or StringUtil2 in its
 * own element. The calls must run in that order, because the serializer writes in sequence and
 * every open tag has to be closed inside the one that contains it.
 */
package com.zenraria.emmsdk.base.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.spInfo.ServerInfo;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.DeviceInfo2;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

import app.device.StringUtil2;
import app.device.XmlRequest;

public abstract class EmmRequest extends XmlRequest {
	private static final String TAG = "EmmRequest";
	/**
	 * Holds the same object that is passed to super, typed so that content can be read without a
	 * cast; addUserInfo reaches the same object by casting the inherited requestInfo instead.
	 */
	protected EmmRequestInfo emmRequestInfo;

	/**
	 * setRequestXML calls this between the Request open and close tags, so an implementation
	 * writes only body elements and must leave every tag it opens closed.
	 */
	public abstract void addRequestMsg();

	public EmmRequest(EmmRequestInfo requestInfo, Context con) {
		super(requestInfo, con);
		emmRequestInfo = requestInfo;
	}

	/**
	 * Writes a Battery element containing BatteryLevel and then BatteryState.
	 */
	private void addBatteryInfo() throws IOException {
		serializer.startTag(null, "Battery");
		addBatteryLevel();
		addBatteryState();
		serializer.endTag(null, "Battery");
	}

	private void addBatteryLevel() throws IOException {
		serializer.startTag(null, "BatteryLevel");
		// Appending "" turns the value into text whatever its type, so a null result is written as
		// the text "null" instead of throwing.
		serializer.text(DeviceUtil.getBatteryLevel(context) + "");
		serializer.endTag(null, "BatteryLevel");
	}

	private void addBatteryState() throws IOException {
		serializer.startTag(null, "BatteryState");
		serializer.text(DeviceUtil.getBatteryState(context) + "");
		serializer.endTag(null, "BatteryState");
	}

	private void addClientVersionName() throws IOException {
		serializer.startTag(null, "ClientVersion");
		serializer.text(StringUtil2
				.getAppVersionName(context));
		serializer.endTag(null, "ClientVersion");

	}

	private void addFirmware() throws IOException {
		serializer.startTag(null, "OSVersion");
		serializer.text(DeviceInfo2.osVersion + "");
		serializer.endTag(null, "OSVersion");
	}

	private void addImei() throws IOException {
		serializer.startTag(null, "Imei");
		serializer.text(DeviceUtil.getImei(context) + "");
		serializer.endTag(null, "Imei");
	}

	private void addImsi() throws IOException {
		serializer.startTag(null, "Imsi");
		serializer.text(DeviceUtil.getImsi(context) + "");
		serializer.endTag(null, "Imsi");
	}

	private void addIp() throws IOException {
		serializer.startTag(null, "ClientIP");
		// Nothing is appended here, so the address string goes to the serializer as returned.
		serializer.text(DeviceUtil.getIpAddress());
		serializer.endTag(null, "ClientIP");
	}

	private void addModel() throws IOException {
		serializer.startTag(null, "Model");
		serializer.text(DeviceInfo2.model + "");
		serializer.endTag(null, "Model");
	}

	private void addModelType() throws IOException {
		serializer.startTag(null, "ModelType");
		// ModelType is 2 for a tablet and 1 for any other device.
		serializer.text((DeviceUtil
				.isTablet(context) ? 2 : 1)
				+ "");
		serializer.endTag(null, "ModelType");

	}

	private void addOperateSystemName() throws IOException {
		serializer.startTag(null, "ClientOS");
		serializer.text("Android");
		serializer.endTag(null, "ClientOS");
	}

	private void addOperateSystemType() throws IOException {
		serializer.startTag(null, "ClientOSType");
		// ClientOSType is the fixed code 1, sent together with the fixed ClientOS name "Android".
		serializer.text(1 + "");
		serializer.endTag(null, "ClientOSType");
	}

	private void addRoamingInfo() throws IOException {
		serializer.startTag(null, "Roaming");
		serializer.text(DeviceUtil.isRoaming(context) + "");
		serializer.endTag(null, "Roaming");
	}

	private void addRootInfo() throws IOException {
		serializer.startTag(null, "Jailed");
		serializer.text(DeviceUtil.isRooted() + "");
		serializer.endTag(null, "Jailed");
	}

	private void addSdAvailableSize() throws IOException {
		serializer.startTag(null, "SdAvailable");
		serializer.text(DeviceUtil.getSdAvailableSize(context) + "");
		serializer.endTag(null, "SdAvailable");
	}

	/**
	 * The card id is read only when getSdTotalSize returns a non-empty string; for example, an
	 * empty total size gives an empty <SdID></SdID> element.
	 */
	private void addSdId() throws IOException {
		serializer.startTag(null, "SdID");
		String sdCard="";
		String sdTotalSize = DeviceUtil.getSdTotalSize(context);
		NsLog.d(TAG,"sdTotalSize:"+sdTotalSize);
		if (!TextUtils.isEmpty(sdTotalSize)) {
			sdCard = DeviceUtil.getSdCardId();
		}
		serializer.text(sdCard + "");
		serializer.endTag(null, "SdID");
	}

	private void addSdTotalSize() throws IOException {
		serializer.startTag(null, "SdTotal");
		serializer.text(DeviceUtil.getSdTotalSize(context) + "");
		serializer.endTag(null, "SdTotal");
	}

	/**
	 * Writes the three SD elements in this order: available size, total size, card id.
	 */
	private void addSdcardInfo() throws IOException {
		addSdAvailableSize();
		addSdTotalSize();
		addSdId();

	}

	private void addSerialNum() throws IOException {
		serializer.startTag(null, "SN");
		serializer.text(DeviceUtil.getSerialNumber() + "");
		serializer.endTag(null, "SN");
	}

	private void addSpecialTypeFlag() throws IOException {
		serializer.startTag(null, "SpecialTypeFlag");
		serializer.text(DeviceUtil.getSpecialTypeFlag(context) + "");
		serializer.endTag(null, "SpecialTypeFlag");
	}

	private void addTenantId() throws IOException {
		serializer.startTag(null, "TenantID");
		serializer.text(getTenantId() + "");
		serializer.endTag(null, "TenantID");
	}

	private void addWifiMac() throws IOException {
		serializer.startTag(null, "WifiMac");
		serializer.text(DeviceUtil.getWifiMac(context) + "");
		serializer.endTag(null, "WifiMac");
	}

	private String getTenantId() {
		return ServerInfo.getTenantId();
	}

	/**
	 * The child order is fixed. Of the SD data, only SdID is included here; the size elements are
	 * left out.
	 */
	public void addMobileIDInfo() throws IOException {
		serializer.startTag(null, "MobileIDInfo");

		addOperateSystemType();
		addOperateSystemName();
		addModelType();
		addModel();
		addFirmware();
		addRootInfo();
		addImei();
		addWifiMac();
		addImsi();
		addSerialNum();
		addIp();
		addSdId();
		addSpecialTypeFlag();
		serializer.endTag(null, "MobileIDInfo");
	}

	public void addOperID() throws IOException {
		addOperID(false);
	}

	/**
	 * Passing true forces an empty ClientUID even when user_id is present. Missing user_id or
	 * flow_num_key keys give empty elements. Timezone and Result always carry the getUnknown
	 * placeholder "-1".
	 */
	public void addOperID(boolean userIdInvalid) throws IOException {
		serializer.startTag(null, "OperID");
		addTenantId();
		serializer.startTag(null, "ClientUID");
		if(!userIdInvalid && emmRequestInfo.content.containsKey("user_id")){
			serializer.text(emmRequestInfo.content
					.getAsString("user_id"));
		}else{
			serializer.text("");
		}
		serializer.endTag(null, "ClientUID");
		serializer.startTag(null, "FlowNum");
		if(emmRequestInfo.content.containsKey("flow_num_key")){
			serializer.text(emmRequestInfo.content
					.getAsString("flow_num_key") + "");
		}else{
			serializer.text("");
		}
		serializer.endTag(null, "FlowNum");
		serializer.startTag(null, "Timezone");
		serializer.text(getUnknown() + "");
		serializer.endTag(null, "Timezone");
		serializer.startTag(null, "Result");
		serializer.text(getUnknown() + "");
		serializer.endTag(null, "Result");
		addClientVersionName();
		serializer.endTag(null, "OperID");

	}

	public void addUserInfo() throws IOException {
		serializer.startTag(null, "ClientIDInfo");
		serializer.startTag(null, "UserName");
		// ContentValues.getAsString returns null for a missing key, so a missing name or password
		// is sent as the text "null".
		serializer.text(((EmmRequestInfo) requestInfo).content.getAsString("user_name_key")+ "");
		serializer.endTag(null, "UserName");
		serializer.startTag(null, "UserPassword");
		serializer.text(((EmmRequestInfo) requestInfo).content
				.getAsString("user_password_key") + "");
		serializer.endTag(null, "UserPassword");
		serializer.startTag(null, "EMMClientId");
		serializer.text(ServerInfo.getHostId());
		serializer.endTag(null, "EMMClientId");
		serializer.endTag(null, "ClientIDInfo");

	}

	public void addXmlEnd() throws IOException {
		serializer.endTag(null, "Request");
		serializer.endDocument();
	}

	public void addXmlHead() throws IOException {
		// Passing null for standalone leaves the standalone attribute out of the XML declaration.
		serializer.startDocument("UTF-8", null);
		serializer.startTag(null, "Request");

	}

	public String getUnknown() {
		return "-1";
	}

	@Override
	public String setRequestXML() {
		try {
			addXmlHead();
			addRequestMsg();
			addXmlEnd();
		} catch (Exception e) {
			NsLog.e(TAG, "exception:"+e);
			return null;
		}
		// the password is masked before the request is logged
		NsLog.i("ComplianceRequest", requestBuffer.toString()
				.replaceAll("(?s)<UserPassword>.*?</UserPassword>", "<UserPassword>***</UserPassword>"));
		return requestBuffer.toString();
	}
}
