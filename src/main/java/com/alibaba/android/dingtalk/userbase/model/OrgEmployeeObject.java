/*
 * Holds one organization employee record as a public-field value object that can be written by
 * Java serialization, by Gson for exposed fields, and by the index-based scheme in
 * OrgEmployeeObject$$Scheme. fromIDLModel copies an OrgEmployeeModel into this instance field by
 * field. It converts nested dept, label and position models into their object forms and turns a
 * media-id avatar into an HTTP URL. toIDLFromObject builds a new OrgEmployeeModel from a given
 * object in the reverse direction. Both methods build new lists for every list field except tags,
 * which is passed by reference in each direction.
 */
package com.alibaba.android.dingtalk.userbase.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgPositionModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业员工vo
 * 
 */
public class OrgEmployeeObject implements Serializable  {

	/**
	 * A fixed serialVersionUID keeps earlier Java-serialized streams readable after compatible
	 * field changes; changing it makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6644430361709782531L;
	
	@Expose
	public List<LabelObject>  clientShowLabels; // 客户端展示的标签
	
	@Expose
	public String companyName; // 企业名称
	
	@Expose
	public List<OrgDeptObject>  deptList; // 部门列表
	
	@Expose
	public String deptName; // 部门名
	
	@Expose
	public String deptNamePath; // 部门路径
	
	@Expose
	public List<OrgDeptObject>  empLabelScopes; // 员工标签范围
	
	@Expose
	public boolean exclusiveAccount; // 是否是专属账号
	
	@Expose
	public String extension; // 员工的扩展字段
	
	@Expose
	public String externalTitle; // 外部职位
	
	@Expose
	public String followerEmpName;
	
	@Expose
	public boolean hasSubordinate; // 是否有下属
	
	@Expose
	public boolean isDeptManager; // 是否是部门主管
	
	@Expose
	public boolean isMainOrg; // 是否是主组织
	
	@Expose
	public String jobNumber; // 员工的工号
	
	@Expose
	public List<LabelObject>  labels; // 标签
	
	/**
	 * Converted through the static WorkStatusObject.fromIDLModel and toIDLModel helpers, whereas
	 * dept and position conversions go through instances.
	 */
	@Expose
	public WorkStatusObject mWorkStatusObject;
	
	@Expose
	public long masterUid; // 主人的UID
	
	@Expose
	public String orgAuthEmail; // 授权邮箱
	
	@Expose
	public String orgAvatarMediaId; // 组织头像
	
	@Expose
	public String orgEmail; // 企业邮箱
	
	@Expose
	public long orgId; // 企业编号
	
	@Expose
	public String orgMasterDisplayName; // 主人显示名
	
	@Expose
	public String orgMasterStaffId; // 主人工号
	
	@Expose
	public String orgName; // 企业名
	
	@Expose
	public String orgNickName; // 备注名
	
	@Expose
	public String orgNickNamePinyin; // 备注名拼音
	
	@Expose
	public String orgStaffId;
	
	@Expose
	public String orgTitle; // 职位
	
	@Expose
	public String orgUserEmail; // 员工email
	
	@Expose
	public String orgUserGender; // 员工性别
	
	@Expose
	public String orgUserMobile; // 员工手机号
	
	@Expose
	public String orgUserMobileDesensitize; // 脱敏后的手机号
	
	@Expose
	public String orgUserName; // 员工名
	
	@Expose
	public String orgUserNamePinyin; // 员工名拼音
	
	@Expose
	public List<OrgPositionObject>  positions; // 职位信息
	
	@Expose
	public int role; // 员工角色id
	
	@Expose
	public List<Integer>  roles; // 员工角色列表
	
	@Expose
	public String stateCode; // 员工手机区号
	
	/**
	 * The only boxed Integer field, so it can stay null when the model leaves it unset; the
	 * primitive role cannot hold null.
	 */
	@Expose
	public Integer subChannelStatus;
	
	/**
	 * Holds the idl TagInfoModel type directly, with no object-side conversion in either
	 * direction.
	 */
	@Expose
	public List<TagInfoModel>  tags; // 标签
	
	@Expose
	public long uid; // 员工uid
	
	@Expose
	public long ver; // 员工version
	
	
	/**
	 * Overwrites this instance's fields from orgEmployeeModel and returns this, so it can be
	 * chained as new OrgEmployeeObject().fromIDLModel(model). A null model returns null and leaves
	 * every field unchanged. Every list field except tags is replaced with a fresh list, so
	 * calling the method again on the same instance does not append entries.
	 */
	public OrgEmployeeObject fromIDLModel(OrgEmployeeModel orgEmployeeModel){
		if(orgEmployeeModel == null) {
			return null;
		}
		// Numeric and boolean model values pass through ConvertVoUtil before being stored in
		// primitive fields.
		uid =  ConvertVoUtil.convertLong(orgEmployeeModel.uid);
		masterUid =  ConvertVoUtil.convertLong(orgEmployeeModel.masterUid);
		hasSubordinate =  ConvertVoUtil.convertBoolean(orgEmployeeModel.hasSubordinate);
		orgId =  ConvertVoUtil.convertLong(orgEmployeeModel.orgId);
		orgName = orgEmployeeModel.orgName;
		orgUserMobile = orgEmployeeModel.orgUserMobile;
		stateCode = orgEmployeeModel.stateCode;
		orgUserName = orgEmployeeModel.orgUserName;
		orgUserNamePinyin = orgEmployeeModel.orgUserNamePinyin;
		orgNickName = orgEmployeeModel.orgNickName;
		orgNickNamePinyin = orgEmployeeModel.orgNickNamePinyin;
		orgAvatarMediaId = orgEmployeeModel.orgAvatarMediaId;

		// Only a non-empty value that MediaIdManager.isMediaIdUri accepts is rewritten to an HTTP
		// URL. If the conversion throws MediaIdEncodingException, the stack trace is printed and
		// the field keeps the original media id, because the assignment never ran.
		if (!TextUtils.isEmpty(orgAvatarMediaId)) {
			if (MediaIdManager.isMediaIdUri(orgAvatarMediaId)) {
				try {
					orgAvatarMediaId = MediaIdManager.transferToHttpUrl(orgAvatarMediaId);
				} catch (MediaIdEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		orgTitle = orgEmployeeModel.orgTitle;
		orgEmail = orgEmployeeModel.orgEmail;
		// Unlike the other lists, dept entries get no direct null check; an entry is kept only
		// when OrgDeptObject.fromIDLModel returns a non-null object.
		deptList = new ArrayList<OrgDeptObject>();
		if (orgEmployeeModel.depts != null) {
			for (OrgDeptModel deptModel: orgEmployeeModel.depts) {
				OrgDeptObject orgDeptObject = new OrgDeptObject().fromIDLModel(deptModel);
				if (orgDeptObject != null) {
					deptList.add(orgDeptObject);
				}
			}
		}
		orgStaffId = orgEmployeeModel.orgStaffId;
		orgMasterStaffId = orgEmployeeModel.orgMasterStaffId;
		orgMasterDisplayName = orgEmployeeModel.orgMasterDisplayName;
		role =  ConvertVoUtil.convertInteger(orgEmployeeModel.role);
		mWorkStatusObject = WorkStatusObject.fromIDLModel(orgEmployeeModel.workStatus);
		orgAuthEmail = orgEmployeeModel.orgAuthEmail;
		// Role ids are copied one at a time through ConvertVoUtil.convertInteger into a new list,
		// so the object's list does not share storage with the model's.
		roles = new ArrayList<Integer>();
		if (orgEmployeeModel.roles != null) {
			for (Integer roleId: orgEmployeeModel.roles) {
				int i = ConvertVoUtil.convertInteger(roleId);
				roles.add(i);
			}
		}
		labels = new ArrayList<LabelObject>();
		if (orgEmployeeModel.labels != null) {
			for (LabelModel labelModel: orgEmployeeModel.labels) {
				if (labelModel == null) {
					continue;
				}
				LabelObject labelObject = LabelObject.fromIDLModel(labelModel);
				labels.add(labelObject);
			}
		}
		isMainOrg =  ConvertVoUtil.convertBoolean(orgEmployeeModel.isMainOrg);
		followerEmpName = orgEmployeeModel.followerEmpName;
		deptName = orgEmployeeModel.deptName;
		subChannelStatus = orgEmployeeModel.subChannelStatus;
		orgUserMobileDesensitize = orgEmployeeModel.orgUserMobileDesensitize;
		companyName = orgEmployeeModel.companyName;
		isDeptManager =  ConvertVoUtil.convertBoolean(orgEmployeeModel.isDeptManager);
		jobNumber = orgEmployeeModel.jobNumber;
		extension = orgEmployeeModel.extension;
		empLabelScopes = new ArrayList<OrgDeptObject>();
		if (orgEmployeeModel.empLabelScopes != null) {
			for (OrgDeptModel orgDeptModel: orgEmployeeModel.empLabelScopes) {
				if (orgDeptModel == null) {
					continue;
				}
				// The return value of fromIDLModel is not used; the instance created here is added
				// as it stands after the call.
				OrgDeptObject orgDeptObject = new OrgDeptObject();
				orgDeptObject.fromIDLModel(orgDeptModel);
				empLabelScopes.add(orgDeptObject);
			}
		}
		ver =  ConvertVoUtil.convertLong(orgEmployeeModel.ver);
		externalTitle = orgEmployeeModel.externalTitle;
		orgUserEmail = orgEmployeeModel.orgUserEmail;
		deptNamePath = orgEmployeeModel.deptNamePath;
		positions = new ArrayList<OrgPositionObject>(); 
		if (orgEmployeeModel.positions != null) {
			for (OrgPositionModel orgPositionModel: orgEmployeeModel.positions) {
				if (orgPositionModel == null) {
					continue;
				}
				OrgPositionObject orgPositionObject = new OrgPositionObject();
				orgPositionObject.fromIDLModel(orgPositionModel);
				positions.add(orgPositionObject);
			}
		}
		clientShowLabels = new ArrayList<LabelObject>();
		if (orgEmployeeModel.clientShowLabels != null) {
			for (LabelModel labelModel: orgEmployeeModel.clientShowLabels) {
				if (labelModel == null) {
					continue;
				}
				LabelObject labelObject = LabelObject.fromIDLModel(labelModel);
				clientShowLabels.add(labelObject);
			}
		}
		// tags is assigned by reference, so the object and the model share one list and a change
		// through either is visible in both. It also stays null when the model's list is null,
		// unlike the other list fields.
		tags = orgEmployeeModel.tags;
		exclusiveAccount =  ConvertVoUtil.convertBoolean(orgEmployeeModel.exclusiveAccount);
		return this;
	}


	/**
	 * Builds a new OrgEmployeeModel from orgEmployeeObject and returns null for a null argument;
	 * the result depends only on the argument, not on this. Primitive fields are copied straight
	 * across, while subChannelStatus goes through ConvertVoUtil.convertInteger.
	 */
	public OrgEmployeeModel toIDLFromObject(OrgEmployeeObject orgEmployeeObject) {
		if (orgEmployeeObject == null) {
			return null;
		}
		OrgEmployeeModel orgEmployeeModel = new OrgEmployeeModel();
			orgEmployeeModel.uid = orgEmployeeObject.uid;
			orgEmployeeModel.masterUid = orgEmployeeObject.masterUid;
			orgEmployeeModel.hasSubordinate = orgEmployeeObject.hasSubordinate;
			orgEmployeeModel.orgId = orgEmployeeObject.orgId;
			orgEmployeeModel.orgName = orgEmployeeObject.orgName;
			orgEmployeeModel.orgUserMobile = orgEmployeeObject.orgUserMobile;
			orgEmployeeModel.stateCode = orgEmployeeObject.stateCode;
			orgEmployeeModel.orgUserName = orgEmployeeObject.orgUserName;
			orgEmployeeModel.orgUserNamePinyin = orgEmployeeObject.orgUserNamePinyin;
			orgEmployeeModel.orgNickName = orgEmployeeObject.orgNickName;
			orgEmployeeModel.orgNickNamePinyin = orgEmployeeObject.orgNickNamePinyin;
			orgEmployeeModel.orgAvatarMediaId = orgEmployeeObject.orgAvatarMediaId;
			// The empty check reads the model's copy, which still equals the object's value here.
			// A media-id URI is replaced by its HTTP URL on the model only, leaving the object
			// unchanged, and a MediaIdEncodingException leaves the raw id on the model.
			if (!TextUtils.isEmpty(orgEmployeeModel.orgAvatarMediaId)) {
				if (MediaIdManager.isMediaIdUri(orgEmployeeObject.orgAvatarMediaId)) {
					try {
						orgEmployeeModel.orgAvatarMediaId = MediaIdManager.transferToHttpUrl(orgEmployeeObject.orgAvatarMediaId);
					} catch (MediaIdEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			orgEmployeeModel.orgTitle = orgEmployeeObject.orgTitle;
			orgEmployeeModel.orgEmail = orgEmployeeObject.orgEmail;
			// depts, roles, labels, empLabelScopes, positions and clientShowLabels on the model are
			// always new non-null lists, empty when the object's list is null.
			orgEmployeeModel.depts = new ArrayList<OrgDeptModel>();
			if (orgEmployeeObject.deptList != null) {
				// Entries are dereferenced without a null check, so deptList must not contain null
				// elements; a null result of toIDLModel is dropped.
				for (OrgDeptObject orgDeptObject : orgEmployeeObject.deptList) {
					OrgDeptModel orgDeptModel = orgDeptObject.toIDLModel();
					if (orgDeptModel != null) {
						orgEmployeeModel.depts.add(orgDeptModel);
					}
				}
			}
			orgEmployeeModel.orgStaffId = orgEmployeeObject.orgStaffId;
			orgEmployeeModel.orgMasterStaffId = orgEmployeeObject.orgMasterStaffId;
			orgEmployeeModel.orgMasterDisplayName = orgEmployeeObject.orgMasterDisplayName;
			orgEmployeeModel.role = orgEmployeeObject.role;
			orgEmployeeModel.workStatus = WorkStatusObject.toIDLModel(orgEmployeeObject.mWorkStatusObject);
			orgEmployeeModel.orgAuthEmail = orgEmployeeObject.orgAuthEmail;
			orgEmployeeModel.roles = new ArrayList<Integer>();
			if (orgEmployeeObject.roles != null) {
				// Each Integer is unboxed into an int before it is added, so a null role id in the
				// list throws NullPointerException.
				for (Integer roleId: orgEmployeeObject.roles) {
					int i = roleId;
					orgEmployeeModel.roles.add(i);
				}
			}
			orgEmployeeModel.labels = new ArrayList<LabelModel>();
			if (orgEmployeeObject.labels != null) {
				for (LabelObject labelObject: orgEmployeeObject.labels) {
					if (labelObject == null) {
						continue;
					}
					LabelModel labelModel = LabelObject.toIDLModel(labelObject);
					orgEmployeeModel.labels.add(labelModel);
				}
			}
			orgEmployeeModel.isMainOrg = orgEmployeeObject.isMainOrg;
			orgEmployeeModel.followerEmpName = orgEmployeeObject.followerEmpName;
			orgEmployeeModel.deptName = orgEmployeeObject.deptName;
			// The boxed subChannelStatus goes through ConvertVoUtil.convertInteger instead of
			// being copied directly like the other scalar fields.
			orgEmployeeModel.subChannelStatus =  ConvertVoUtil.convertInteger(orgEmployeeObject.subChannelStatus);
			orgEmployeeModel.orgUserMobileDesensitize = orgEmployeeObject.orgUserMobileDesensitize;
			orgEmployeeModel.companyName = orgEmployeeObject.companyName;
			orgEmployeeModel.isDeptManager = orgEmployeeObject.isDeptManager;
			orgEmployeeModel.jobNumber = orgEmployeeObject.jobNumber;
			orgEmployeeModel.extension = orgEmployeeObject.extension;
			orgEmployeeModel.ver = orgEmployeeObject.ver;
			orgEmployeeModel.empLabelScopes = new ArrayList<OrgDeptModel>();
			if (orgEmployeeObject.empLabelScopes != null) {
				for (OrgDeptObject orgDeptObject: orgEmployeeObject.empLabelScopes) {
					if (orgDeptObject == null) {
						continue;
					}
					OrgDeptModel orgDeptModel = orgDeptObject.toIDLModel();
					orgEmployeeModel.empLabelScopes.add(orgDeptModel);
				}
			}
			orgEmployeeModel.externalTitle = orgEmployeeObject.externalTitle;
			orgEmployeeModel.orgUserEmail = orgEmployeeObject.orgUserEmail;
			orgEmployeeModel.deptNamePath = orgEmployeeObject.deptNamePath;
			orgEmployeeModel.positions = new ArrayList<OrgPositionModel>();
			if (orgEmployeeObject.positions != null) {
				for (OrgPositionObject orgPositionObject: orgEmployeeObject.positions) {
					if (orgPositionObject == null) {
						continue;
					}
					orgEmployeeModel.positions.add(orgPositionObject.toIDLModel());
				}
			}
			orgEmployeeModel.clientShowLabels = new ArrayList<LabelModel>();
			if (orgEmployeeObject.clientShowLabels != null) {
				for (LabelObject labelObject: orgEmployeeObject.clientShowLabels) {
					if (labelObject == null) {
						continue;
					}
					orgEmployeeModel.clientShowLabels.add(LabelObject.toIDLModel(labelObject));
				}
			}
			// Shares the object's tags list with the model instead of copying it, and leaves it
			// null when the object's list is null.
			orgEmployeeModel.tags = orgEmployeeObject.tags;
			orgEmployeeModel.exclusiveAccount = orgEmployeeObject.exclusiveAccount;
		return orgEmployeeModel;
	}
	
}
