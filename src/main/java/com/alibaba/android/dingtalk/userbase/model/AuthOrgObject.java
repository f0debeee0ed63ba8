/*
 * Holds one organization entry and converts it to and from AuthOrgModel, singly or as lists. The
 * conversions rename two ids: the model's encryptedOrgId becomes orgId here, and the model's
 * numeric orgId becomes originalOrgId; toIdl maps them back.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.AuthOrgModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthOrgObject implements Serializable {

	private static final long serialVersionUID = 6446666412014803901L;

	@Expose
	public String corpId;

	/**
	 * Carries the model's encryptedOrgId, not its orgId; the model's orgId goes to originalOrgId.
	 */
	@Expose
	public String orgId;

	@Expose
	public String orgName;

	@Expose
	public String logoMediaId;

	@Expose
	public int vipLevel;

	@Expose
	public boolean authFromB2b;

	@Expose
	public int authLevel;

	@Expose
	public boolean thirdPartyEncrypt;

	@Expose
	public String token;

	/**
	 * Carries the model's orgId converted to a long.
	 */
	@Expose
	public long originalOrgId;

	@Expose
	public boolean orgBoss;

	@Expose
	public int highestOrgLevel;

	@Expose
	public List<TagInfoModel> tags;


	/**
	 * A null model gives an object with default values rather than null, so the list conversion
	 * never yields null elements.
	 */
	public static AuthOrgObject fromIdl(AuthOrgModel authOrgVo){
	    AuthOrgObject orgObject =new AuthOrgObject();
	    if(authOrgVo!=null){
		orgObject.orgId = authOrgVo.encryptedOrgId;
		orgObject.orgName = authOrgVo.orgName;
		orgObject.logoMediaId = authOrgVo.logoMediaId;
		orgObject.vipLevel = ConvertVoUtil.toInt(authOrgVo.vipLevel);
		orgObject.authFromB2b = ConvertVoUtil.toBoolean(authOrgVo.authFromB2b);
		orgObject.authLevel = ConvertVoUtil.toInt(authOrgVo.authLevel);
		orgObject.corpId = authOrgVo.corpId;
		orgObject.thirdPartyEncrypt = ConvertVoUtil.toBoolean(authOrgVo.thirdPartyEncrypt);

		// media id URIs are turned into plain HTTP URLs
		if(!TextUtils.isEmpty(orgObject.logoMediaId) && MediaIdManager.isMediaIdUri(orgObject.logoMediaId)){
		    // If the conversion throws, logoMediaId keeps the media id URI copied above, because
		    // the assignment is skipped.
		    try {
			orgObject.logoMediaId = MediaIdManager.transferToHttpUrl(orgObject.logoMediaId);
		    } catch (MediaIdEncodingException e) {
			e.printStackTrace();
		    }
		}

		orgObject.token = authOrgVo.token;
		orgObject.originalOrgId = ConvertVoUtil.toLong(authOrgVo.orgId);
		orgObject.orgBoss = ConvertVoUtil.toBoolean(authOrgVo.orgBoss);
		orgObject.highestOrgLevel = ConvertVoUtil.toInt(authOrgVo.highestOrgLevel);
		// The list is shared by reference with the model, so changes made through one are seen
		// through the other.
		orgObject.tags = authOrgVo.tags;
	    }

	    return orgObject;
	}

	/**
	 * A null input gives an empty AuthOrgModel. logoMediaId is copied as stored here, which may be
	 * the HTTP URL produced by fromIdl rather than the model's earlier value.
	 */
	public static AuthOrgModel toIdl(AuthOrgObject authOrgObject) {
		AuthOrgModel authOrgVo = new AuthOrgModel();
		if (authOrgObject != null){
			authOrgVo.encryptedOrgId = authOrgObject.orgId;
			authOrgVo.orgName = authOrgObject.orgName;
			authOrgVo.logoMediaId = authOrgObject.logoMediaId;
			authOrgVo.vipLevel = authOrgObject.vipLevel;
			authOrgVo.authFromB2b = authOrgObject.authFromB2b;
			authOrgVo.authLevel = authOrgObject.authLevel;
			authOrgVo.corpId = authOrgObject.corpId;
			authOrgVo.thirdPartyEncrypt = authOrgObject.thirdPartyEncrypt;
			authOrgVo.token = authOrgObject.token;
			authOrgVo.orgId = authOrgObject.originalOrgId;
			authOrgVo.orgBoss = authOrgObject.orgBoss;
			authOrgVo.highestOrgLevel = authOrgObject.highestOrgLevel;
			authOrgVo.tags = authOrgObject.tags;

		}
		return authOrgVo;
	}

	/**
	 * Null or empty input returns null, not an empty list; a null element becomes a default object
	 * through fromIdl.
	 */
	public static List<AuthOrgObject> fromIdlList(List<AuthOrgModel> authOrgVos){
	    if(authOrgVos != null && authOrgVos.size() > 0){
		List<AuthOrgObject> orgObjects = new ArrayList<>();
		for(AuthOrgModel authOrgVo : authOrgVos){
		    orgObjects.add(fromIdl(authOrgVo));
		}
		return orgObjects;
	    }
	    return null;
	}

	/**
	 * Same contract as fromIdlList: null or empty input gives null, and a null element becomes an
	 * empty AuthOrgModel.
	 */
	public static List<AuthOrgModel> toIdlList(List<AuthOrgObject> authOrgObjects){
	    if(authOrgObjects != null && authOrgObjects.size() > 0){
		List<AuthOrgModel> authOrgVos = new ArrayList<>();
		for(AuthOrgObject authOrgObject : authOrgObjects){
		    authOrgVos.add(toIdl(authOrgObject));
		}
		return authOrgVos;
	    }
	    return null;
	}

}
