/*
 * Wraps a single DentryModel into a parcelable command that builds a PreviewDocTask for the
 * account. Apart from the parent's state, the model is the only value that travels through the
 * Parcel, as a nested parcelable.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.PreviewDocTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

public class PreviewDocCommand extends AbstractTaskCommand {

    private static final String TAG = PreviewDocCommand.class.getSimpleName();
    private DentryModel dentryModel;

    public PreviewDocCommand(String accountName, DentryModel dentryModel) {
        super(accountName);
        this.dentryModel = dentryModel;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new PreviewDocTask(mAccountName, dentryModel);
    }

    @Override
    public String genBizUUID(Context context) {
        // The id has the form "PreviewDocCommand:<account>:previewdoc:" followed by "<id>:<path>",
        // for example "...:previewdoc:5:/doc". A null model gives the suffix "0:", so the method
        // never dereferences null.
        StringBuilder bizId = new StringBuilder();
        bizId.append(TAG).append(":").append(mAccountName).append(":").append("previewdoc").append(":");
        if(dentryModel != null) {
            bizId.append(dentryModel.getId()).append(":").append(dentryModel.getPath());
        } else {
            bizId.append("0").append(":");
        }
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // writeParcelable records the object's class so that the Parcel constructor can recreate
        // it, and a null model is written as null and read back as null.
        dest.writeParcelable(dentryModel, flags);
    }

    public PreviewDocCommand(Parcel in) {
        buildFromParcel(in);
        // Passing the DentryModel class loader lets the Parcel locate DentryModel's CREATOR when
        // it rebuilds the model.
        this.dentryModel = in.readParcelable(DentryModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<PreviewDocCommand> CREATOR = new Parcelable.Creator<PreviewDocCommand>() {
        public PreviewDocCommand createFromParcel(Parcel source) {
            return new PreviewDocCommand(source);
        }

        public PreviewDocCommand[] newArray(int size) {
            return new PreviewDocCommand[size];
        }
    };
}
