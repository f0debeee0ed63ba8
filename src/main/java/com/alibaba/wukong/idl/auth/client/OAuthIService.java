package com.alibaba.wukong.idl.auth.client;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's sign-in calls; each answer goes to the handler. */
public interface OAuthIService {

    void login(LoginModel model, RequestHandler<OAuthModel> handler);

    void loginWithToken(TokenLoginModel model, RequestHandler<OAuthModel> handler);

    void alogin(AdvancedLoginModel model, RequestHandler<OAuthModel> handler);

    void refreshToken(RefreshTokenModel model, RequestHandler<OAuthModel> handler);

    /** Signs the user out of their other devices of the kind. */
    void kick(int type, String userId, RequestHandler<Void> handler);
}
