package com.alibaba.taurus.instantpatch;

public final class R {
	private R() {
	}
}
