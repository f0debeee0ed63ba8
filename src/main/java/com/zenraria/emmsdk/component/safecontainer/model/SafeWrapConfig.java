/*
 * Holds the container policy as private fields with getters and setters. It has int switches
 * where, per the field comments, 1 allows and 0 blocks, boolean keyword and chat-feature switches
 * that start true, and string lists for allowed apps, wifi SSIDs, MACs and keywords. Only
 * setKeywordsList does more than assign: it reads a leading flag element, may turn the matching
 * block switch off and stores the rest of the list. General and SMS keyword data are kept apart
 * and chosen by the isSms argument of the two-argument keyword accessors.
 */
package com.zenraria.emmsdk.component.safecontainer.model;

import java.util.ArrayList;
import java.util.List;

/*安全容器白名单
 * 
 */
public class SafeWrapConfig
{
    /**
     * Starts at -1, a value none of the TYPE_CUT_ constants hold, so it stays distinct from 0, 1
     * and 2 until setEnablePastLevelCode assigns it.
     */
    private int enablePastLevelCode = -1;
	
	private int enableFileShare = 2;	/*0：禁止 1：仅容器间共享 2：容器与系统间共享*/
	/**
	 * Starts at -1, while the switches beside it start at 2 or 1, so a fresh object reports
	 * capture as -1 until setEnableCapture is called.
	 */
	private int enableCapture = -1;
	private int enableCamera = 1;
	private int enableMicroPhone = 1;
	
	private int enableWifiControl=-1;/*0:执行第二次判断 -1：不进行控制 1：WiFi控制*/
    private int wifiConf=-1/*0:ssid 1:mac -1:不进行控制*/;
    /**
     * The three lists start empty rather than null, but their setters store whatever reference is
     * passed, including null.
     */
    private ArrayList<String> appWhiteList = new ArrayList<String>();
    private ArrayList<String> wifiSsidList = new ArrayList<String>();
	private ArrayList<String> wifiMacList = new ArrayList<String>();
	
	/*关键字*/  
	private boolean smsBlockKeyWords = true;/*0：不进行监控 1：进行监控*/  
	/**
	 * Both block switches start true; setKeywordsList can set one to false, but nothing in this
	 * class sets it back to true.
	 */
	private boolean blockKeywords = true;/*0：不进行监控 1：进行监控*/
	private List<String> keywordsList = new ArrayList<String>();  /*关键字列表(第一个值不为1则不进行关键字监控)*/
	private List<String> smsKeywordsList = new ArrayList<String>();  /*短信关键字监控*/
	
	/*控制QQ，微信，短信，通讯录*/
	private boolean enableQqNearby = true	;//0:禁用 1:可用;QQ查看附近人
	private boolean enableQqNearbyTroops = true	;//0:禁用 1:可用;QQ查看附近群组
	private boolean enableMmBottle = true;//0:禁用 1:可用;微信漂流瓶
	private boolean enableMmShake = true	;//0:禁用 1:可用;微信摇一摇
	private boolean enableMmNearby = true	;//0:禁用 1:可用;微信查看附近人 
	/**
	 * Each int switch from here down starts at 1, which the comments on these fields give as the
	 * allow state.
	 */
	private int enableReadCallRecord = 1;//读取通话记录 0：取消，1：获取 
	private int enableCallPrint = 1; //来电打印通话记录 0:取消，1:获取 
	private int enableReadContacts = 1; //读取通讯录联系人 0:取消，1:获取
	private int enableReadMobile = 1 ; //读取手机状态 0:取消，1:获取
	private int enableReadSms = 1;   //读取短息 0:取消，1:获取
	private int enableSelfStarting = 1; //自启动 0:取消，1:获取
	private int enableSendSms = 1; //发送短信 0:取消，1:获取
	private int enableClearDataOnQuit = 1; //退出容器时是否清除数据
	private int enableObtainPosition = 1;	//获取定位开关 0：取消，1：获取
	 private String watermarkContent = "";//水印内容
	 private int enableCall = 1;
	 private int enableBluetooth = 1;
	 private int enableMediaStore = 1;

	public static final int TYPE_CUT_APP_LEVEL = 0;
    public static final int TYPE_CUT_CONTAINER_LEVEL = 1;
    public static final int TYPE_CUT_SYSTEM_LEVEL = 2;

    /**
     * These values match the range in the enableFileShare comment, and its default of 2 equals
     * TYPE_FILE_SHARE_SYSTEM_LEVEL.
     */
    public static final int TYPE_FILE_SHARE_DISABLE_LEVEL = 0;
    public static final int TYPE_FILE_SHARE_CONTAINER_LEVEL = 1;
    public static final int TYPE_FILE_SHARE_SYSTEM_LEVEL = 2;
	
    public static final int TYPE_WIFI_ONLY = 1;
    public static final int TYPE_WIFI_WITH_SSID = 2;
    public static final int TYPE_MOBILE_DATA_ONLY = 3;
    public static final int TYPE_NETWORK_DISABLE = 4;
  

    /**
     * The getters return the stored list itself, so a caller that changes it changes this
     * configuration too.
     */
    public ArrayList<String> getAppWhiteList() {
		return appWhiteList;
	}

	public int getEnableBluetooth() {
		return enableBluetooth;
	}

	public int getEnableCall() {
		return enableCall;
	}

	public int getEnableCallPrint() {
		return enableCallPrint;
	}

	public int getEnableCamera() {
		return enableCamera;
	}

	public int getEnableCapture() {
		return enableCapture;
	}

	public int getEnableClearDataOnQuit() {
		return enableClearDataOnQuit;
	}

	public int getEnableFileShare() {
		return enableFileShare;
	}
	
	public int getEnableMediaStore() {
		return enableMediaStore;
	}
	
	public int getEnableMicroPhone() {
		return enableMicroPhone;
	}

	public boolean getEnableMmBottle() {
		return enableMmBottle;
	}

	public boolean getEnableMmNearby() {
		return enableMmNearby;
	}

	public boolean getEnableMmShake() {
		return enableMmShake;
	}

	public int getEnableObtainPosition() {
		return enableObtainPosition;
	}

	public int getEnablePastLevelCode() {
		return enablePastLevelCode;
	}

	public boolean getEnableQqNearby() {
		return enableQqNearby;
	}

	public boolean getEnableQqNearbyTroops() {
		return enableQqNearbyTroops;
	}

	public int getEnableReadCallRecord() {
		return enableReadCallRecord;
	}

	public int getEnableReadContacts() {
		return enableReadContacts;
	}

	public int getEnableReadMobile() {
		return enableReadMobile;
	}

	public int getEnableReadSms() {
		return enableReadSms;
	}

	public int getEnableSelfStarting() {
		return enableSelfStarting;
	}

	public int getEnableSendSms() {
		return enableSendSms;
	}

	public int getEnableWifiControl() {
		return enableWifiControl;
	}

	/**
	 * The no-argument form reads the general list by passing false; the SMS list needs
	 * getKeywordsList(true).
	 */
	public List<String> getKeywordsList() {
		return getKeywordsList(false);
	}
	public List<String> getKeywordsList(boolean isSms) {
		return isSms ? smsKeywordsList : keywordsList;
	}
	 public String getWatermarkContent(){
		 return watermarkContent;
	 }
	 
	public int getWifiConf() {
		return wifiConf;
	}
	public ArrayList<String> getWifiMacList() {
		return wifiMacList;
	}

	public ArrayList<String> getWifiSsidList() {
		return wifiSsidList;
	}

	/**
	 * Reads the general switch; the SMS switch needs isBlockKeywords(true).
	 */
	public boolean isBlockKeywords() {
		return isBlockKeywords(false);
	}
	public boolean isBlockKeywords(boolean isSms) {
		return isSms ? smsBlockKeyWords: blockKeywords;
	}

	public void setAppWhiteList(ArrayList<String> appWhiteList) {
		this.appWhiteList = appWhiteList;
	}

	public void setEnableBluetooth(int enableBluetooth) {
		this.enableBluetooth = enableBluetooth;
	}

	public void setEnableCall(int enableCall) {
		this.enableCall = enableCall;
	}

	public void setEnableCallPrint(int enableCallPrint) {
		this.enableCallPrint = enableCallPrint;
	}

	public void setEnableCamera(int enableCamera) {
		this.enableCamera = enableCamera;
	}

	public void setEnableCapture(int enableCapture) {
		this.enableCapture = enableCapture;
	}

	public void setEnableClearDataOnQuit(int enableClearDataOnQuit) {
		this.enableClearDataOnQuit = enableClearDataOnQuit;
	}

	public void setEnableFileShare(int enableFileShare) {
		this.enableFileShare = enableFileShare;
	}
	
	public void setEnableMediaStore(int enableMediaStore) {
		this.enableMediaStore = enableMediaStore;
	}
	
	public void setEnableMicroPhone(int enableMicroPhone) {
		this.enableMicroPhone = enableMicroPhone;
	}

	public void setEnableMmBottle(boolean enableMmBottle) {
		this.enableMmBottle = enableMmBottle;
	}

	public void setEnableMmNearby(boolean enableMmNearby) {
		this.enableMmNearby = enableMmNearby;
	}

	public void setEnableMmShake(boolean enableMmShake) {
		this.enableMmShake = enableMmShake;
	}

	public void setEnableObtainPosition(int enableObtainPosition) {
		this.enableObtainPosition = enableObtainPosition;
	}

	public void setEnablePastLevelCode(int enablePastLevelCode) {
		this.enablePastLevelCode = enablePastLevelCode;
	}

	public void setEnableQqNearby(boolean enableQqNearby) {
		this.enableQqNearby = enableQqNearby;
	}

	public void setEnableQqNearbyTroops(boolean enableQqNearbyTroops) {
		this.enableQqNearbyTroops = enableQqNearbyTroops;
	}

	public void setEnableReadCallRecord(int enableReadCallRecord) {
		this.enableReadCallRecord = enableReadCallRecord;
	}

	public void setEnableReadContacts(int enableReadContacts) {
		this.enableReadContacts = enableReadContacts;
	}

	public void setEnableReadMobile(int enableReadMobile) {
		this.enableReadMobile = enableReadMobile;
	}

	public void setEnableReadSms(int enableReadSms) {
		this.enableReadSms = enableReadSms;
	}

	public void setEnableSelfStarting(int enableSelfStarting) {
		this.enableSelfStarting = enableSelfStarting;
	}

	public void setEnableSendSms(int enableSendSms) {
		this.enableSendSms = enableSendSms;
	}

	public void setEnableWifiControl(int enableWifiControl) {
		this.enableWifiControl = enableWifiControl;
	}

	public void setKeywordsList(List<String> keywordsList) {
		setKeywordsList(keywordsList, false);
	}
	/**
	 * Expects the first element to be a numeric flag, followed by the keywords. For example, ["0",
	 * "a", "b"] with isSms false sets blockKeywords to false and stores ["a", "b"] as
	 * keywordsList, while ["1", "x"] leaves the switch as it was and stores ["x"].
	 */
	public void setKeywordsList(List<String> keywordsList, boolean isSms) {
		// An empty list changes nothing, neither a switch nor a stored list; a null list throws
		// NullPointerException here.
		if(keywordsList.isEmpty()){
			return;
		}
		// Integer.valueOf reads "01" as 1 but throws NumberFormatException for non-numeric text or
		// surrounding spaces, and at that point nothing in this object has changed.
		int countKeywords = Integer.valueOf(keywordsList.get(0));
		// Any value other than 1, such as 0 or 2, turns monitoring off; a 1 never turns it back
		// on.
		if(1 != countKeywords){
			if(isSms){ //短信关键字监控
				smsBlockKeyWords = false;
			}else{
				blockKeywords = false;
			}
		}
		// Removes the flag from the caller's own list, which is then kept by reference, so the
		// caller sees it one element shorter and later changes to it reach this object.
		keywordsList.remove(0);
		if(isSms){
			this.smsKeywordsList = keywordsList;
		}else{
			this.keywordsList = keywordsList;
		}
	}
	
	 public void setWatermarkContent(String content){
		 this.watermarkContent = content;
	 }

	public void setWifiConf(int wifiConf) {	
		this.wifiConf = wifiConf;
	}
	public void setWifiMacList(ArrayList<String> wifiMacList) {
		this.wifiMacList = wifiMacList;
	}

	public void setWifiSsidList(ArrayList<String> wifiSsidList) {
		this.wifiSsidList = wifiSsidList;
	}
	/**
	 * Reports only the paste level and file share values, for example
	 * enablePastLevelCode:-1,enableFileShare:2 for a fresh object.
	 */
	@Override
	public String toString() {
		return new StringBuffer()
    	.append("enablePastLevelCode:" + enablePastLevelCode +",enableFileShare:" + enableFileShare)
    	.toString();
	}
}
