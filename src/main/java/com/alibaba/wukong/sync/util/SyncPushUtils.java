/*
 * Null-safe readers over SyncPushModel, plus one helper that always throws. Each reader walks the
 * model's package, extension or extra-type fields and falls back to false, 0 or an empty list when
 * any link is missing.
 */
package com.alibaba.wukong.sync.util;

import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncExtensionModel;
import com.alibaba.wukong.idl.sync.models.SyncExtraTypeModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncPushUtils {

    /**
     * Always throws; the message carries the filter's object types, or null when no filter is
     * given.
     */
    public static void rejectTypeFilter(SyncDataHandler.TypeFilter typeFilter) {
        throw new RuntimeException("Please use stream id..., type:" + (typeFilter != null ? typeFilter.getObjectTypes() : null));

    }

    /**
     * True only when the extension's reconnectType converts to 1 through Utils.intValue.
     */
    public static boolean isReconnect(SyncPushModel pushModel) {
        if (pushModel != null) {
            SyncExtensionModel extension = pushModel.syncExtension;
            if (extension != null) {
                return Utils.intValue(extension.reconnectType) == 1;
            }
        }

        return false;
    }

    /**
     * Returns 0 for a missing model or extra-type object; isTooLong2 compares this result with 2.
     */
    public static int getExtraType(SyncPushModel pushModel) {
        if (pushModel != null) {
            SyncExtraTypeModel extraType = pushModel.syncExtraType;
            if (extraType != null) {
                return Utils.intValue(extraType.type);
            }
        }

        return 0;
    }

    /**
     * Never returns null: a missing model, package or data list gives a new empty list, and null
     * entries or null object types are skipped.
     */
    public static List<Integer> getObjectTypes(SyncPushModel model) {
        if (model != null && model.syncPushPackage != null && model.syncPushPackage.data != null) {
            List<Integer> list = new ArrayList<Integer>();
            Iterator<SyncDataModel> iterator = model.syncPushPackage.data.iterator();
            SyncDataModel pushData;

            while (iterator.hasNext()) {
                pushData = iterator.next();
                if (pushData == null) {
                    continue;
                }
                if (pushData.objectType != null) {
                    list.add(pushData.objectType);
                }
            }

            return list;
        }

        return new ArrayList<Integer>();
    }

    public static boolean isTooLong2(SyncPushModel pushModel) {
        return getExtraType(pushModel) == 2;
    }

    /**
     * False unless the package exists and Utils.booleanValue of its hasMore is true.
     */
    public static boolean hasMore(SyncPushModel pushModel) {
        if (pushModel != null) {
            SyncPushPackageModel packageModel = pushModel.syncPushPackage;
            if (packageModel != null) {
                return Utils.booleanValue(packageModel.hasMore);
            }
        }

        return false;
    }

    /**
     * Counts every entry in the data list, null ones included, so it can exceed the size of
     * getObjectTypes; it returns 0 when any link is missing.
     */
    public static int getDataCount(SyncPushModel pushModel) {
        if (pushModel != null) {
            SyncPushPackageModel packageModel = pushModel.syncPushPackage;
            if (packageModel != null) {
                List<SyncDataModel> dataList = packageModel.data;
                if (dataList != null) {
                    return dataList.size();
                }
            }
        }

        return 0;
    }

}
