/*
 * Parcelable command that carries an account name, a long id and a size, and builds a
 * CreateUploadIdTask from them. Both longs follow the parent state in the parcel.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.CreateUploadIdTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class CreateUploadIdCommand extends AbstractTaskCommand {

    private static final String TAG = "CreateUploadIdCommand";

    public static final Parcelable.Creator<CreateUploadIdCommand> CREATOR = new Parcelable.Creator<CreateUploadIdCommand>() {
        public CreateUploadIdCommand createFromParcel(Parcel source) {
            return new CreateUploadIdCommand(source);
        }

        public CreateUploadIdCommand[] newArray(int size) {
            return new CreateUploadIdCommand[size];
        }
    };

    private long id;
    private long size;

    public CreateUploadIdCommand(String accountName, long id, long size) {
        super(accountName);

        this.id = id;
        this.size = size;
    }


    @Override
    public AbsTask buildCommandTask(Context context) {
        return new CreateUploadIdTask(mAccountName, id, size);
    }

    @Override
    public String genBizUUID(Context context) {
        // Example: account acc, id 42 and size 1000 give CreateUploadIdCommand:acc:42:1000.
        return TAG + ":" + mAccountName + ":" + id + ":" + size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // The order id then size must match the reads in the Parcel constructor, which take them
        // positionally.
        dest.writeLong(id);
        dest.writeLong(size);
    }

    public CreateUploadIdCommand(Parcel source) {
        buildFromParcel(source);
        this.id = source.readLong();
        this.size = source.readLong();
    }
}
