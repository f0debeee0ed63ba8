/*
 * Contract of the sandbox SDK implementation that SandboxSDK forwards to: two initialisation calls
 * returning an int status, access to the ISandboxManager, settings for data isolation, logging,
 * encrypted paths and the local clipboard policy, adding and removing share-control entries, the
 * inner-link scheme whitelist, and a cleanup hook for app exit.
 */
package com.zenraria.sandbox.api;

import android.content.Context;

import java.util.List;
import java.util.Map;

import app.device.ControlShareData;
import app.device.MessageListener2;

public interface ISandboxSdk {
    //初始化
    public int init(Context context);
    public int initEnv(Context context);

    //获取数据管理器
    public ISandboxManager getSandboxManager();

    //设置
    void setDataIsolationEnable(boolean enable);

    void setLogAdapter(MessageListener2 messageListener);
    /**
     * 设置路径下的文件列表加密
     */
    void setEncryptPath(Map<String,List<String>> path);

    // 操作
    // 添加共享白名单
    public void addControlShare(ControlShareData controlShareData);

    // 移除共享白名单
    public void removeControlShare(ControlShareData controlShareData);

    void setLocalClipboardPolicy(int clipboardPolicy);

    // 清理
    public void onAppExit();

    boolean addInnerLinkSchemeWhiteList(List<String> whiteList);

    boolean removeInnerLinkSchemeWhiteList(List<String> whiteList);

    List<String> getInnerLinkSchemeWhiteList();
}
