/*
 * Declaration order fixes the ordinals in line with the numbering comment: PhoneToPhone is 0,
 * PhoneToSLW 1, SLWToPhone 2 and PhoneToBridge 10.
 */
package com.solrelio.zong.net.socket.constant;

public enum  CallMode {
	// 0:双手机模式  1:手机到视联网设备 2：视连网设备到手机
	PhoneToPhone , PhoneToSLW , SLWToPhone , SLWMeeting,Meeting,res4, res5 , res6, res7, res8, PhoneToBridge
}
