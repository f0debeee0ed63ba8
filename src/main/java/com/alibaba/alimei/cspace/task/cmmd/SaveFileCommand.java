/*
 * Describes saving a file from a download URL into a space path as a parcelable command, and
 * buildCommandTask turns it into a CreateDentryTask with the same values. The inherited account
 * field is set directly. The other fields are parcelled after the parent's state, in the same
 * order they are read back.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.task.CreateDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class SaveFileCommand extends AbstractTaskCommand {

    private static final String TAG = SaveFileCommand.class.getSimpleName();
    private String spaceId;
    private String path;
    private boolean autoRename;
    private boolean overWrite;
    private String downloadUrl;

    /**
     * The mAccountName parameter shadows the inherited field, which is why the assignment needs
     * "this".
     */
    public SaveFileCommand(String mAccountName, String spaceId, String path, String downloadUrl, boolean autoRename, boolean overWrite) {
        this.mAccountName = mAccountName;
        this.spaceId = spaceId;
        this.path = path;
        this.autoRename = autoRename;
        this.overWrite = overWrite;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new CreateDentryTask(mAccountName, spaceId, path, downloadUrl, autoRename, overWrite);
    }

    @Override
    public String genBizUUID(Context context) {
        // The id is the class name followed by spaceId, path and downloadUrl with no separators:
        // spaceId "s1", path "/f" and downloadUrl "u" give "SaveFileCommands1/fu". Neither the
        // account nor either flag enters it.
        StringBuilder bizId = new StringBuilder(TAG);
        bizId.append(spaceId).append(path).append(downloadUrl);
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order spaceId, path, downloadUrl, autoRename, overWrite, which
        // differs from the constructor's parameter order, and the Parcel constructor reads them
        // back in exactly this order.
        writeToParcelParent(dest, flags);
        dest.writeString(spaceId);
        dest.writeString(path);
        dest.writeString(downloadUrl);
        dest.writeInt(getIntValue(autoRename));
        dest.writeInt(getIntValue(overWrite));
    }

    public SaveFileCommand(Parcel in) {
        buildFromParcel(in);
        spaceId = in.readString();
        path = in.readString();
        downloadUrl = in.readString();
        autoRename = getBooleanValue(in.readInt());
        overWrite = getBooleanValue(in.readInt());
    }

    public static final Parcelable.Creator<SaveFileCommand> CREATOR = new Parcelable.Creator<SaveFileCommand>() {
        public SaveFileCommand createFromParcel(Parcel source) {
            return new SaveFileCommand(source);
        }

        public SaveFileCommand[] newArray(int size) {
            return new SaveFileCommand[size];
        }
    };
}
