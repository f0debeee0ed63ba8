/*
 * Implements ImgResAPI as a lazily created singleton that sends each call to the ImgResIService
 * obtained from ServiceFactory. Each method wraps the caller's ApiEventListener in an anonymous
 * RPC handler: its convertDo casts the incoming result to the expected model type and delegates to
 * convert, which maps it through the matching fromIdl or fromIDL factory into the object the
 * listener is typed for. Before the service call, several methods check their arguments, the
 * listener or the service lookup, and report failure through the handler or listener instead. No
 * state is shared between methods besides the singleton, so calls need no particular order.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.CustomEmotionAddResultObject;
import com.alibaba.android.dingtalkim.models.CustomEmotionPackageObject;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.EmotionResultObject;
import com.alibaba.android.dingtalkim.models.EmotionVersionObject;
import com.alibaba.android.dingtalkim.models.LikeEmotionResultObject;
import com.alibaba.android.dingtalkim.models.RecommendEmotionObject;
import com.alibaba.android.dingtalkim.models.TopicDataObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.CelebrateListModel;
import com.alibaba.android.dingtalkim.models.idl.CelebrateListObject;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionAddResultModel;
import com.alibaba.android.dingtalkim.models.idl.CustomEmotionPackageModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchModel;
import com.alibaba.android.dingtalkim.models.idl.DynamicEmotionSearchObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionIconResultModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionIconResultObject;
import com.alibaba.android.dingtalkim.models.idl.EmotionResultModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionVersionModel;
import com.alibaba.android.dingtalkim.models.idl.LikeEmotionResultModel;
import com.alibaba.android.dingtalkim.models.idl.RecommendEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.ReportEmotionRequestModel;
import com.alibaba.android.dingtalkim.models.idl.TopicDataModel;
import com.alibaba.android.dingtalkim.models.idl.TopicEmotionModel;
import com.alibaba.android.dingtalkim.models.idl.service.ImgResIService;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ImgResAPIImpl implements ImgResAPI {
    /**
     * Holds the instance getInstance hands out; it is set on the first call and kept for the life
     * of the class.
     */
    private static ImgResAPIImpl instance;

    /**
     * Synchronized on the class, so two threads making the first call at once cannot each create
     * an instance; every later call still takes the lock.
     */
    public static synchronized ImgResAPIImpl getInstance() {
        if (instance == null) {
            instance = new ImgResAPIImpl();
        }
        return instance;
    }

    @Override
    public void getCustomEmotionPackage(long packageId, ApiEventListener<CustomEmotionPackageObject> apiEventListener) {
        // Built as a raw RPCRequsetHandlerExt, so convertDo takes and returns Object and must cast
        // to CustomEmotionPackageModel before calling the typed convert; a result of another type
        // would fail at that cast.
        RPCRequsetHandlerExt<CustomEmotionPackageModel, CustomEmotionPackageObject> customEmotionPackageDataCallback = new RPCRequsetHandlerExt(apiEventListener) {
            public CustomEmotionPackageObject convert(CustomEmotionPackageModel customemotionpackagemodel) {
                return CustomEmotionPackageObject.fromIdl(customemotionpackagemodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((CustomEmotionPackageModel) o);
            }
        };
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        // A null service is reported through postException with code err_parameter, and no request
        // is made.
        if (imgResIService == null) {
            customEmotionPackageDataCallback.postException("err_parameter", "service is null");
        } else {
            imgResIService.getEmotions(packageId, customEmotionPackageDataCallback);
        }
    }

    @Override
    public void removeCustomEmotions(List<Long> emotionIds, ApiEventListener<Long> apiEventListener) {
        // Defines no conversion step, unlike the other methods; the handler is typed to Long, the
        // same type the listener expects.
        RPCRequestHandler<Long> rPCRequestHandler = new RPCRequestHandler<Long>(apiEventListener) {};
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        // Null list, empty list and missing service share one failure path, e.g. an empty list
        // gives dispatchException with err_parameter and no RPC. This method uses
        // dispatchException, while the others report through postException.
        if (emotionIds == null || emotionIds.size() <= 0 || imgResIService == null) {
            rPCRequestHandler.dispatchException("err_parameter", "param is invalid");
        } else {
            imgResIService.removeCustomEmotions(emotionIds, rPCRequestHandler);
        }
    }

    @Override
    public void addEmotion(String name, String mediaId, ApiEventListener<CustomEmotionAddResultObject> apiEventListener) {
        RPCRequsetHandlerExt<CustomEmotionAddResultModel, CustomEmotionAddResultObject> customEmotionAddDataCallback = new RPCRequsetHandlerExt(apiEventListener) {
            public CustomEmotionAddResultObject convert(CustomEmotionAddResultModel customemotionaddresultmodel) {
                return CustomEmotionAddResultObject.fromIdl(customemotionaddresultmodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((CustomEmotionAddResultModel) o);
            }
        };
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        // Only mediaId is checked, so a null or empty name goes to the service as given.
        if (TextUtils.isEmpty(mediaId) || imgResIService == null) {
            customEmotionAddDataCallback.postException("err_parameter", "param is invalid");
        } else {
            imgResIService.addEmotion(name, mediaId, customEmotionAddDataCallback);
        }
    }

    @Override
    public void addLoginAuthEmotion(String name, String mediaId, String authCode, ApiEventListener<CustomEmotionAddResultObject> apiEventListener) {
        // Same handler shape as addEmotion; only the service method and the extra authCode differ.
        RPCRequsetHandlerExt<CustomEmotionAddResultModel, CustomEmotionAddResultObject> customEmotionAddDataCallback = new RPCRequsetHandlerExt(apiEventListener) {
            public CustomEmotionAddResultObject convert(CustomEmotionAddResultModel customemotionaddresultmodel) {
                return CustomEmotionAddResultObject.fromIdl(customemotionaddresultmodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((CustomEmotionAddResultModel) o);
            }
        };
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        // authCode is not checked; only an empty mediaId or a null service stops the call.
        if (TextUtils.isEmpty(mediaId) || imgResIService == null) {
            customEmotionAddDataCallback.postException("err_parameter", "param is invalid");
        } else {
            imgResIService.addLoginAuthEmotion(name, mediaId, authCode, customEmotionAddDataCallback);
        }
    }

    @Override
    public void addImAuthEmotion(String name, String mediaId, String authCode, String authSource, ApiEventListener<CustomEmotionAddResultObject> apiEventListener) {
        RPCRequsetHandlerExt<CustomEmotionAddResultModel, CustomEmotionAddResultObject> customEmotionAddDataCallback = new RPCRequsetHandlerExt(apiEventListener) {
            public CustomEmotionAddResultObject convert(CustomEmotionAddResultModel customemotionaddresultmodel) {
                return CustomEmotionAddResultObject.fromIdl(customemotionaddresultmodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((CustomEmotionAddResultModel) o);
            }
        };
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        if (TextUtils.isEmpty(mediaId) || imgResIService == null) {
            customEmotionAddDataCallback.postException("err_parameter", "param is invalid");
        } else {
            // authCode and authSource are sent unchecked, in the order the service method declares
            // them.
            imgResIService.addImAuthEmotion(name, mediaId, authCode, authSource, customEmotionAddDataCallback);
        }
    }

    @Override
    public void getLikeEmotions(long version, ApiEventListener<LikeEmotionResultObject> apiEventListener) {
        RPCRequsetHandlerExt<LikeEmotionResultModel, LikeEmotionResultObject> likeEmotionDataCallback = new RPCRequsetHandlerExt(apiEventListener) {
            public LikeEmotionResultObject convert(LikeEmotionResultModel likeemotionresultmodel) {
                return LikeEmotionResultObject.fromIdl(likeemotionresultmodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((LikeEmotionResultModel) o);
            }
        };
        ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
        // Only the service lookup is checked; any version, including zero or a negative value, is
        // sent.
        if (imgResIService == null) {
            likeEmotionDataCallback.postException("err_parameter", "param is invalid");
        } else {
            imgResIService.getLikeEmotions(version, likeEmotionDataCallback);
        }
    }

    @Override
    public void getHotDynamicEmotions2(ApiEventListener<List<DynamicEmotionObject>> apiEventListener) {
        // With a null listener nothing happens: no handler is built and no request is sent.
        if (apiEventListener != null) {
            RPCRequsetHandlerExt rPCRequsetHandlerExt = new RPCRequsetHandlerExt(apiEventListener) {
                // Never returns null: a null or empty model list yields an empty ArrayList, and
                // models map one to one in order, e.g. three models give three objects.
                public List<DynamicEmotionObject> convert(List<DynamicEmotionModel> list) {
                    List<DynamicEmotionObject> arrayList = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (DynamicEmotionModel fromIDL : list) {
                            arrayList.add(DynamicEmotionObject.fromIDL(fromIDL));
                        }
                    }
                    return arrayList;
                }

                @Override
                public Object convertDo(Object o) {
                    return convert((List) o);
                }
            };
            ServiceFactory.get(ImgResIService.class).getHotDynamicEmotions(rPCRequsetHandlerExt);
        }
    }

    @Override
    public void searchDynamicEmotions2(String keyword, ApiEventListener<List<DynamicEmotionObject>> apiEventListener) {
        if (apiEventListener != null) {
            // Empty keyword short-circuits with null data rather than the empty list that convert
            // would produce, and no request is sent.
            if (TextUtils.isEmpty(keyword)) {
                apiEventListener.onDataReceived(null);
                return;
            }
            RPCRequsetHandlerExt rPCRequsetHandlerExt = new RPCRequsetHandlerExt(apiEventListener) {
                // Same mapping as in getHotDynamicEmotions2: one object per model, and an empty
                // list for null or empty input.
                public List<DynamicEmotionObject> convert(List<DynamicEmotionModel> list) {
                    List<DynamicEmotionObject> arrayList = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (DynamicEmotionModel fromIDL : list) {
                            arrayList.add(DynamicEmotionObject.fromIDL(fromIDL));
                        }
                    }
                    return arrayList;
                }

                @Override
                public Object convertDo(Object o) {
                    return convert((List) o);
                }
            };
            ServiceFactory.get(ImgResIService.class).searchDynamicEmotions(keyword, rPCRequsetHandlerExt);
        }
    }

    @Override
    public void getDynamicEmotionById(String emotionId, ApiEventListener<DynamicEmotionObject> apiEventListener) {
        // A null listener makes the whole call a no-op.
        if (apiEventListener != null) {
            RPCRequsetHandlerExt<DynamicEmotionModel, DynamicEmotionObject> rPCRequsetHandlerExt = new RPCRequsetHandlerExt(apiEventListener) {
                public DynamicEmotionObject convert(DynamicEmotionModel dynamicEmotionModel) {
                    return DynamicEmotionObject.fromIDL(dynamicEmotionModel);
                }

                @Override
                public Object convertDo(Object o) {
                    return convert((DynamicEmotionModel) o);
                }
            };
            ImgResIService imgResIService = ServiceFactory.get(ImgResIService.class);
            // An empty emotionId goes to postException with err_parameter before the service is
            // used.
            if (TextUtils.isEmpty(emotionId)) {
                rPCRequsetHandlerExt.postException("err_parameter", "param is invalid");
            } else {
                imgResIService.getDynamicEmotionById(emotionId, rPCRequsetHandlerExt);
            }
        }
    }

    @Override
    public void reportEmotion2(ReportEmotionRequestModel reportEmotionRequestModel, ApiEventListener<Void> apiEventListener) {
        if (apiEventListener != null) {
            // A null request is treated as success with null data; nothing reaches the service.
            if (reportEmotionRequestModel == null) {
                apiEventListener.onDataReceived(null);
            } else {
                ServiceFactory.get(ImgResIService.class).reportEmotion(reportEmotionRequestModel, new RPCRequsetHandlerExt(apiEventListener) {
                    // Identity conversion: the Void result is handed on unchanged.
                    public Void convert(Void result) {
                        return result;
                    }

                    @Override
                    public Object convertDo(Object o) {
                        return convert((Void) o);
                    }
                });
            }
        }
    }

    @Override
    public void getCelebrateList(long version, ApiEventListener<CelebrateListObject> apiEventListener) {
        // A negative version fails at once. The listener, if present, gets onException with code 0
        // and the localized unknown_error text, and an im trace records the version: -1 gives the
        // concatenated message getCelebrateListModel error: errorCode-1.
        if (version < 0) {
            if (apiEventListener != null) {
                apiEventListener.onException("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            }
            // The trace is written even when the listener is null.
            TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"getCelebrateListModel error: errorCode", String.valueOf(version)}));
            return;
        }
        // Only non-negative versions reach here; the listener is handed to the handler as is, even
        // if null.
        ServiceFactory.get(ImgResIService.class).getCelebrateListModel(version, new RPCRequsetHandlerExt(apiEventListener) {
            public CelebrateListObject convert(CelebrateListModel celebrateListModel) {
                return CelebrateListObject.fromIdl(celebrateListModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((CelebrateListModel) o);
            }
        });
    }

    @Override
    public void getEmotionByVersions2(EmotionVersionObject emotionVersionObject, ApiEventListener<EmotionResultObject> apiEventListener) {
        // The caller's object is converted before any request; when toIdl yields null, the call
        // ends through the same unknown_error and trace path as getCelebrateList.
        EmotionVersionModel idl = EmotionVersionObject.toIdl(emotionVersionObject);
        if (idl == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            }
            TraceUtils.logTraceError("im", null, StringUtils.concat(new String[]{"[ImgResAPIImpl] getEmotionByVersions error: toIdl is null"}));
            return;
        }
        ServiceFactory.get(ImgResIService.class).getEmotionByVersions(idl, new RPCRequsetHandlerExt(apiEventListener) {
            public EmotionResultObject convert(EmotionResultModel emotionResultModel) {
                return EmotionResultObject.fromIdl(emotionResultModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((EmotionResultModel) o);
            }
        });
    }

    /**
     * No argument checks: topicId, cursor and count go straight to the service.
     */
    @Override
    public void getTopicEmotions2(long topicId, long cursor, int count, ApiEventListener<TopicDataObject> apiEventListener) {
        ServiceFactory.get(ImgResIService.class).getTopicEmotions(topicId, cursor, count, new RPCRequsetHandlerExt(apiEventListener) {
            public TopicDataObject convert(TopicDataModel topicDataModel) {
                return TopicDataObject.fromIdl(topicDataModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((TopicDataModel) o);
            }
        });
    }

    @Override
    public void getTopicEmotionDetail2(long topicId, long emotionId, ApiEventListener<TopicEmotionObject> apiEventListener) {
        // topicId and emotionId are sent as given; the result is mapped with
        // TopicEmotionObject.fromIdl.
        ServiceFactory.get(ImgResIService.class).getTopicEmotionDetail(topicId, emotionId, new RPCRequsetHandlerExt(apiEventListener) {
            public TopicEmotionObject convert(TopicEmotionModel topicemotionmodel) {
                return TopicEmotionObject.fromIdl(topicemotionmodel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((TopicEmotionModel) o);
            }
        });
    }

    @Override
    public void searchDynamicEmotionsWithCursor2(long scene, String keyword, long cursor, long size, ApiEventListener<DynamicEmotionSearchObject> apiEventListener) {
        // Unlike searchDynamicEmotions2, keyword is not checked for empty here; scene, cursor and
        // size pass through unchanged.
        ServiceFactory.get(ImgResIService.class).searchDynamicEmotionsWithCursor(scene, keyword, cursor, size, new RPCRequsetHandlerExt(apiEventListener) {
            public DynamicEmotionSearchObject convert(DynamicEmotionSearchModel dynamicEmotionSearchModel) {
                return DynamicEmotionSearchObject.fromIdl(dynamicEmotionSearchModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((DynamicEmotionSearchModel) o);
            }
        });
    }

    @Override
    public void getEmotionIcon2(ApiEventListener<EmotionIconResultObject> apiEventListener) {
        // Takes no request arguments; the handler is the only thing sent.
        ServiceFactory.get(ImgResIService.class).getEmotionIcon(new RPCRequsetHandlerExt(apiEventListener) {
            public EmotionIconResultObject convert(EmotionIconResultModel emotionIconResultModel) {
                return EmotionIconResultObject.fromIdl(emotionIconResultModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((EmotionIconResultModel) o);
            }
        });
    }

    @Override
    public void getRecommendEmotionByVersion2(long version, ApiEventListener<RecommendEmotionObject> apiEventListener) {
        // Version is sent without the negative check that getCelebrateList applies.
        ServiceFactory.get(ImgResIService.class).getRecommendEmotionByVersion(version, new RPCRequsetHandlerExt(apiEventListener) {
            public RecommendEmotionObject convert(RecommendEmotionModel recommendEmotionModel) {
                return RecommendEmotionObject.fromIdl(recommendEmotionModel);
            }

            @Override
            public Object convertDo(Object o) {
                return convert((RecommendEmotionModel) o);
            }
        });
    }
}
