package com.alibaba.wukong.im.adapter.category;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMRpcRequestListener;
import com.alibaba.android.ark.AIMRpcService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.adapter.conversation.ConversationCache;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.category.CategoryObject;
import com.google.gson.reflect.TypeToken;
import com.selrovel.idl.client.RequestParams;
import com.selrovel.pack.common.CastFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The category calls of /r/MessageBus, sent through the engine's RPC service. Parameters go as a
 * positional array; answers are CategoryModel objects, category lists or conversation id lists.
 */
public class CategoryRpc {
    private static final String TAG = "CategoryRpc";
    private static final String BASE = "/r/MessageBus/";

    public void adjustOrder(List<Long> categoryIds, Callback<Void> callback) {
        request("adjustCategoryOrder", new Object[]{categoryIds}, null, callback);
    }

    public void createCategory(CategoryObject category, final Callback<CategoryObject> callback) {
        request("createCategory", new Object[]{toModel(category)}, CategoryModel.class, new Mapped<CategoryModel, CategoryObject>(callback) {
            @Override
            CategoryObject map(CategoryModel model) {
                return CategoryObject.fromIDL(model);
            }
        });
    }

    public void modifyCategory(CategoryObject category, Callback<Void> callback) {
        request("modifyCategoryInfo", new Object[]{toModel(category)}, null, callback);
    }

    public void deleteCategory(long categoryId, Callback<Void> callback) {
        request("delCategory", new Object[]{categoryId}, null, callback);
    }

    public void getCategory(long categoryId, Callback<CategoryObject> callback) {
        request("getCategoryInfo", new Object[]{categoryId}, CategoryModel.class, new Mapped<CategoryModel, CategoryObject>(callback) {
            @Override
            CategoryObject map(CategoryModel model) {
                return CategoryObject.fromIDL(model);
            }
        });
    }

    public void listCategories(Callback<List<CategoryObject>> callback) {
        Type type = new TypeToken<List<CategoryModel>>() {
        }.getType();
        request("listCategories", new Object[0], type, new Mapped<List<CategoryModel>, List<CategoryObject>>(callback) {
            @Override
            List<CategoryObject> map(List<CategoryModel> models) {
                List<CategoryObject> result = new ArrayList<>();
                if (models != null) {
                    for (CategoryModel model : models) {
                        result.add(CategoryObject.fromIDL(model));
                    }
                }
                return result;
            }
        });
    }

    /** The server answers with the ids of the category's conversations; those held locally are given back. */
    public void listConversations(long categoryId, List<String> cids, Callback<List<Conversation>> callback) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        request("listConversationsByCategory", new Object[]{categoryId, cids}, type, new Mapped<List<String>, List<Conversation>>(callback) {
            @Override
            List<Conversation> map(List<String> ids) {
                return ConversationCache.getInstance().getConversations(ids);
            }
        });
    }

    /** The answer holds the ids the server moved. */
    public void moveConversations(List<String> cids, long categoryId, Callback<List<String>> callback) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        request("moveConversation", new Object[]{cids, categoryId}, type, callback);
    }

    private static CategoryModel toModel(CategoryObject category) {
        CategoryModel model = new CategoryModel();
        if (category != null) {
            model.id = category.id;
            model.title = category.title;
            model.type = category.type;
        }
        return model;
    }

    /** Hands the decoded answer to callback after map. */
    private abstract static class Mapped<A, B> implements Callback<A> {
        private final Callback<B> callback;

        Mapped(Callback<B> callback) {
            this.callback = callback;
        }

        abstract B map(A value);

        @Override
        public void onSuccess(A value) {
            callback.onSuccess(map(value));
        }

        @Override
        public void onException(String code, String reason) {
            callback.onException(code, reason);
        }

        @Override
        public void onProgress(A data, int progress) {
        }
    }

    /** Sends method with params; a null type answers the callback with null. */
    @SuppressWarnings("unchecked")
    private static <T> void request(String method, Object[] params, final Type type, final Callback<T> callback) {
        AIMRpcService rpcService = AimServiceManager.Companion.getInstance().getRpcService();
        if (rpcService == null) {
            TraceUtil.logWarnTagged(TAG, "AIMRpcService is null");
            callback.onException("-1", "AIMRpcService null");
            return;
        }
        try {
            rpcService.Request(BASE + method, CastFactory.getCast("p").serialize(params, false),
                    Utils.convertRequestParams(new RequestParams(0, true, 60000L, null)), new AIMRpcRequestListener() {
                        @Override
                        public void OnSuccess(HashMap<String, String> headers, byte[] body) {
                            T result;
                            try {
                                result = type == null || body == null ? null : (T) CastFactory.getCast("p").deserialize(body, type);
                            } catch (Exception e) {
                                TraceUtil.logWarnTagged(TAG, e.getMessage());
                                callback.onException("-1", e.getMessage());
                                return;
                            }
                            callback.onSuccess(result);
                        }

                        @Override
                        public void OnFailure(AIMError aimError) {
                            if (aimError != null) {
                                callback.onException(aimError.code + "", aimError.reason);
                            } else {
                                callback.onException("-1", "AIMError null");
                            }
                        }
                    });
        } catch (Exception e) {
            TraceUtil.logWarnTagged(TAG, e.getMessage());
            callback.onException("-1", e.getMessage());
        }
    }
}
