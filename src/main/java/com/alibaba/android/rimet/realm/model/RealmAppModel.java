/*
 * Holds one app entry for a realm: its name, icons, action, app id and flags. decode fills it one
 * field at a time, keyed by the @FieldId numbers. Two helpers turn nullable fields into values
 * that are ready to use.
 */
package com.alibaba.android.rimet.realm.model;

import android.text.TextUtils;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

public final class RealmAppModel implements Marshal{

	/**
	 * 应用名称
	 */
	@FieldId(1)
	public String name;
	/**
	 * 应用图标
	 */
	@FieldId(2)
	public String iconMediaId;
	/**
	 * 应用图标
	 */
	@FieldId(3)
	public String iconUrl;
	/**
	 * 应用的Action
	 */
	@FieldId(4)
	public String actionUri;
	/**
	 * 是否是默认选中的app
	 */
	@FieldId(5)
	public Boolean defaultSelected;

	@FieldId(6)
	public String appId;

	/**
	 * 新增的应用置顶到tab
     */
	@FieldId(15)
	public Boolean isStickOnTab;

	/**
	 * 选中状态的应用图标
	 */
	@FieldId(16)
	public String iconSelectedMediaId;

	/**
	 * A null flag reads as false, so an entry that never received field 15 counts as not stuck on
	 * the tab.
	 */
	public boolean isStickOnTab(){return isStickOnTab == null ? false : isStickOnTab;}

	/**
	 * When selected is true, the selected icon is used only if it is non-empty. For example,
	 * selected=true with iconSelectedMediaId "" returns iconMediaId.
	 */
	public String getIconMediaId(boolean selected){
        if(!selected){
            return iconMediaId;
        }
        return TextUtils.isEmpty(iconSelectedMediaId) ? iconMediaId : iconSelectedMediaId;
	}

	@Override
	public void decode(int idx, Object data) {
		// Cases match the @FieldId numbers, so ids 7 to 14, and any others without a case, fall
		// into default and are dropped.
		switch (idx) {
		case 1:
			this.name = (String)data;
			break;
		case 2:
			this.iconMediaId = (String)data;
			break;
		case 3:
			this.iconUrl = (String)data;
			break;
		case 4:
			this.actionUri = (String)data;
			break;
		case 5:
			this.defaultSelected = (Boolean)data;
			break;
		case 6:
			this.appId = (String)data;
			break;
		case 15:
			this.isStickOnTab = (Boolean)data;
			break;
            case 16:
                this.iconSelectedMediaId = (String) data;
                break;
		default:
			break;
		}
	}
}
