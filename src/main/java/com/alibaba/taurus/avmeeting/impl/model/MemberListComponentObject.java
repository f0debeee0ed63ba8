/*
 * Pairs two MemberListObject values, named first and second, in one holder.
 */
package com.alibaba.taurus.avmeeting.impl.model;

public class MemberListComponentObject {
    public MemberListObject first;

    public MemberListObject second;
}
