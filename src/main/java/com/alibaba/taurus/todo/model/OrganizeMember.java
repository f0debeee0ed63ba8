/*
 * One member entry in an attendee's childMember list, with read and confirm status.
 */
package com.alibaba.taurus.todo.model;

public class OrganizeMember {
    public String accountId;
    public String readStatus;
    public String attendeeType;
    public String displayName;
    public String confirmStatus;
    public String image;
}
