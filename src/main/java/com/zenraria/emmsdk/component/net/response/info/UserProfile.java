/*
 * Carries one user attribute and renders it as UserProfile{lastFourCellPhoneNo=...}.
 */
package com.zenraria.emmsdk.component.net.response.info;

/**
 * 用户详细属性信息
 * 
 */
public class UserProfile {
	/**用户电话号码后4位*/
	public String lastFourCellPhoneNo;
	

	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("UserProfile{");
		// String concatenation turns an unset field into the text null, so toString works on an
		// empty profile.
		str.append("lastFourCellPhoneNo=" + lastFourCellPhoneNo);
		str.append("}");
		return str.toString();
	}

}
