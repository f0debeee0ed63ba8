/*
 * Carries a request to restore one entry as a parcelable command that builds a RestoreDentryTask.
 * The account is kept twice, in the inherited mAccountName and in the local accountName. The task
 * uses accountName while the id and the parent's parcel state use mAccountName, so both must stay
 * equal; the Parcel constructor restores this by copying mAccountName after buildFromParcel.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.RestoreDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class RestoreDentryCommand extends AbstractTaskCommand {

    private static final String TAG = RestoreDentryCommand.class.getSimpleName();

    private boolean autoFixPath;
    private DentryModel dentryModel;

    /**
     * Mirrors mAccountName. It is not parcelled itself and is rebuilt from mAccountName when the
     * object is unparcelled.
     */
    private String accountName;
    private boolean autoReName;

    /**
     * Sets mAccountName directly instead of passing the name to a super constructor.
     */
    public RestoreDentryCommand(String accountName, DentryModel dentryModel, boolean autoReName, boolean autoFixPath) {
        this.accountName = accountName;
        this.mAccountName = accountName;
        this.dentryModel = dentryModel;
        this.autoReName = autoReName;
        this.autoFixPath = autoFixPath;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new RestoreDentryTask(accountName, dentryModel, autoReName, autoFixPath);
    }

    @Override
    public String genBizUUID(Context context) {
        StringBuilder bizId = new StringBuilder(TAG);
        // For account "a", a model with id 7 and path "/d", autoReName true and autoFixPath false,
        // the id is "RestoreDentryCommand:a:restore:7:true:false:/d". With a null model the id
        // slot holds 0 and the path slot is empty.
        bizId.append(":").append(mAccountName).append(":").append("restore").append(":")
                .append(dentryModel != null ? dentryModel.getId() : 0L).append(":")
                .append(autoReName).append(":").append(autoFixPath).append(":")
                .append(dentryModel != null ? dentryModel.getPath() : "");
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        dest.writeParcelable(dentryModel, flags);
        // The parcel order is autoFixPath then autoReName, the reverse of the constructor's
        // parameters, and the reads must keep this order.
        dest.writeInt(getIntValue(autoFixPath));
        dest.writeInt(getIntValue(autoReName));
    }

    public RestoreDentryCommand(Parcel in) {
        buildFromParcel(in);
        // Must come after buildFromParcel, since it copies whatever that call leaves in
        // mAccountName.
        accountName = mAccountName;
        dentryModel = in.readParcelable(DentryModel.class.getClassLoader());
        autoFixPath = getBooleanValue(in.readInt());
        autoReName = getBooleanValue(in.readInt());
    }

    public static final Parcelable.Creator<RestoreDentryCommand> CREATOR = new Parcelable.Creator<RestoreDentryCommand>() {
        public RestoreDentryCommand createFromParcel(Parcel source) {
            return new RestoreDentryCommand(source);
        }

        public RestoreDentryCommand[] newArray(int size) {
            return new RestoreDentryCommand[size];
        }
    };
}
