package com.solrelio.zong.event;

/** The data of a code posted alone (RxBus.postCode); it reaches the methods that take no parameter. */
public class BusData {
}
