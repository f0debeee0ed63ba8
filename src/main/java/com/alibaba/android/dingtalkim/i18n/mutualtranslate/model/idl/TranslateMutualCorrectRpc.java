package com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.selrovel.idl.client.ServiceFactory;

import java.util.List;

/** Calls of TranslateMutualCorrectIService whose results reach an ApiEventListener. */
public final class TranslateMutualCorrectRpc {

    private TranslateMutualCorrectRpc() {
    }

    private static TranslateMutualCorrectIService service() {
        return ServiceFactory.get(TranslateMutualCorrectIService.class);
    }

    private static <T> RPCRequsetHandlerExt<T, T> handler(ApiEventListener<T> listener) {
        return new RPCRequsetHandlerExt<T, T>(listener) {
            @Override
            public T convertDo(T result) {
                return result;
            }
        };
    }

    public static void makeCorrectionRequest(CorrectionRequestModel request, ApiEventListener<Void> listener) {
        service().makeCorrectionRequest(request, handler(listener));
    }

    public static void makeCorrection(CorrectionModel correction, ApiEventListener<Void> listener) {
        service().makeCorrection(correction, handler(listener));
    }

    public static void getCorrectionPreview(String conversationId, long msgId, ApiEventListener<CorrectionPreviewModel> listener) {
        service().getCorrectionPreview(conversationId, msgId, handler(listener));
    }

    public static void getCorrectionDetails(String conversationId, long msgId, long correctionId, long pageSize,
            ApiEventListener<List<CorrectionModel>> listener) {
        service().getCorrectionDetails(conversationId, msgId, correctionId, pageSize, handler(listener));
    }
}
