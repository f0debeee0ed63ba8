/*
 * Pairs a source and a target RealmContext under a business name. Each setSource and setTarget
 * method except the realm-flag ones creates its side on first use and then writes into it, so
 * successive calls add up on the same object. setSourceRealmContext and setTargetRealmContext
 * replace the whole side instead, dropping anything set before them. To combine a flag with other
 * fields, set the flag first.
 */
package com.alibaba.android.rimet.realm.strategy;

import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

public class StrategyContext implements Serializable {

	public String bizName;

	public RealmContext target;

	public RealmContext source;

	/**
	 * Creates the side only when it is null, so later setters write into the same instance rather
	 * than starting a new one.
	 */
	private void buildSourceContext() {
		if (source == null) {
			this.source = new RealmContext();
		}
	}

	private void buildTargetContext() {
		if (target == null) {
			this.target = new RealmContext();
		}
	}

	public void setSourceUserContext(Long userId) {
		buildSourceContext();
		source.userId = userId;
	}

	public void setSourceOrgContext(Long orgId, String orgName) {
		buildSourceContext();
		source.setOrg(orgId, orgName);
	}

	public void setSourceSpaceContext(Long orgId, String spaceName, String conversationId) {
		buildSourceContext();
		source.setSpace(orgId, spaceName, conversationId);
	}

	public void setSourceConversationContext(String conversationId, Conversation conversation) {
		buildSourceContext();
		source.setConversation(conversationId, conversation);
	}

	/**
	 * Replaces the side instead of merging. For example, setSourceOrgContext(1L, "a") followed by
	 * setSourceRealmContext(true) leaves source.orgId null.
	 */
	public void setSourceRealmContext(boolean realmFlag) {
		this.source = new RealmContext(realmFlag);
	}

	public void setTargetUserContext(Long userId) {
		buildTargetContext();
		this.target.userId = userId;
	}

	public void setTargetOrgContext(Long orgId, String orgName) {
		buildTargetContext();
		this.target.setOrg(orgId, orgName);
	}

	public void setTargetSpaceContext(Long orgId, String spaceName, String conversationId) {
		buildTargetContext();
		this.target.setSpace(orgId, spaceName, conversationId);
	}

	public void setTargetConversationContext(String conversationId, Conversation conversation) {
		buildTargetContext();
		this.target.setConversation(conversationId, conversation);
	}

	/**
	 * Like the source version, this discards every target field set before it and keeps only the
	 * flag.
	 */
	public void setTargetRealmContext(boolean realmFlag) {
		this.target = new RealmContext(realmFlag);
	}

}
