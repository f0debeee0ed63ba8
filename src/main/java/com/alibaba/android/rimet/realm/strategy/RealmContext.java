/*
 * Mutable record for one side of a strategy: a realm flag, a conversation, an organization, a
 * space and a user. StrategyContext fills it through the package-private setters, and several
 * setters write to the same fields.
 */
package com.alibaba.android.rimet.realm.strategy;

import com.alibaba.wukong.im.Conversation;

public class RealmContext {

	public RealmContext() {
	}

	public RealmContext(boolean realmFlag) {
		this.realmFlag = realmFlag;
	}

	/**
	 * Boxed so that null means unset; only the boolean constructor gives it a value.
	 */
	public Boolean realmFlag;

	/**
	 * 会话
	 */
	public String conversationId;
	public Conversation conversation;

	/**
	 * 组织或者企业
	 */
	public Long orgId;
	public String orgName;

	/**
	 * 空间
	 */
	public String spaceName;

	/**
	 * 个人
	 */
	public Long userId;

	void setConversation(String conversationId, Conversation conversation) {
		this.conversationId = conversationId;
		this.conversation = conversation;
	}

	void setOrg(Long orgId, String orgName) {
		this.orgId = orgId;
		this.orgName = orgName;
	}

	/**
	 * Overwrites orgId and conversationId, which setOrg and setConversation also write, so
	 * whichever setter runs last decides those values.
	 */
	void setSpace(Long orgId, String spaceName, String conId) {
		this.orgId = orgId;
		this.spaceName = spaceName;
		this.conversationId = conId;
	}
}
