/*
 * Client interface for the audit report call of the DD app, which answers asynchronously through a
 * RequestHandler of AuditResponseModel.
 */
package com.alibaba.wukong.audit;

import com.selrovel.idl.AppName;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

@AppName("DD")
public interface AuditIService extends SClient {

    void reportAudit(AuditRequestModel model, RequestHandler<AuditResponseModel> callback);

}
