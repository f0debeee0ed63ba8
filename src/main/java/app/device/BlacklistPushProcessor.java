/*
 * Handles an app list push. It parses the push's aps JSON into a PushApsModel. A non-empty app
 * list is stored as a header row through IAppStraDAO and one entry row per package through
 * IAppStraInfoDAO, and WatchBlackItemService then gets command 1. An empty or missing app list
 * deletes the stored list with the same number and type, re-enabling its packages first when the
 * type is 2. When no list of type 1 or 2 remains, timer 5 is cancelled and the service gets
 * command 0. Each non-null DAO is closed in finally, and DeviceStateUtil.updateAppStra runs only
 * on the add path, after that.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.iface.IAppStraDAO;
import com.zenraria.emmsdk.base.db.dao.iface.IAppStraInfoDAO;
import com.zenraria.emmsdk.base.model.AppStraInfoModel;
import com.zenraria.emmsdk.base.model.AppStraModel;
import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.component.net.response.info.AppInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.service.EmmAlarmManager;
import com.zenraria.emmsdk.service.WatchBlackItemService;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑白名单下发命令处理类
 */
public class BlacklistPushProcessor extends PushProcessor2 {

    public BlacklistPushProcessor(Context context) {
        super(context);

    }

    /**
     * Returns resultCode unchanged when the aps can't be parsed or has no app list id, and returns
     * 0 when either DAO is null. Otherwise it sets resultCode to 1 after either branch. An
     * exception is only logged, so resultCode keeps whatever value it had before.
     */
    @Override
    public int process(PushModel entity) {
        NsLog.d(logTag, "黑白名单cmd=29");
        // Set only on the add path, so the state update at the end runs outside the try, after
        // both DAOs have been closed.
        boolean addAndCallBack = false;
        AppStraModel appStraModel = null;

        List<String> clearUserAppList = null;
        String apsJson = entity.getApsCnt();

        PushApsModel apsModel = PushJsonUtil.parseApsModel(apsJson);

        NsLog.d(logTag, "aps=" + apsModel);

        if (apsModel == null || TextUtils.isEmpty(apsModel.getAppListId())) {
            return resultCode;
        }

        IAppStraDAO appStraDao = null;
        IAppStraInfoDAO appStraInfoDao = null;
        try {

            appStraDao = DaoFactory.getAppStraDAOImpl(context);
            appStraInfoDao = DaoFactory.getAppStraInfoDAOImpl(context);

            if (null != appStraDao && null != appStraInfoDao) {
                // The model's stra_no and stra_type identify the list both for the insert and for
                // the delete lookup below.
                appStraModel = new AppStraModel(apsModel);
                if (apsModel.getAppList() != null && apsModel.getAppList().length > 0) {

                    // The positive return value becomes the model's id. With 0 or less no entry
                    // rows are written and clearUserAppList stays empty, yet the service is still
                    // told and updateAppStra still runs.
                    int result = appStraDao.insert(appStraModel);
                    clearUserAppList = new ArrayList<String>();
                    if (result > 0) {

                        appStraModel.setId(result);
                        List<AppStraInfoModel> list = appStraInfoDao.findByStraNo(appStraModel.getStra_no());
                        // 一个列表只能有一个，先查询数据库是否存在，存在则删除，在添加到数据库中
                        if (null != list && list.size() > 0) {
                            // 存在则删除
                            appStraInfoDao.deleteByStraNo(appStraModel.getStra_no());
                        }
                        // Each AppInfo gives one entry row tied to appStraModel, and its package
                        // name is collected; for example, three apps give three rows and three
                        // names passed to updateAppStra.
                        for (AppInfo info : apsModel.getAppList()) {
                            // 添加到appStraInfoDao
                            appStraInfoDao.addAppStraInfo(new AppStraInfoModel(appStraModel, info));
                            clearUserAppList.add(info.packageName);
                        }

                    }

                    addAndCallBack = true;
                    // 通知Service，针对黑名单的，执行添加app的操作
                    Intent intent = new Intent(context, WatchBlackItemService.class);
                    // Command 1 follows an add; command 0 is sent further down once every list is
                    // gone.
                    intent.putExtra("command", 1);
                    context.startService(intent);
                } else {
                    // If no stored list matches the number and type, nothing is deleted, but the
                    // check for remaining lists below still runs.
                    AppStraModel appMode = appStraDao.findOnlyByStraNo(appStraModel.getStra_no(), appStraModel
                            .getStra_type());
                    if (null != appMode) {

                        // 黑名单是2，白名单是1
                        if (2 == appStraModel.getStra_type()) {
                            // 删除黑名单时，重新启用名单中的应用
                            List<AppStraInfoModel> appInfoList = appStraInfoDao.findByStraTypeAndStraNo(
                                    appStraModel.getStra_type(), appStraModel.getStra_no());
                            if (null != appInfoList && appInfoList.size() > 0) {
                                List<String> pliceAppList = new ArrayList<String>();
                                for (AppStraInfoModel appStraInfo : appInfoList) {
                                    pliceAppList.add(appStraInfo.getPak_name());
                                }
                                // This runs before the rows are deleted because the package names
                                // are read from those rows.
                                DeviceAdminHelper.getInstance(context).setAppEnable(pliceAppList, true);
                            }
                        }

                        // Entry rows are removed only if the header delete succeeded, keyed by the
                        // stored model's stra_no.
                        boolean isDelete = appStraDao.delete(appMode);
                        NsLog.d(logTag, "  delete = delete(appStraModel)   : " + isDelete);
                        if (isDelete) {
                            isDelete = appStraInfoDao.deleteByStraNo(appMode.getStra_no());
                            NsLog.d(logTag, "  delete = deleteByStraNo   : " + isDelete);
                        }
                    }

                    // 当黑或者白名单都删除时，关闭应用使用获取服务
                    List<AppStraModel> whitelist = appStraDao.findByType(1);
                    List<AppStraModel> blackList = appStraDao.findByType(2);
                    // While any list of type 1 or 2 exists, nothing more is done. Only when both
                    // queries return null or empty is the timer cancelled and command 0 sent.
                    if (null != whitelist && whitelist.size() >= 1) {

                    } else if (null != blackList && blackList.size() >= 1) {

                    } else {

                        // 取消定时器
                        EmmAlarmManager.getInstance().cancelTimer(5);

                        // 所有黑白名单都删除了
                        Intent intent = new Intent(context, WatchBlackItemService.class);
                        intent.putExtra("command", 0);
                        context.startService(intent);
                    }
                }

                resultCode = 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            NsLog.e(logTag, "exception:" + e);
        } finally {
            if (appStraDao != null) {
                appStraDao.close();
            }

            if (appStraInfoDao != null) {
                appStraInfoDao.close();
            }
        }

        // This sits outside the try, so an exception thrown by updateAppStra reaches the caller
        // instead of being logged here.
        if (addAndCallBack) {
            // 更新封装到方法中
            DeviceStateUtil.updateAppStra(context, appStraModel, clearUserAppList);
        }
        return resultCode;
    }

}
