package com.alibaba.taurus.todo.bean.todo;

import android.text.TextUtils;

import com.alibaba.taurus.todo.model.agency.Agent;
import com.alibaba.taurus.todo.model.agency.Principal;

import java.util.List;

public class TodoStaff extends TodoSelectBean implements Comparable<TodoStaff> {
    public String attendName;
    public String mediaLogo;
    public String org;
    public boolean authorityOpenFlag = true;
    public String name;
    public String displayName;
    public String image;
    public String avatar;
    public String authorityType;
    public String accountId;
    public boolean isSponsor;
    public String attendId;

    public TodoStaff() {

    }

    public TodoStaff(String avatar, String displayName, String  name, String image, String accountId) {
        this.avatar = avatar;
        this.displayName = displayName;
        this.name = name;
        this.image = image;
        this.accountId = accountId;
    }

    public TodoStaff(String name, boolean isSelected) {
        this.name = name;
        setSelected(isSelected);
    }

    public TodoStaff(String name, String displayName, boolean isSelected) {
        this(name, isSelected);
        this.displayName = displayName;
    }

    /**
     * The first argument is stored in name.
     */
    public TodoStaff(String id, boolean isSelected, String avatar) {
        this(id, isSelected);
        this.avatar = avatar;
    }

    public TodoStaff(String name, String displayName, String avatar, boolean isSelected) {
        this(name, isSelected, avatar);
        this.displayName = displayName;
    }

    /**
     * Copies displayName into both name and displayName, and image into both image and avatar.
     */
    public TodoStaff(Agent agent) {
        this.name = agent.displayName;
        this.displayName = agent.displayName;
        this.image = agent.image;
        this.avatar = agent.image;
        this.authorityType = agent.authorityType;
        this.accountId = agent.accountId;
    }

    public TodoStaff(Principal principal) {

    }

    public String getAccountId() {
        return accountId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;
        TodoStaff staff = (TodoStaff) o;
        // Two staff with null account ids are equal, and hashCode gives both 0.
        return  TextUtils.equals(accountId, staff.getAccountId());
    }

    @Override
    public int hashCode() {
        return accountId == null ? 0 : accountId.hashCode();
    }

    @Override
    public int compareTo(TodoStaff o) {
        // Ascending sorts put staff whose isForce() is true (priority 1) before the rest (priority
        // 2); the difference is always -1, 0 or 1.
        return getPriority() - o.getPriority();
    }

    private int getPriority() {
        return isForce() ? 1 : 2;
    }

    /**
     * Returns the first selected staff in list order, or null when none is selected or the list is
     * empty.
     */
    public static TodoStaff getSelectedStaffs(List<TodoStaff> userList){
        for (TodoStaff staff : userList) {
            if (staff.isSelected()) {
                return staff;
            }
        }
        return null;
    }
}
