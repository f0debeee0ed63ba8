/*
 * Implements ChatContextApi by forwarding every call to the ChatContextIService obtained from
 * ServiceFactory. Each call passes an RPCRequsetHandlerExt that wraps the caller's listener, and
 * its convertDo override shapes the raw service result. The two query methods turn a Map of name
 * to ChatContextResponseModel into a collection of ChatContextObject, both with the same
 * conversion logic. The four write methods pass a Void result through unchanged. No state is kept
 * between calls, and a new service lookup and handler are made on every invocation.
 */
package com.alibaba.android.dingtalkim.chatcontext;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextIService;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextRequestModel;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextResponseModel;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatContextApiImpl implements ChatContextApi {

    /**
     * cid is final because the anonymous handler captures it, so that every converted object is
     * stamped with the requesting conversation.
     */
    @Override
    public void getChatContextByTypes2(final String cid, List<ChatContextRequestModel> requestModels, ApiEventListener<Collection<ChatContextObject>> listener) {
        ServiceFactory.get(ChatContextIService.class).getChatContextByTypes(
                cid,
                requestModels,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        // The cast is unchecked and assumes the service delivers a map from
                        // context name to response model.
                        return toChatContextObjects((Map<String, ChatContextResponseModel>) result);
                    }

                    // Converts each map entry with ChatContextObject.fromIdl, using cid and the
                    // entry key as the name. For example, a three-entry map in which one entry
                    // yields null from fromIdl produces a two-element list.
                    public Collection<ChatContextObject> toChatContextObjects(Map<String, ChatContextResponseModel> nameResponseMap) {
                        // A null or empty map gives the shared immutable Collections.emptyList(),
                        // so callers must not add to the returned collection.
                        if ( nameResponseMap != null && nameResponseMap.size() > 0) {
                            Collection<ChatContextObject> list = new ArrayList<>();
                            Iterator<Map.Entry<String, ChatContextResponseModel>> iterator = nameResponseMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, ChatContextResponseModel> next = iterator.next();
                                ChatContextResponseModel responseModel = next.getValue();
                                ChatContextObject object = ChatContextObject.fromIdl(cid, next.getKey(), responseModel);
                                // fromIdl may return null for an entry, and those entries are
                                // skipped rather than added.
                                if (object != null) {
                                    list.add(object);
                                }
                            }
                            // The ArrayList follows the map's iteration order, so the order
                            // depends on the map type the service returns.
                            return list;
                        } else {
                            return Collections.emptyList();
                        }
                    }
                }
        );
    }

    /**
     * Same request and conversion as getChatContextByTypes2, but it calls the service's global
     * variant. The converted objects still carry the cid passed here.
     */
    @Override
    public void getGlobalChatContextByTypes2(String cid,
                                             List<ChatContextRequestModel> requestModels,
                                             ApiEventListener<Collection<ChatContextObject>> listener) {

        ServiceFactory.get(ChatContextIService.class).getGlobalChatContextByTypes(
                cid,
                requestModels,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        return toChatContextObjects((Map<String, ChatContextResponseModel>) result);
                    }

                    // Duplicate of the conversion in getChatContextByTypes2, so a change to one
                    // must be copied to the other.
                    public Collection<ChatContextObject> toChatContextObjects(Map<String, ChatContextResponseModel> nameResponseMap) {
                        if ( nameResponseMap != null && nameResponseMap.size() > 0) {
                            Collection<ChatContextObject> list = new ArrayList<>();
                            Iterator<Map.Entry<String, ChatContextResponseModel>> iterator = nameResponseMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, ChatContextResponseModel> next = iterator.next();
                                ChatContextResponseModel responseModel = next.getValue();
                                ChatContextObject object = ChatContextObject.fromIdl(cid, next.getKey(), responseModel);
                                if (object != null) {
                                    list.add(object);
                                }
                            }
                            return list;
                        } else {
                            return Collections.emptyList();
                        }
                    }
                }
        );
    }

    /**
     * mapJson is forwarded as an opaque string. It is neither parsed nor checked here.
     */
    @Override
    public void modifyConvChatContext2(String cid, String mapJson, ApiEventListener<Void> listener) {
        ServiceFactory.get(ChatContextIService.class).modifyConvChatContext(
                cid,
                mapJson,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        // A Void reference can only hold null, so the listener's converted result
                        // on success is null. Any non-null result would throw ClassCastException
                        // at this cast.
                        return convertVoid((Void) result);
                    }

                    public Void convertVoid(Void result) {
                        return result;
                    }
                }
        );
    }

    /**
     * Forwards one request model to updateChatContextByType, with the same Void pass-through as
     * the other write methods.
     */
    @Override
    public void updateChatContext(String cid, ChatContextRequestModel model, ApiEventListener<Void> listener) {
        ServiceFactory.get(ChatContextIService.class).updateChatContextByType(
                cid,
                model,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        return convertVoid((Void) result);
                    }

                    public Void convertVoid(Void result) {
                        return result;
                    }
                }
        );
    }

    /**
     * Sends the message id to the service's putMsgTop call. Success carries no payload.
     */
    @Override
    public void putMsgTop2(String cid, long msgId, ApiEventListener<Void> listener) {
        ServiceFactory.get(ChatContextIService.class).putMsgTop(
                cid,
                msgId,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        return convertVoid((Void) result);
                    }

                    public Void convertVoid(Void result) {
                        return result;
                    }
                }
        );
    }

    /**
     * Counterpart of putMsgTop2, calling unTopMsg with the same cid and msgId shape.
     */
    @Override
    public void unTopMsg2(String cid, long msgId, ApiEventListener<Void> listener) {
        ServiceFactory.get(ChatContextIService.class).unTopMsg(
                cid,
                msgId,
                new RPCRequsetHandlerExt(listener) {
                    @Override
                    public Object convertDo(Object result) {
                        return convertVoid((Void) result);
                    }

                    public Void convertVoid(Void result) {
                        return result;
                    }
                }
        );
    }

}
