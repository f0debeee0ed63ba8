/*
 * Plugin contract for showing details of a conference record; the caller fills a PluginParam with
 * the activity, record data and number info, then passes it to applyRecordDetail.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.app.Activity;

import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.List;

/**
 * 第三方会议详情展示
 *
 */
public interface IConfRecordDetailPlugin {
    void applyRecordDetail(PluginParam param);

    public static class PluginParam {
        public Object extra;
        public Activity activity;
        /**
         * Raw List, so the element type is not fixed by this contract.
         */
        public List records;
        public long recordId;
        public TelBizNumInfo bizNumInfo;
        public String recordText;
    }
}
