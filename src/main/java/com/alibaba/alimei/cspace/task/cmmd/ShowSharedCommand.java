/*
 * Describes listing shared files for one space and path as a parcelable command that builds a
 * ShowSharedFileTask. Beyond the parent's state, only spaceId and path are parcelled, in the same
 * order they are read.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.ShowSharedFileTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class ShowSharedCommand extends AbstractTaskCommand {

    private static final String TAG = ShowSharedCommand.class.getSimpleName();
    private String spaceId;
    private String path;

    public ShowSharedCommand(String accountName, String spaceId, String path) {
        super(accountName);
        this.spaceId = spaceId;
        this.path = path;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new ShowSharedFileTask(mAccountName, spaceId, path);
    }

    @Override
    public String genBizUUID(Context context) {
        // Neither the account nor the timestamp has a separator before it, so account "a", space
        // "s" and path "/p" at time 1000 give "ShowSharedCommanda:showsharedfile:s:/p1000". Calls
        // made in different milliseconds therefore get different ids.
        StringBuilder bizId = new StringBuilder(TAG);
        bizId.append(mAccountName).append(":").append("showsharedfile").append(":")
                .append(spaceId).append(":").append(path).append(System.currentTimeMillis());
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        dest.writeString(spaceId);
        dest.writeString(path);
    }

    public ShowSharedCommand(Parcel in) {
        buildFromParcel(in);
        spaceId = in.readString();
        path = in.readString();
    }

    public static final Parcelable.Creator<ShowSharedCommand> CREATOR = new Parcelable.Creator<ShowSharedCommand>() {
        public ShowSharedCommand createFromParcel(Parcel source) {
            return new ShowSharedCommand(source);
        }

        public ShowSharedCommand[] newArray(int size) {
            return new ShowSharedCommand[size];
        }
    };
}
