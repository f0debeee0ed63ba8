package com.alibaba.taurus.account.constant;

/**
 * Keys for values passed between routes, with two int values defined for routeType.
 */
public interface RouteKey {

	//login
	String accessToken = "access_token";
	String mfaTicket = "mfa_ticket";
	String phoneStr = "phone_str";
	String phoneArea = "phone_area";
	String accountKey = "account";
	String oldPassword = "old_psd";
	String isLoginIn = "isLoginIn";
	String nameKey = "name";

	//change account
	String showTelephone = "show_telephone";

	// select area
	String routeType = "route_type";
	/**
	 * Values stored under routeType; only 1 and 2 are defined here.
	 */
	int routeTypeOne = 1;
	int routeTypeTwo = 2;
	String smsType = "sms_type";
	String flowTicket = "flow_ticket";
	String selectedArea = "selected_area";

	//other
	String externalShareModel = "external_share_model";

}
