/*
 * Describes one enterprise realm: id, name, idp flag, organization list, theme org, type, start
 * and end times, status, extension type and map, and an untrusted-device flag. It can be filled
 * through decode by FieldId, or through the generated EntRealmModel$$Scheme by its name-ordered
 * index.
 */
package com.alibaba.android.rimet.realm.model;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 企业信息
 */
public final class EntRealmModel implements Marshal, Serializable{

	private static final long serialVersionUID = 7122436843537567964L;
	//企业ID
	@FieldId(1)
    public Long realmId;
	//企业显示名称
	@FieldId(2)
    public String name;
	//企业是否是授权企业
	@FieldId(3)
    public Boolean idp;
	//企业组织列表
	@FieldId(4)
    public List<EntRealmOrgModel> entRealmOrgModels;
	//企业主组织ID
	@FieldId(5)
    public Long themeOrgId;
	//企业类型
	@FieldId(6)
    public Integer realmType;
	//开始时间
	@FieldId(7)
    public Long startTime;
	//过期时间
	@FieldId(8)
    public Long endTime;
	//状态
	@FieldId(9)
    public Integer status;
	/**
	 * 扩展类型
	 */
	@FieldId(10)
	public Integer exType;

	//扩展使用
	@FieldId(11)
	public Map<String,String> extension;

	//普通设备是否可以登陆
	@FieldId(12)
	public Boolean unTrustedDevice;

    @Override
    public void decode(int byteIndex, Object value) {
		// These FieldId numbers differ from the scheme's indices: FieldId 1 (realmId) is index 6
		// there, and FieldId 12 (unTrustedDevice) is index 11. Unchecked casts throw
		// ClassCastException on wrongly typed values, and unknown ids are ignored.
		switch (byteIndex) {
		case 1:
			realmId = (Long) value;
			return;
		case 2:
			name = (String) value;
			return;
		case 3:
			idp = (Boolean) value;
			return;
		case 4:
			entRealmOrgModels = (List<EntRealmOrgModel>) value;
			return;
		case 5:
			themeOrgId = (Long) value;
			return;
		case 6:
			realmType = (Integer) value;
			return;
		case 7:
			startTime = (Long) value;
			return;
		case 8:
			endTime = (Long) value;
			return;
		case 9:
			status = (Integer) value;
			return;
		case 10:
			exType = (Integer) value;
			return;
			case 11:
			extension = (Map<String, String>) value;
			return;
			case 12:
			unTrustedDevice = (Boolean) value;
			return;
		default :
			return;
		}
    }
    /**
     * Both getters unbox through ConvertVoUtil, giving callers primitives instead of the boxed
     * fields, which may be null.
     */
    public long getRealmId() {
		return ConvertVoUtil.toLong(this.realmId);
	}
    public boolean isIdp() {
		return ConvertVoUtil.toBoolean(this.idp);
	}

}
