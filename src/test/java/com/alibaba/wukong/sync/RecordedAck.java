package com.alibaba.wukong.sync;

/** The tests' sync ack: keeps how a handler acked its batch ("success" or "failed"), null if it did not. */
public final class RecordedAck extends SyncAck {

    public String result;

    @Override
    public void success() {
        result = "success";
    }

    @Override
    public void failed(String msg) {
        result = "failed";
    }
}
