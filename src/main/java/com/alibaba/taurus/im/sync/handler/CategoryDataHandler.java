package com.alibaba.taurus.im.sync.handler;

import com.alibaba.android.ark.AIMSyncData;
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener;
import com.alibaba.taurus.im.sync.SyncManager;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.im.adapter.category.CategoryCache;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.context.ModuleCenter;
import com.selrovel.pack.common.CastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation category changed on another device: the engine's category cache takes the new
 * title and counts (a known category keeps its place, a new one goes last), then the listeners of
 * CategoryModel hear it; with no listener yet, it is cached for them.
 */
public class CategoryDataHandler implements SyncDataHandler<CategoryModel> {

    private static final String TAG = "CategoryDataHandler";

    @Override
    public void handleData(AIMSyncData aimSyncData) {
        if (aimSyncData == null) {
            return;
        }
        try {
            CategoryModel model = CastFactory.a("p").a(aimSyncData.getBinaryData(), CategoryModel.class);
            CategoryObject category = CategoryObject.fromIDL(model);
            if (category == null) {
                IMLogger.logError(TAG, "handleData: model is null");
                return;
            }
            CategoryCache cache = ModuleCenter.getInstance().getCategoryCache();
            CategoryObject cached = cache.getCategory(category.id);
            category.index = cached != null ? cached.index : cache.nextIndex();
            category.tooLong2Sync = cached != null && cached.tooLong2Sync;
            cache.saveCategory(category);

            List<CategoryModel> models = new ArrayList<>(1);
            models.add(model);
            List<OnMsgReceivedListener<CategoryModel>> listeners = SyncManager.getInstance().getMsgListeners(getDataClass());
            if (listeners == null) {
                SyncManager.getInstance().cacheMessages(getDataClass(), models);
                return;
            }
            for (OnMsgReceivedListener<CategoryModel> listener : listeners) {
                try {
                    if (listener.accept(model)) {
                        listener.onReceivedSyncData(new ArrayList<>(models));
                    }
                } catch (Exception e) {
                    IMLogger.logException(TAG, "onReceivedSyncData:", e);
                }
            }
        } catch (Throwable t) {
            IMLogger.logException(TAG, "handleData:", t);
        }
    }

    @Override
    public Class<CategoryModel> getDataClass() {
        return CategoryModel.class;
    }
}
