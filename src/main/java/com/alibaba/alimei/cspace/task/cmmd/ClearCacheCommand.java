/*
 * Parcelable command that carries only the account name and builds a ClearCacheTask for it; the
 * parent helpers write and read that state.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.ClearCacheTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.Date;

public class ClearCacheCommand extends AbstractTaskCommand {

    private static final String TAG = "ClearCacheCommand";

    /**
     * Rebuilds a command through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ClearCacheCommand> CREATOR = new Parcelable.Creator<ClearCacheCommand>() {
        public ClearCacheCommand createFromParcel(Parcel source) {
            return new ClearCacheCommand(source);
        }

        public ClearCacheCommand[] newArray(int size) {
            return new ClearCacheCommand[size];
        }
    };

    public ClearCacheCommand(String accountName) {
        super(accountName);
    }


    @Override
    public AbsTask buildCommandTask(Context context) {
        return new ClearCacheTask(mAccountName);
    }

    @Override
    public String genBizUUID(Context context) {
        // Made from TAG and the current time in milliseconds, without the account name, so calls
        // made in different milliseconds give different ids.
        return TAG + new Date().getTime();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
    }

    /**
     * Reads only the parent state, matching writeToParcel.
     */
    public ClearCacheCommand(Parcel source) {
        buildFromParcel(source);
    }
}
