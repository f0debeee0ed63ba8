package com.alibaba.dingtalk.oabase;

import android.content.Context;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OALoadModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The work-bench (OA) module as the other modules reach it: the micro apps of an organization and
 * the work bench that was open last. The app registers its implementation with InterfaceFactory;
 * without it lookups find nothing.
 */
public class OAInterface extends BaseInterface {

    public OAInterface() {
    }

    protected OAInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public static OAInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().getInterface(OAInterface.class);
    }

    /**
     * The organization's micro apps as last loaded, or null when none are known.
     */
    public OrgMicroAPPObject fetchOAData(long orgId) {
        return null;
    }

    /**
     * The organization's micro apps of the given agent ids, in the order of the ids.
     */
    public List<MicroAPPObject> getMicroAppByAgents(long orgId, List<Long> agents) {
        return new ArrayList<>();
    }

    /**
     * The work bench that the user had open last, or null.
     */
    public OALoadModel getLastOALoadModel(Context context) {
        return null;
    }
}
