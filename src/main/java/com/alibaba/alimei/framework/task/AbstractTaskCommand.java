package com.alibaba.alimei.framework.task;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request for background work of one account, kept as a Parcelable so that it can be queued and
 * handed between processes: it builds the task that does the work, and names itself with a
 * business id so that the same request is not queued twice. Subclasses write their own fields
 * after {@link #writeToParcelParent} and read them back after {@link #buildFromParcel}.
 */
public abstract class AbstractTaskCommand implements Parcelable {

    protected String mAccountName;

    protected AbstractTaskCommand() {
    }

    protected AbstractTaskCommand(String accountName) {
        mAccountName = accountName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    /** The task that does this command's work. */
    public abstract AbsTask buildCommandTask(Context context);

    /** Equal for two commands that ask for the same work. */
    public abstract String genBizUUID(Context context);

    @Override
    public int describeContents() {
        return 0;
    }

    protected void writeToParcelParent(Parcel dest, int flags) {
        dest.writeString(mAccountName);
    }

    protected void buildFromParcel(Parcel source) {
        mAccountName = source.readString();
    }

    protected static int getIntValue(boolean value) {
        return value ? 1 : 0;
    }

    protected static boolean getBooleanValue(int value) {
        return value != 0;
    }
}
