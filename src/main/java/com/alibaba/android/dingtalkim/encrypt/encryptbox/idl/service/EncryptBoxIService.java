package com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.service;

import com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model.EncryptBoxStatusModel;
import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's encryption box status of the current user's organizations. */
public interface EncryptBoxIService {

    void listStatus(RequestHandler<List<EncryptBoxStatusModel>> handler);
}
