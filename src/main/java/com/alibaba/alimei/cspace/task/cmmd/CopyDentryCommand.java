/*
 * Parcelable command that holds a source and a target dentry plus the autoRename and autoFixPath
 * flags, and builds a CopyDentryTask from them. The constructor, writeToParcel and the Parcel
 * constructor all keep the order source, target, autoRename, autoFixPath.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.CopyDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class CopyDentryCommand extends AbstractTaskCommand {

    private static final String TAG = "CopyDentryCommand";

    public static final Parcelable.Creator<CopyDentryCommand> CREATOR = new Parcelable.Creator<CopyDentryCommand>() {
        public CopyDentryCommand createFromParcel(Parcel source) {
            return new CopyDentryCommand(source);
        }

        public CopyDentryCommand[] newArray(int size) {
            return new CopyDentryCommand[size];
        }
    };

    private DentryModel srcDentry;
    private DentryModel targetDentry;
    private boolean autoFixPath;
    private boolean autoRename;

    /**
     * autoRename comes before autoFixPath here and in the task constructor call; swapping the
     * arguments would swap the flags silently.
     */
    public CopyDentryCommand(String accountName, DentryModel srcDentry, DentryModel targetDentry, boolean autoRename,
            boolean autoFixPath) {
        super(accountName);

        this.srcDentry = srcDentry;
        this.targetDentry = targetDentry;
        this.autoFixPath = autoFixPath;
        this.autoRename = autoRename;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new CopyDentryTask(mAccountName, srcDentry, targetDentry, autoRename, autoFixPath);
    }

    /**
     * The flags are not part of the id, so commands differing only in flags give equal ids.
     * Example: account a, source id 7 and path /x, target path /y and space s give
     * CopyDentryCommand:a:copy:7:/x:/y:s.
     */
    @Override
    public String genBizUUID(Context context) {
        // The id combines account, source id and path, and target path and space id. A null source
        // gives 0 and an empty path; a null target gives an empty path and space id.
        return TAG + ":" + mAccountName + ":copy:" +(srcDentry != null ? srcDentry.getId() : 0)+":" +(srcDentry != null ? srcDentry.getPath() : "")+":"+(targetDentry != null ? targetDentry.getPath() : "")+":"+(targetDentry != null ? targetDentry.getSpaceId() : "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // A null dentry is written as null and read back as null.
        dest.writeParcelable(srcDentry, flags);
        dest.writeParcelable(targetDentry, flags);
        // Booleans travel as ints through the parent helpers, in the same order the Parcel
        // constructor reads them.
        dest.writeInt(getIntValue(autoRename));
        dest.writeInt(getIntValue(autoFixPath));
    }

    public CopyDentryCommand(Parcel source) {
        buildFromParcel(source);
        srcDentry = (DentryModel) source.readParcelable(DentryModel.class.getClassLoader());
        targetDentry = (DentryModel) source.readParcelable(DentryModel.class.getClassLoader());
        autoRename = getBooleanValue(source.readInt());
        autoFixPath = getBooleanValue(source.readInt());
    }
}
