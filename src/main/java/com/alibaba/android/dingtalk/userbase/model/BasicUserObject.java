/*
 * Holds a user's identity and confirmation state, built either from a BasicUserModel or from a
 * UserIdentityObject. Both list builders skip null inputs and return an empty list rather than
 * null. getStatusText looks up confirmStatus in a static map shared by all instances.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalk.userbase.idl.BasicUserModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicUserObject {

	public static final int MAX_ITEMS = 10;

	public long userId;
	public String nick;
	public String avatarMediaId;
	
	public int confirmStatus;
	public long confirmTime;
	public long statusChangeTime;
	public long finishTime;
	
	public boolean finished;
	
	public int userType;
	
	public long lastModifiedTime;
	
	/**
	 * Keyed by confirmStatus written in decimal, so status 1 is looked up as "1". The map is
	 * static and mutable, so entries put here apply to every instance.
	 */
	public static Map<String, String> statusTextMap = new HashMap<String, String>(); 
	
	/**
	 * Returns null for null input; userType and lastModifiedTime are not set here and stay 0.
	 */
	public static BasicUserObject fromIdl(BasicUserModel basicUserModel) {
		if(basicUserModel == null){
			return null;
		}
		
		BasicUserObject basicUserObject = new BasicUserObject();
		basicUserObject.userId = ConvertVoUtil.toLong(basicUserModel.uid);
		basicUserObject.nick = basicUserModel.nick;
		basicUserObject.avatarMediaId = basicUserModel.avatarMediaId;
		basicUserObject.confirmStatus = ConvertVoUtil.toInt(basicUserModel.confirmStatus);
		basicUserObject.confirmTime = ConvertVoUtil.toLong(basicUserModel.confirmTime);
		basicUserObject.statusChangeTime = ConvertVoUtil.toLong(basicUserModel.statusChangeTime);
		basicUserObject.finishTime = ConvertVoUtil.toLong(basicUserModel.finishTime);
		basicUserObject.finished = ConvertVoUtil.toBoolean(basicUserModel.isFinish, false);
		
		return basicUserObject;
	}
	
	public static List<BasicUserObject> fromIdlList(List<BasicUserModel> basicUserModelList){
		List<BasicUserObject> basicUserObjectList = new ArrayList<BasicUserObject>();
		
		if(basicUserModelList == null){
			return basicUserObjectList;
		}
		
		// Null entries are skipped, so the result can be shorter than the input.
		for(BasicUserModel basicUserModel : basicUserModelList){
			if(basicUserModel != null){
				basicUserObjectList.add(fromIdl(basicUserModel));
			}
		}
		
		return basicUserObjectList;
	}
	
	/**
	 * Copies only the id, nick and media id; the status is set to the Unconfirmed value and all
	 * three times to 0.
	 */
	public static BasicUserObject fromIdentity(UserIdentityObject userIdentityObject) {
		if(userIdentityObject == null){
			return null;
		}
		
		BasicUserObject basicUserObject = new BasicUserObject();
		basicUserObject.userId = userIdentityObject.uid;
		basicUserObject.nick = userIdentityObject.nick;
		basicUserObject.avatarMediaId = userIdentityObject.mediaId;
		basicUserObject.confirmStatus = ObjectDing.ConfirmationStatus.Unconfirmed.getValue();
		basicUserObject.confirmTime = 0;
		basicUserObject.statusChangeTime = 0;
		basicUserObject.finishTime = 0;
		
		basicUserObject.finished = false;
		
		return basicUserObject;
	}
	
	/**
	 * A null list gives an empty list; null entries make fromIdentity return null and are dropped.
	 */
	public static List<BasicUserObject> fromIdentityList(List<UserIdentityObject> userIdentityObjectList) {
		List<BasicUserObject> basicUserObjectList = new ArrayList<BasicUserObject>();
		
		if(userIdentityObjectList == null){
			return basicUserObjectList;
		}
		
		for(UserIdentityObject userIdentityObject : userIdentityObjectList){
			BasicUserObject basicUserObject = fromIdentity(userIdentityObject);
			if(basicUserObject != null){
				basicUserObjectList.add(basicUserObject);
			}
		}
		
		return basicUserObjectList;
	}
	
	/**
	 * Returns null when the map is null or has no entry for the current status.
	 */
	public String getStatusText(){
		if(statusTextMap == null){
			return null;
		}
		
		return statusTextMap.get(String.valueOf(confirmStatus));
	}
	
}
