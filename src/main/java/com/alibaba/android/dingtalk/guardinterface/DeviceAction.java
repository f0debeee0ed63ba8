/*
 * Data holder for a device action: a type from the TYPE_ constants, a code string and execution
 * conditions. It lists the contained actions both as ActionID pairs and as integer codes, plus
 * title, name, level, description, an enabled flag and string extras. Setters store the given
 * references and getters return them as they are, so lists and maps stay shared with whoever
 * passed them in. ActionCondition is the test a condition applies to arbitrary data.
 */
package com.alibaba.android.dingtalk.guardinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAction {

	/**
	 * Values for type: the first four run from 1 to 4, and the custom one is set apart at 1001.
	 */
	public static final int TYPE_SINGLE = 1;

	public static final int TYPE_MULTI = 2;

	public static final int TYPE_GROUP = 3;

	public static final int TYPE_SCENE = 4;

	public static final int TYPE_CUSTOM = 1001;

	/*
	 * 类型
	 */
	private int type;

	/*
	 * 唯一标识
	 */
	private String code;

	/*
	 * 执行条件
	 */
	private List<ActionCondition> conditions;

	/*
	 * 描述信息
	 */
	private String description;

	/*
	 * 是否有效
	 */
	private boolean enabled;

	/*
	 * 所包含的actionID
	 */
	private ArrayList<ActionID> actions;

	/*
	 * 层级
	 */
	private int level;

	/*
	 * 标题
	 */
	private String title;

	/*
	 * 额外的参数
	 */
	private HashMap<String,String> extras;

	/*
	 * action的名字
	 */
	private String name;

	/*
	 * 所包含的action编码
	 */
	private ArrayList<Integer> ActionCodes;

	/**
	 * 是否满足执行条件
	 */
	public interface ActionCondition {
		public boolean matches(Object data);
	}

	/**
	 * Names one contained action by group and code; both fields are public and writable.
	 */
	public static class ActionID {
		public int group;
		public int code;

		@Override
		public boolean equals(Object b) {
			if (b == null) {
				return false;
			}
			ActionID other = (ActionID)b;
			return other.group == group && other.code == code;
		}
	}
	public DeviceAction() {

	}

	/**
	 * These integer codes are held apart from the ActionID list, and this class does not keep the
	 * two in step.
	 */
	public ArrayList<Integer> getActionCodes() {
		return ActionCodes;
	}

	public void setActionCodes(ArrayList<Integer> actionCodes) {
		ActionCodes = actionCodes;
	}

	public ArrayList<ActionID> getActions() {
		return actions;
	}

	public void setActions(ArrayList<ActionID> actions) {
		this.actions = actions;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public HashMap<String,String> getExtras() {
		return extras;
	}

	public void setExtras(HashMap<String,String> extras) {
		this.extras = extras;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public List<ActionCondition> getConditions() {
		return conditions;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setConditions(List<ActionCondition> conditions) {
		this.conditions = conditions;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
