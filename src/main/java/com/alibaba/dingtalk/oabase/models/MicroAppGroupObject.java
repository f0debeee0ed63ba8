/*
 * Groups micro apps: addApp creates the list on first use, keeps the smallest app order seen, and
 * overwrites the group key and name with those of the most recently added app.
 */
package com.alibaba.dingtalk.oabase.models;

import java.util.ArrayList;

/**
 * 记录微应用分组的类
 *
 *
 */
public class MicroAppGroupObject {

	/**
	 * Starts at Integer.MAX_VALUE, so the first added app's order always replaces it; an empty
	 * group keeps that value.
	 */
	public int minOrder = Integer.MAX_VALUE;
	public String groupKey;
	public String groupName;
	public ArrayList<MicroAPPObject> apps;

	public void addApp(MicroAPPObject app) {
		if (apps == null) {
		    apps = new ArrayList<MicroAPPObject>();
		}
		apps.add(app);
		if (app.order < minOrder) {
			minOrder = app.order;
		}
		// The last app added wins, so apps with mixed keys leave the group labelled by the final
		// one.
		groupKey = app.groupKey;
		groupName = app.groupName;
	}
	
	public int getAppCount(){
	    return apps == null ? 0 : apps.size();
	}
}
