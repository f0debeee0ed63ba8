/*
 * Parcelable command that holds one dentry and builds a DownloadDentryTask for it; the dentry
 * follows the parent state in the parcel.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.DownloadDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class DownloadDentryCommand extends AbstractTaskCommand {

    private static final String TAG = "DownloadDentryCommand";

    public static final Parcelable.Creator<DownloadDentryCommand> CREATOR = new Parcelable.Creator<DownloadDentryCommand>() {
        public DownloadDentryCommand createFromParcel(Parcel source) {
            return new DownloadDentryCommand(source);
        }

        public DownloadDentryCommand[] newArray(int size) {
            return new DownloadDentryCommand[size];
        }
    };

    private DentryModel dentryModel;

    public DownloadDentryCommand(String accountName, DentryModel dentryModel) {
        super(accountName);

        this.dentryModel = dentryModel;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new DownloadDentryTask(mAccountName, dentryModel);
    }

    @Override
    public String genBizUUID(Context context) {
        // Depends only on the dentry id, not on the account. Example: id 42 gives
        // DownloadDentryCommand:download42, and a null dentry gives
        // DownloadDentryCommand:download0.
        return TAG + ":download" + (dentryModel != null ? dentryModel.getId() : 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        dest.writeParcelable(dentryModel, flags);
    }

    public DownloadDentryCommand(Parcel source) {
        buildFromParcel(source);
        // Read with the DentryModel class loader, in the same position writeToParcel wrote it.
        dentryModel = (DentryModel) source.readParcelable(DentryModel.class.getClassLoader());
    }
}
