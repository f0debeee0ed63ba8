/*
 * Carries an enterprise login: a nested EntAccessModel, user name, password, realm id and name,
 * umid and MAC address. A Marshal decoder fills these fields keyed on FieldId numbers 1 to 7.
 */
package com.alibaba.android.rimet.realm.model;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * 企业登录信息
 */
public final class EntIDPModel implements Marshal{
	//企业身份验证信息
    @FieldId(1)
    public EntAccessModel entAccessModel;
    //当前企业登录的员工账号
    @FieldId(2)
    public String userName;
    //当前企业登录的员工密码
    @FieldId(3)
    public String password;
    //企业ID
    @FieldId(4)
    public Long realmId;
	@FieldId(5)
	public String realmName;
	@FieldId(6)
	public String umid;
	@FieldId(7)
	public String macAddress;
    @Override
    public void decode(int byteIndex, Object value) {
		// Case 1 expects an already decoded EntAccessModel object rather than its raw fields. Ids
		// outside 1 to 7 are ignored.
		switch (byteIndex) {
		case 1:
			entAccessModel = (EntAccessModel) value;
			return;
		case 2:
			userName = (String) value;
			return;
		case 3:
			password = (String) value;
			return;
		case 4:
			realmId = (Long) value;
			return;
		case 5:
			realmName = (String) value;
			return;
		case 6:
			umid = (String) value;
			return;
		case 7:
			macAddress = (String) value;
			return;
		default :
			return;
		}
    }
    /**
     * Unboxes realmId through ConvertVoUtil so callers get a primitive long rather than the boxed
     * field.
     */
    public long getRealmId() {
		return ConvertVoUtil.toLong(this.realmId);
	}

}
