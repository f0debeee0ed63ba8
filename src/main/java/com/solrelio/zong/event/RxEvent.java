package com.solrelio.zong.event;

/** An event of the SDK's event bus (RxBus); VVClient observes all of them. */
public interface RxEvent {
}
