/*
 * Carries account, device, server and policy values as public mutable fields with no methods or
 * checks; fields without an initialiser start at 0 or null, while a few start with explicit
 * defaults.
 */
package com.zenraria.emmsdk.component.net.response.info;

/*账户信息载体
*
*/
public class UserInfo
{
	public int     groupId;
	public String  emmClientId;
	public String  deviceId;			//rc client 设备ID
	public String  userName;
	public String  userPassword;	//rc client 密码
	public String  email;
	public String  phone;
	public String  serverTime;
	public String  deviceName;
	public int     mapViewType = 1;
	public int     locationDistance = -1;
	public String  groupName;
	public String  commonName;
	public int     isNeedAudit;
	public int     isNeedGuide;
	public int     permissionGuide;
	public String  ShortUdid;
	/**
	 * locationTime starts at 30 and fenceInterval at 5; like the 1 and -1 defaults above, they
	 * keep these values until something assigns the field.
	 */
	public int     locationTime=30;
	public int     fenceInterval=5;
	public int     loginAgain;
	public String  pnServer;
	public int     pnPortNumber;
	public int     PwdDuration = -1;
	public String  allowLogOut;
	public String  needLockPasswd;
	public int     pnPort;
	public int     pnTcpPort;
	public int     userStatus=-1;//-1:无状态数据；0：rc正常；1：后台禁用
	public String deviceAdminActive;
	public String forbidUnstall;
	public String googleDeviceManagementType;
	public String googleAuthToken;
	
	public String forceModifyPwd;
	public String pwStrength;
	
	public String isAdLdapUser;
	
}
