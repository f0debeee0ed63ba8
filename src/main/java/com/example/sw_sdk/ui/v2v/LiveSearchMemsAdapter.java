package com.example.sw_sdk.ui.v2v;

import android.content.Context;

import com.example.sw_sdk.bean.MemberBean;

import java.util.List;
import java.util.Map;

/**
 * The live-member rows for the members whose names match a search; the dialog refills the uid
 * list in place and notifies.
 */
public class LiveSearchMemsAdapter extends LiveMemsAdapter {

    public LiveSearchMemsAdapter(Context context, List<Integer> userList, List<MemberBean> selectUsers, Map<Integer, MemberBean> memberBeanMap) {
        super(context, userList, selectUsers, memberBeanMap);
    }
}
