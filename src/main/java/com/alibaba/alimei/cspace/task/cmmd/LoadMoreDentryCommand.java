/*
 * Describes one request to load another batch of directory entries as a parcelable command. Either
 * constructor fills the fields, buildCommandTask hands them unchanged to a LoadMoreDentryTask, and
 * genBizUUID derives an id string from the same values. writeToParcel and the Parcel constructor
 * must keep the same field order, with the parent's state written and read first.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.LoadMoreDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class LoadMoreDentryCommand extends AbstractTaskCommand {

    private static final String TAG = LoadMoreDentryCommand.class.getSimpleName();

    private String spaceId;
    private String loadMoreId;
    private String path;
    private boolean loadFromLocal;
    private int length;

    public LoadMoreDentryCommand(String accountName, String spaceId, String path, String loadMoreId, boolean loadFromLocal, int length) {
        super(accountName);
        this.spaceId = spaceId;
        this.path = path;
        this.loadFromLocal = loadFromLocal;
        this.loadMoreId = loadMoreId;
        this.length = length;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return  new LoadMoreDentryTask(mAccountName, spaceId, path, loadMoreId, loadFromLocal, length);
    }

    @Override
    public String genBizUUID(Context context) {
        // The fields are joined with no separators after the prefix: spaceId "s1", path "/a",
        // loadMoreId "m2", loadFromLocal true and length 20 give
        // "LoadMoreDentryCommand:s1/am2true20". A null field appears as the text "null".
        return "LoadMoreDentryCommand:" + spaceId + path + loadMoreId + loadFromLocal + length;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first because the Parcel constructor calls buildFromParcel before
        // reading these fields, and the order below, with length before the flag, must match those
        // reads exactly.
        writeToParcelParent(dest, flags);
        dest.writeString(spaceId);
        dest.writeString(path);
        dest.writeString(loadMoreId);
        dest.writeInt(length);
        // The boolean is stored as an int through getIntValue and is turned back by
        // getBooleanValue on read.
        dest.writeInt(getIntValue(loadFromLocal));
    }

    public LoadMoreDentryCommand(Parcel in) {
        buildFromParcel(in);
        spaceId = in.readString();
        path = in.readString();
        loadMoreId = in.readString();
        length = in.readInt();
        loadFromLocal = getBooleanValue(in.readInt());
    }

    /**
     * Android finds a Parcelable's factory through this static field, which must be named CREATOR.
     */
    public static final Parcelable.Creator<LoadMoreDentryCommand> CREATOR = new Parcelable.Creator<LoadMoreDentryCommand>() {
        public LoadMoreDentryCommand createFromParcel(Parcel source) {
            return new LoadMoreDentryCommand(source);
        }

        public LoadMoreDentryCommand[] newArray(int size) {
            return new LoadMoreDentryCommand[size];
        }
    };
}
