package com.zenraria.emmsdk.base.db.dao;

import android.content.Context;

/** Creates the DAOs of the agent's policy database. */
public final class DaoFactory {

    private DaoFactory() {
    }

    public static AppStraDAOImpl getAppStraDAOImpl(Context context) {
        return new AppStraDAOImpl(context);
    }

    public static AppStraInfoDAOImpl getAppStraInfoDAOImpl(Context context) {
        return new AppStraInfoDAOImpl(context);
    }

    public static ProcessStrategyDAOImpl getProcessStrategyDAOImpl(Context context) {
        return new ProcessStrategyDAOImpl(context);
    }

    public static PushAppliInfoDAOImpl getPushAppliInfoDAOImpl(Context context) {
        return new PushAppliInfoDAOImpl(context);
    }

    public static PushAppliInfoTipDAOImpl getPushAppliInfoTipDAOImpl(Context context) {
        return new PushAppliInfoTipDAOImpl(context);
    }

    public static SensitiveWordsDAOImpl getSensitiveWordsDAOImpl(Context context) {
        return new SensitiveWordsDAOImpl(context);
    }

    public static UrlListDAOImpl getUrlListDAOImpl(Context context) {
        return new UrlListDAOImpl(context);
    }

    public static ViolationDAOImpl getViolationDAOImpl(Context context) {
        return new ViolationDAOImpl(context);
    }
}
