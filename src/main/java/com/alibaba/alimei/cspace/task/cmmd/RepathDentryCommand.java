/*
 * Carries a batch move or rename of entries to newPath as a parcelable command. buildCommandTask
 * forwards the models, the target path and both flags to a RepathDentryTask, and genBizUUID
 * identifies the request from the account and each model. writeToParcel and the Parcel constructor
 * copy the same fields in matching order, after the parent's state.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.RepathDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.List;

public class RepathDentryCommand extends AbstractTaskCommand {

    /**
     * TAG is a fixed literal, so ids begin with "RepathCommand" rather than the class name.
     */
    private static final String TAG = "RepathCommand";

    private List<DentryModel> dentryModels;
    private String newPath;
    private boolean rename;
    private boolean autoRename;

    /**
     * In the parameters, autoRename comes before rename, both here and in the task call below.
     */
    public RepathDentryCommand(String accountName, List<DentryModel> dentryModels, String newPath, boolean autoRename, boolean rename) {
        super(accountName);
        this.dentryModels = dentryModels;
        this.newPath = newPath;
        this.autoRename = autoRename;
        this.rename = rename;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new RepathDentryTask(mAccountName, dentryModels, newPath, autoRename, rename);
    }

    @Override
    public String genBizUUID(Context context) {
        // Each model adds its space id, path and id with no separators, so one model ("s1", "/a",
        // 3) gives "RepathCommand:acc:repath:s1/a3". newPath and the flags do not enter the id.
        // Every element must be non-null because its getters are called, and a null list leaves
        // only the prefix.
        StringBuilder bizId = new StringBuilder(new StringBuilder(TAG).append(":")
                .append(mAccountName).append(":").append("repath").append(":").toString());
        if(dentryModels != null) {
            for(DentryModel dentryModel : dentryModels) {
                bizId.append(dentryModel.getSpaceId())
                        .append(dentryModel.getPath())
                        .append(dentryModel.getId());
            }
        }
        return bizId.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // writeList stores each element together with its class, which lets readList rebuild
        // DentryModel objects.
        dest.writeList(dentryModels);
        dest.writeString(newPath);
        dest.writeInt(getIntValue(autoRename));
        dest.writeInt(getIntValue(rename));
    }

    public RepathDentryCommand(Parcel in) {
        buildFromParcel(in);
        // On read, the field is always a fresh ArrayList, filled in the order the list was
        // written.
        dentryModels = new ArrayList<DentryModel>();
        in.readList(dentryModels, DentryModel.class.getClassLoader());
        newPath = in.readString();
        autoRename =  getBooleanValue(in.readInt());
        rename = getBooleanValue(in.readInt());
    }

    public static final Parcelable.Creator<RepathDentryCommand> CREATOR = new Parcelable.Creator<RepathDentryCommand>() {
        public RepathDentryCommand createFromParcel(Parcel source) {
            return new RepathDentryCommand(source);
        }

        public RepathDentryCommand[] newArray(int size) {
            return new RepathDentryCommand[size];
        }
    };
}
