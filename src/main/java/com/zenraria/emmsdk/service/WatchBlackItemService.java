package com.zenraria.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IAppStraDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IAppStraInfoDAO;
import com.zenraria.emmsdk.base.model.AppStraInfoModel;
import com.zenraria.emmsdk.base.model.AppStraModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceAdminHelper;

/**
 * Applies the stored app blacklists. Extra "command": 1 after a list is stored disables every
 * blacklisted app; 0 once no black or white list is left stops the service.
 */
public class WatchBlackItemService extends Service {
    private static final String TAG = "WatchBlackItemService";
    /** stra_type of a blacklist; a whitelist is 1. */
    private static final int BLACK_LIST = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? -1 : intent.getIntExtra("command", -1);
        NsLog.d(TAG, "command=" + command);
        if (command == 0) {
            stopSelf();
        } else if (command == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    disableBlacklistedApps();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void disableBlacklistedApps() {
        IAppStraDAO appStraDao = DaoFactory.getAppStraDAOImpl(this);
        IAppStraInfoDAO appStraInfoDao = DaoFactory.getAppStraInfoDAOImpl(this);
        List<String> packages = new ArrayList<String>();
        try {
            List<AppStraModel> lists = appStraDao.findByType(BLACK_LIST);
            if (lists != null) {
                for (AppStraModel list : lists) {
                    List<AppStraInfoModel> apps = appStraInfoDao.findByStraTypeAndStraNo(BLACK_LIST, list.getStra_no());
                    if (apps != null) {
                        for (AppStraInfoModel app : apps) {
                            packages.add(app.getPak_name());
                        }
                    }
                }
            }
        } finally {
            appStraDao.close();
            appStraInfoDao.close();
        }
        if (!packages.isEmpty()) {
            DeviceAdminHelper.getInstance(this).setAppEnable(packages, false);
        }
    }
}
