/*
 * Lazily created singleton bundle that gives the framework this module's single ORM database
 * configuration and supplies no account listener.
 */
package com.alibaba.alimei.cspace;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.framework.FrameworkBundle;
import com.alibaba.alimei.framework.account.AccountListener;
import com.alibaba.alimei.orm.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * CSpaces bundle
 */
public class CSpaceBundle extends FrameworkBundle {

    private static CSpaceBundle mInstance;

    /**
     * Filled once in the private constructor; the same list instance is returned on every call.
     */
    private final ArrayList<Configuration> mConfigurations = new ArrayList<Configuration>(1);

    private CSpaceBundle() {
        mConfigurations.add(CSpaceConfigure.mConfiguration);
    }

    public static CSpaceBundle getInstance() {
        if (mInstance == null) {
            mInstance = new CSpaceBundle();
        }
        return mInstance;
    }

    @Override
    public List<Configuration> getDBConfiguration() {
        return mConfigurations;
    }

    @Override
    public AccountListener getAccountListener() {
        return null;
    }

}
