/*
 * Describes syncing the entries under one path of a space as a parcelable command that builds a
 * SyncDentryTask. Its id depends only on the account, space and path, so repeating the same
 * request yields the same id.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.SyncDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class SyncDentryCommand extends AbstractTaskCommand {

    private static final String TAG = SyncDentryCommand.class.getSimpleName();
    private String spaceId;
    private String path;

    public SyncDentryCommand(String accountName, String spaceId, String path) {
        super(accountName);
        this.spaceId = spaceId;
        this.path = path;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new SyncDentryTask(mAccountName, spaceId, path);
    }

    @Override
    public String genBizUUID(Context context) {
        // Account "a", spaceId "s" and path "/p" give "SyncDentryCommand:a:syncdentry:s:/p", and a
        // null value appears as "null".
        StringBuilder bizId = new StringBuilder(TAG);
        bizId.append(":").append(mAccountName).append(":")
                .append("syncdentry").append(":").append(spaceId).append(":").append(path);
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's state goes first, then spaceId before path, and the Parcel constructor
        // reads in the same order.
        writeToParcelParent(dest, flags);
        dest.writeString(spaceId);
        dest.writeString(path);
    }

    public SyncDentryCommand(Parcel in) {
        buildFromParcel(in);
        spaceId = in.readString();
        path = in.readString();
    }

    public static final Parcelable.Creator<SyncDentryCommand> CREATOR = new Parcelable.Creator<SyncDentryCommand>() {
        public SyncDentryCommand createFromParcel(Parcel source) {
            return new SyncDentryCommand(source);
        }

        public SyncDentryCommand[] newArray(int size) {
            return new SyncDentryCommand[size];
        }
    };
}
