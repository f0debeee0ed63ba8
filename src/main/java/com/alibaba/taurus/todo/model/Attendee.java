/*
 * Maps one attendee record through fastjson, with nested OrganizeMember entries and their read
 * counts; equality uses accountId only.
 */
package com.alibaba.taurus.todo.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public class Attendee {
    public String accountId;
    public String organizationId;
    public String image;
    /**
     * fastjson reads and writes this field under the JSON key displayName.
     */
    @JSONField(name = "displayName")
    public String name;
    public String confirmStatus;
    public String attendeeType;
    public String readStatus;
    public String phone;
    public List<OrganizeMember> childMember;
    public int childMemberReadNum;
    public int childMemberUnReadNum;

    /**
     * Source retention drops the annotation at compile time, but its string constants stay usable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AttendeeType {
        String INDIVIDUAL_EMPLOYEE_ = "employee";
        String GROUP_ORGANIZATION = "organization";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Attendee attendee = (Attendee) o;
        // Two attendees with null account ids are equal.
        return Objects.equals(accountId, attendee.accountId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(accountId);
    }
}
