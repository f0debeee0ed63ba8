/*
 * Parcelable command that holds a list of dentries to create and builds a CreateDentryTask from
 * it. The list travels through the parcel after the parent state, and the id joins the fields of
 * every entry.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.CreateDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.List;

public class CreateDentryCommand extends AbstractTaskCommand {

    private static final String TAG = "CreateDentryCommand";

    public static final Parcelable.Creator<CreateDentryCommand> CREATOR = new Parcelable.Creator<CreateDentryCommand>() {
        public CreateDentryCommand createFromParcel(Parcel source) {
            return new CreateDentryCommand(source);
        }

        public CreateDentryCommand[] newArray(int size) {
            return new CreateDentryCommand[size];
        }
    };

    private List<DentryModel> dentryModels;

    public CreateDentryCommand(String accountName, List<DentryModel> dentryModels) {
        this.mAccountName = accountName;
        this.dentryModels = dentryModels;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new CreateDentryTask(mAccountName, dentryModels);
    }

    @Override
    public String genBizUUID(Context context) {
        // Joins each model's space id, path and, if present, local url with no separators, so a
        // null list gives only the prefix. Example: space s1, path /a and no local url give
        // CreateDentryCommand:acc:create:s1/a.
        StringBuilder sb = new StringBuilder(TAG + ":" + mAccountName + ":create:");
        if (dentryModels != null) {
            for (DentryModel dentryModel : dentryModels) {
                sb.append(dentryModel.getSpaceId());
                sb.append(dentryModel.getPath());
                if(dentryModel.getLocalUrl() != null) {
                    sb.append(dentryModel.getLocalUrl());
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // Written after the parent state; the Parcel constructor reads in the same order into a
        // new ArrayList using the DentryModel class loader.
        dest.writeList(dentryModels);
    }

    public CreateDentryCommand(Parcel source) {
        buildFromParcel(source);
        dentryModels = new ArrayList<DentryModel>();
        source.readList(dentryModels, DentryModel.class.getClassLoader());
    }
}
