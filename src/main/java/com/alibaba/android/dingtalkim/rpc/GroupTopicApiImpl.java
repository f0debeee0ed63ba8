/*
 * Implements the group topic API by turning caller objects into IDL requests and sending them
 * through services obtained from ServiceFactory. Each IDL response is converted back and handed to
 * the caller's ApiEventListener. For emotion reply and recall, IMGrayUtil flags read at call time
 * choose between two paths. The optimized path calls the V2 methods and updates local emotion
 * state before it notifies the caller. The plain path passes the caller's listener straight to the
 * RPC handler. Emotion reply also records the reply in EmotionCacheHelper before the request is
 * sent.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.plusonescene.model.RepeatMsgRequest;
import com.alibaba.android.dingtalkim.plusonescene.model.RepeatMsgResponse;
import com.alibaba.android.dingtalkim.plusonescene.object.RepeatMsgResponseObject;
import com.alibaba.android.dingtalkim.topic.helper.EmotionCacheHelper;
import com.alibaba.android.dingtalkim.topic.helper.LocalEmotionHelper;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionList;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionRecallResponse;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyRequest;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionReplyResponse;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyList;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionRecallObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicEmotionReplyObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicQueryObject;
import com.alibaba.android.dingtalkim.topic.object.GroupTopicReplyQueryObject;
import com.alibaba.android.dingtalkim.topic.object.TopicEmotionRecallResponseObject;
import com.alibaba.android.dingtalkim.topic.object.TopicEmotionReplyResponseObject;
import com.alibaba.android.dingtalkim.topic.service.GroupConvTopicOptService;
import com.alibaba.android.dingtalkim.topic.service.GroupConvTopicService;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.base.RPCRequestFilter;
import com.selrovel.idl.client.ServiceFactory;

/**
 * GroupTopicApi的默认实现
 */
public class GroupTopicApiImpl implements GroupTopicApi {

    /**
     * Chooses the service for the V2 emotion calls: the GroupConvTopicOptService binding when the
     * gray-utils flag is on, otherwise GroupConvTopicService. The flag is read on every call, so a
     * change takes effect on the next request.
     */
    private GroupConvTopicService getTopicService() {
        if (IMGrayUtil.isGrayUtilsEnabled()) {
            return ServiceFactory.get(GroupConvTopicOptService.class);
        } else {
            return ServiceFactory.get(GroupConvTopicService.class);
        }
    }

    @Override
    public void sendEmotionReply(final GroupTopicEmotionReplyObject replyObject, final ApiEventListener<Void> listener) {
        // A null listener ends the call before any conversion, cache update or request, so nothing
        // is sent and nothing is reported.
        if(listener == null) {
            return;
        }
        final GroupConvTopicEmotionReplyRequest replyRequest = GroupTopicEmotionReplyObject.toIdl(replyObject);
        // When toIdl yields null, a parameter error goes to the listener, and the emotion cache
        // has not yet been touched.
        if(replyRequest == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }
        // Registers the reply in the emotion cache before the request goes out, on both paths
        // below. Only the optimized path later calls onEmotionReplyFail on error.
        EmotionCacheHelper.getInstance().onEmotionReply(replyObject);
        if (IMGrayUtil.isEmotionReplyOptEnabled()) {
            // Wraps the caller's listener so the V2 response can update local state first. The
            // caller still receives only null, matching its Void type.
            ApiEventListener<TopicEmotionReplyResponseObject> innerListener = new ApiEventListener<TopicEmotionReplyResponseObject>() {
                @Override
                public void onDataReceived(TopicEmotionReplyResponseObject versionObject) {
                    IMTraceUtils.trace("EmotionReply", "GroupTopicApiImpl.sendEmotionReply.onDataReceived:mid=", replyObject.mSourceMessageId, ",version=",
                            (versionObject == null)? null : versionObject.getVersion());
                    // The reply is saved locally even when versionObject is null; only the version
                    // update below needs a non-null value.
                    LocalEmotionHelper.INSTANCE.saveReply(replyObject, versionObject);
                    
                    if(versionObject != null){
                        // 表态成功后回调版本号，更新版本号
                        EmotionCacheHelper.getInstance().onEmotionVersionUpdate(replyObject.mSourceMessageId, versionObject.getVersion());
                    }
                    // The caller's success callback runs only after the local save and any version
                    // update have been made.
                    listener.onDataReceived(null);
                }

                @Override
                public void onException(String code, String reason) {
                    IMTraceUtils.trace("EmotionReply", "GroupTopicApiImpl.sendEmotionReply.onException:", code);
                    // Reports the failed reply to the cache first, then passes the original code
                    // and reason on unchanged.
                    EmotionCacheHelper.getInstance().onEmotionReplyFail(replyObject);
                    listener.onException(code, reason);
                }

                @Override
                public void onProgress(Object progress, int progressValue) {
                    listener.onProgress(progress, progressValue);
                }
            };
            GroupConvTopicService convTopicService = getTopicService();
            // convertDo turns the IDL response into the object that innerListener receives, and
            // innerListener then performs the steps above.
            RPCRequsetHandlerExt<GroupConvTopicEmotionReplyResponse,TopicEmotionReplyResponseObject> requsetHandlerExt = new RPCRequsetHandlerExt<GroupConvTopicEmotionReplyResponse,TopicEmotionReplyResponseObject>(innerListener) {
                @Override
                public TopicEmotionReplyResponseObject convertDo(GroupConvTopicEmotionReplyResponse groupConvTopicEmotionReplyResponse) {
                    return TopicEmotionReplyResponseObject.companion.fromIdl(groupConvTopicEmotionReplyResponse);
                }
            };
            // Only when the fail-notice flag is on does the request get a filter, with a timeout
            // of 1000 * 60 = 60,000 ms; otherwise no filter is added.
            if (IMGrayUtil.isEmotionReplyFailNoticeEnabled()) {
                RPCRequestFilter filter = new RPCRequestFilter();
                filter.setTimeout(1000 * 60L); //表态超时时间为1分钟
                requsetHandlerExt.addBeforeFiler(filter);
            }
            convTopicService.emotionReplyV2(replyRequest, requsetHandlerExt);
        } else {
            // Plain path: it uses GroupConvTopicService directly rather than getTopicService, and
            // it hands the caller's listener straight to the handler, whose convertDo yields null
            // for the Void result.
            ServiceFactory.get(GroupConvTopicService.class).emotionReply(replyRequest, new RPCRequsetHandlerExt<Void,Void>(listener) {
                @Override
                public Void convertDo(Void unused) {
                    return null;
                }
            });
        }
    }

    @Override
    public void recallEmotion(final GroupTopicEmotionRecallObject recallObject, final ApiEventListener<Void> listener) {
        // Same null-listener rule as sendEmotionReply: return at once with no request and no
        // callback.
        if(listener == null) {
            return;
        }
        final GroupConvTopicEmotionRecallRequest recallRequest = GroupTopicEmotionRecallObject.toIdl(recallObject);
        if(recallRequest == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }
        
        // Recall touches no EmotionCacheHelper state; on the optimized path only the local recall
        // record is saved before the caller is notified.
        if (IMGrayUtil.isEmotionReplyOptEnabled()) {
            ApiEventListener<TopicEmotionRecallResponseObject> innerListener = new ApiEventListener<TopicEmotionRecallResponseObject>() {
                @Override
                public void onDataReceived(TopicEmotionRecallResponseObject recallResponseObject) {
                    // The converted response is passed to saveRecall as received, before the
                    // caller gets its null success value.
                    LocalEmotionHelper.INSTANCE.saveRecall(recallObject, recallResponseObject);
                    listener.onDataReceived(null);
                }

                @Override
                public void onException(String code, String reason) {
                    listener.onException(code, reason);
                }

                @Override
                public void onProgress(Object progress, int progressValue) {
                    listener.onProgress(progress, progressValue);
                }
            };

            // Goes through getTopicService, so the gray-utils flag decides which binding serves
            // the V2 recall.
            getTopicService().emotionRecallV2(recallRequest, new RPCRequsetHandlerExt<GroupConvTopicEmotionRecallResponse,TopicEmotionRecallResponseObject>(innerListener) {
                @Override
                public TopicEmotionRecallResponseObject convertDo(GroupConvTopicEmotionRecallResponse groupConvTopicEmotionRecallResponse) {
                    return TopicEmotionRecallResponseObject.companion.fromIdl(groupConvTopicEmotionRecallResponse);
                }
            });
        }
        else {
            // The plain recall path always uses GroupConvTopicService and forwards the caller's
            // listener unchanged.
            ServiceFactory.get(GroupConvTopicService.class).emotionRecall(recallRequest, new RPCRequsetHandlerExt<Void, Void>(listener) {
                @Override
                public Void convertDo(Void unused) {
                    return null;
                }
            });
        }
    }

    @Override
    public void queryTopicEmotions(final GroupTopicEmotionQueryObject queryObject, final ApiEventListener<GroupConvTopicEmotionList> listener) {
        if(listener == null) {
            return;
        }
        // Unlike the emotion calls, the query object itself is checked for null, and the converted
        // request is not checked.
        if(queryObject == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }
        // The conversion is the identity, because the service already produces
        // GroupConvTopicEmotionList, the type the caller expects.
        ServiceFactory.get(GroupConvTopicService.class).getTopicEmotions(GroupTopicEmotionQueryObject.toIdl(queryObject), new RPCRequsetHandlerExt<GroupConvTopicEmotionList,GroupConvTopicEmotionList>(listener) {
            @Override
            public GroupConvTopicEmotionList convertDo(GroupConvTopicEmotionList list) {
                return list;
            }
        });
    }

    @Override
    public void queryTopic(final GroupTopicQueryObject queryObject, final ApiEventListener<GroupConvTopicModel> listener) {
        if(listener == null) {
            return;
        }
        if(queryObject == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }
        // Same pattern as queryTopicEmotions: the GroupConvTopicModel from the service is passed
        // through as is.
        ServiceFactory.get(GroupConvTopicService.class).getTopic(GroupTopicQueryObject.toIdl(queryObject), new RPCRequsetHandlerExt<GroupConvTopicModel,GroupConvTopicModel>(listener) {
            @Override
            public GroupConvTopicModel convertDo(GroupConvTopicModel model) {
                return model;
            }
        });
    }

    @Override
    public void queryTopicReplies(final GroupTopicReplyQueryObject queryObject, final ApiEventListener<GroupConvTopicReplyList> listener) {
        if(listener == null) {
            return;
        }
        if(queryObject == null) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }
        // The service method is named getTopicReplys; its GroupConvTopicReplyList result reaches
        // the caller unchanged.
        ServiceFactory.get(GroupConvTopicService.class).getTopicReplys(GroupTopicReplyQueryObject.toIdl(queryObject), new RPCRequsetHandlerExt<GroupConvTopicReplyList,GroupConvTopicReplyList>(listener) {
            @Override
            public GroupConvTopicReplyList convertDo(GroupConvTopicReplyList list) {
                return list;
            }
        });
    }

    @Override
    public void repeatMessage(long msgId, int count, ApiEventListener<RepeatMsgResponseObject> listener) {
        // The request is built straight from primitive arguments, so there is no parameter-error
        // path; count is stored in the times field.
        RepeatMsgRequest request = new RepeatMsgRequest();
        request.msgId = msgId;
        request.times = count;

        ServiceFactory.get(GroupConvTopicService.class).repeat(request, new RPCRequsetHandlerExt<RepeatMsgResponse, RepeatMsgResponseObject>(listener) {
            @Override
            public RepeatMsgResponseObject convertDo(RepeatMsgResponse repeatMsgResponse) {
                // Converted with the static RepeatMsgResponseObject.fromIdl, not through a
                // companion as the emotion response objects are.
                return RepeatMsgResponseObject.fromIdl(repeatMsgResponse);
            }
        });
    }
}
