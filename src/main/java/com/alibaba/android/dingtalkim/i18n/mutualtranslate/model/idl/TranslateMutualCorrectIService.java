package com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl;

import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's service of translation corrections. */
public interface TranslateMutualCorrectIService {

    void makeCorrectionRequest(CorrectionRequestModel request, RequestHandler<Void> handler);

    void makeCorrection(CorrectionModel correction, RequestHandler<Void> handler);

    void getCorrectionPreview(String conversationId, Long msgId, RequestHandler<CorrectionPreviewModel> handler);

    /** Up to pageSize corrections after correctionId (0 for the first page). */
    void getCorrectionDetails(String conversationId, Long msgId, Long correctionId, Long pageSize,
            RequestHandler<List<CorrectionModel>> handler);
}
