/*
 * Handles a URL list push. The parsed aps must have a URL list id. A non-empty URL list is added,
 * and an empty or missing one deletes the stored list with that id and type. Only type "3" is sent
 * to the remote service from EmmCore, and only after bindSamsungService returns true; types "1"
 * and "2" are only logged. URL rows are written to or removed from UrlListDAOImpl only when that
 * step yields 1, so the stored rows follow what the service accepted.
 */
package app.device;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.db.dao.DaoFactory;
import com.zenraria.emmsdk.base.db.dao.UrlListDAOImpl;
import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.UrlModel;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览器黑白名单下发命令处理类
 */
public class UrlBlacklistPushProcessor extends PushProcessor2 {

    public UrlBlacklistPushProcessor(Context context) {
        super(context);

    }

    /**
     * An unparsable aps or an empty list id returns resultCode unchanged; otherwise the add or
     * delete result replaces it.
     */
    @Override
    public int process(PushModel entity) {
        NsLog.d(logTag, "下发浏览器黑白名单cmd=30");

        String apsJson = entity.getApsCnt();
        PushApsModel paseModel = PushJsonUtil.parseApsModel(apsJson);

        if (paseModel == null || TextUtils.isEmpty(paseModel.getUrlListId())) {
            return resultCode;
        }
        List<String> list = paseModel.getUrlList();
        if (list == null || list.size() == 0) {
            // 删除
            NsLog.d(logTag, "删除黑白名单:" + paseModel.getUrlListType());
            resultCode = deleteUrlList(paseModel.getUrlListId(), paseModel.getUrlListType());
        } else {
            NsLog.d(logTag, "新增黑白名单:" + paseModel.getUrlListType());
            resultCode = addUrlList(paseModel.getUrlListId(), paseModel.getUrlListType(), list);
        }

        return resultCode;
    }

    private int addUrlList(final String urlId, final String type, final List<String> urlStrList) {
        // Starts at 0, so types 1 and 2, any other type, or a failed binding return 0 and store no
        // rows.
        int resultcode = 0;
        List<UrlModel> urlList = new ArrayList<UrlModel>();
        if (urlStrList != null && urlStrList.size() > 0) {
            if ("2".equals(type) || "1".equals(type)) {
                NsLog.e(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("3".equals(type) && EmmCore.bindSamsungService()) {

                // Holds only the URLs whose calls both completed, so the rollback below undoes
                // exactly those.
                List<String> applied = new ArrayList<String>();
                try {
                    for (String url : urlStrList) {
                        // A RemoteException part way through removes the URLs already applied
                        // to the service again; none are stored and 0 is returned.
                        EmmCore.getSamsungService().addAllowedUrl("*");
                        EmmCore.getSamsungService().addBlockedUrl(url);
                        applied.add(url);
                    }
                    resultcode = 1;
                } catch (RemoteException e) {
                    NsLog.e(logTag, "exception:" + e);
                    // A failure during rollback is logged and the remaining applied URLs stay on
                    // the service.
                    try {
                        for (String url : applied) {
                            EmmCore.getSamsungService().removeAllowedUrl("*");
                            EmmCore.getSamsungService().removeBlockedUrl(url);
                        }
                    } catch (RemoteException e2) {
                        NsLog.e(logTag, "exception:" + e2);
                    }
                }
            }

        }
        if (1 == resultcode) {
            for (String url : urlStrList) {
                UrlModel urlModel = new UrlModel();
                urlModel.setUrl(url);
                urlModel.setUrlId(urlId);
                // The type is "3" on this path, so every row gets type 3 and the same urlId.
                urlModel.setUrlType(Integer.parseInt(type));
                urlList.add(urlModel);
            }
            UrlListDAOImpl dao = DaoFactory.getUrlListDAOImpl(context);
            dao.addUrl(urlList);
        }
        return resultcode;

    }

    /**
     * For example, type "x" makes parseInt throw, urlModels stays null, the else branch sets 1,
     * and dao.delete runs with "x". A list with no stored rows also returns 1.
     */
    private int deleteUrlList(final String urlId, final String type) {
        // 判断是否已经存在相同的urlId，有则删除
        int resultcode = 0;
        UrlListDAOImpl dao = DaoFactory.getUrlListDAOImpl(context);// 根据组id和类别删除
        List<UrlModel> urlModels = null;
        try {
            urlModels = dao.findByUrlIdAndType(urlId, Integer.parseInt(type));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (urlModels != null && urlModels.size() > 0) {
            List<String> urlStrList = new ArrayList<String>();
            for (UrlModel urlModel : urlModels) {
                urlStrList.add(urlModel.getUrl());
            }
            // For stored rows of type 1 or 2, resultcode stays 0 and the rows are kept.
            if ("2".equals(type) || "1".equals(type)) {
                NsLog.e(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("3".equals(type) && EmmCore.bindSamsungService()) {
                try {
                    // A RemoteException stops the loop with some URLs already removed from the
                    // service, while every row is kept and 0 is returned.
                    for (String url : urlStrList) {
                        EmmCore.getSamsungService().removeAllowedUrl("*");
                        EmmCore.getSamsungService().removeBlockedUrl(url);
                    }
                    resultcode = 1;
                } catch (RemoteException e) {
                    NsLog.e(logTag, "exception:" + e);
                }
            }
        } else {
            resultcode = 1;
        }
        if (1 == resultcode) {
            // The type is passed here as the original string, whereas the lookup above used its
            // parsed int.
            dao.delete(urlId, type);
        }

        return resultcode;
    }

}
