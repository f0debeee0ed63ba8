/*
 * Adapts the upgrade service interface to one TaurusUpgradeComponet. The constructor gives the
 * shared CheckUpgradeDialog a handler: its start action downloads through the component, and its
 * install action passes an existing APK to UpgradeUtil. checkUpgrade gives the component a fresh
 * check callback for the calling activity and then asks it for a new version. getApkPath and
 * hasNewVersion only read state kept by AppUpgradeManager. release resets the dialog and download
 * progress, drops the component so later checks return early, and cancels the upgrade
 * notification.
 */
package com.alibaba.taurus.upgrade_dinggov;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.UpgradeService;
import com.alibaba.taurus.callback.UpgradeHandler;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.callback.DownloadCallbackImpl;
import com.alibaba.taurus.core.callback.UpgradeCheckCallBackImpl;
import com.alibaba.taurus.core.utils.UpgradeUtil;
import com.alibaba.taurus.core.view.CheckUpgradeDialog;
import com.alibaba.taurus.core.view.DingUpgradeNotification;
import com.alibaba.taurus.core.view.DownloadDialog;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.upgrade_dinggov.services.TaurusUpgradeComponet;
import com.alibaba.taurus.upgrade_dinggov.utils.TaurusUpgradeLogger;

import java.io.File;

/**
 * 钉钉升级服务
 */
public class TaurusUpgradeServiceImpl implements UpgradeService {

    private final String TAG = "TaurusUpgradeServiceImpl";

    protected TaurusUpgradeComponet component = new TaurusUpgradeComponet();

    //构造函数
    public TaurusUpgradeServiceImpl() {
        super();
        // The handler reads the component field when the user presses a button, not when it is
        // built. After release sets the field to null, the startUpgrade call below throws, and the
        // catch only prints the stack trace.
        CheckUpgradeDialog.getInstance().setUpgradeHandler(new UpgradeHandler() {
            @Override
            public void startUpgrade(Activity activity,ClientUpgradeInfo upgradeRes,DialogInterface dialogInterface) {
                try {
                    component.startUpgrade(upgradeRes,new DownloadCallbackImpl(activity,upgradeRes,dialogInterface));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void installApk(Context activity,String apkPath) {
                File apkFile = new File(apkPath);
                // A missing APK is only logged and the install request is dropped, so the user
                // gets no feedback from this path.
                if(!apkFile.exists()){
                    GDLogUtil.info("UPGRADE_TAURUS",TAG,"apk file not found: "+apkPath);
                    return;
                }
                UpgradeUtil.installApk(activity,apkPath);
            }
        });
    }


    /**
     * 检查升级版本
     */
    @Override
    public void checkUpgrade(Activity activity,boolean isManual) {
        if(activity == null){
            return;
        }
        // After release the field is null, and the check then does nothing. The callback is
        // replaced on each call, so results go to the latest activity and its isManual flag.
        TaurusUpgradeComponet upgradeComponent = component;
        if(upgradeComponent == null){
            return;
        }
        upgradeComponent.setCheckCallBack(new UpgradeCheckCallBackImpl(activity,isManual));
        upgradeComponent.checkNewVersion(activity);
    }


    @Override
    public String getApkPath(Context context) {
        return AppUpgradeManager.getInstance().getUpgradeUrl();
    }

    @Override
    public boolean hasNewVersion(Context context) {
        return AppUpgradeManager.getInstance().isUpgradeDialogShown();
    }

    @Override
    public void release() {
        //清除升级缓存数据，取消提示弹窗通知
        TaurusUpgradeLogger.warn("TaurusUpgradeServiceImpl","---recycle----");
        if(component != null) {
            // The progress reset runs only while a component exists. A second release therefore
            // skips it and only cancels the notification.
            CheckUpgradeDialog.getInstance().showUpgradeProgress(DinggovAppContext.getApplication(), 0, true);
            DownloadDialog.getInstance().onDownloadProgress(0);
            component = null;
        }

        DingUpgradeNotification.getInstance(DinggovAppContext.getApplication()).cancelNotification();
    }

}
