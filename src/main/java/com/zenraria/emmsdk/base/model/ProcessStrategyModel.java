package com.zenraria.emmsdk.base.model;

import java.io.Serializable;

/** One penalty of a violation strategy: its violation, the action and its delay, the planned run time, its status and the lock password it may use. */
public class ProcessStrategyModel implements Serializable {

    private int id;
    private int violation_id;
    private int processstrategy_id;
    private int process_action_id;
    private int process_delay_time;
    private long plan_exe_time;
    private int status;
    private String lockScreenPwd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViolation_id() {
        return violation_id;
    }

    public void setViolation_id(int violation_id) {
        this.violation_id = violation_id;
    }

    public int getProcessstrategy_id() {
        return processstrategy_id;
    }

    public void setProcessstrategy_id(int processstrategy_id) {
        this.processstrategy_id = processstrategy_id;
    }

    public int getProcess_action_id() {
        return process_action_id;
    }

    public void setProcess_action_id(int process_action_id) {
        this.process_action_id = process_action_id;
    }

    public int getProcess_delay_time() {
        return process_delay_time;
    }

    public void setProcess_delay_time(int process_delay_time) {
        this.process_delay_time = process_delay_time;
    }

    public long getPlan_exe_time() {
        return plan_exe_time;
    }

    public void setPlan_exe_time(long plan_exe_time) {
        this.plan_exe_time = plan_exe_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLockScreenPwd() {
        return lockScreenPwd;
    }

    public void setLockScreenPwd(String lockScreenPwd) {
        this.lockScreenPwd = lockScreenPwd;
    }
}
