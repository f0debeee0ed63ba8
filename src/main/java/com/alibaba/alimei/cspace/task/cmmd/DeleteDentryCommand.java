/*
 * Parcelable command that holds a list of dentries and a physical flag, and builds a
 * DeleteDentryTask from them. The list and then the flag follow the parent state in the parcel,
 * and the id covers the flag and every entry.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.DeleteDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.List;

public class DeleteDentryCommand extends AbstractTaskCommand {

    /**
     * The id prefix is DeleteCommand, not the class name.
     */
    private static final String TAG = "DeleteCommand";

    public static final Parcelable.Creator<DeleteDentryCommand> CREATOR = new Parcelable.Creator<DeleteDentryCommand>() {
        public DeleteDentryCommand createFromParcel(Parcel source) {
            return new DeleteDentryCommand(source);
        }

        public DeleteDentryCommand[] newArray(int size) {
            return new DeleteDentryCommand[size];
        }
    };

    private List<DentryModel> dentryModels;
    private boolean physical;

    public DeleteDentryCommand(String accountName, List<DentryModel> dentryModels, boolean physical) {
        super(accountName);
        this.dentryModels = dentryModels;
        this.physical = physical;
    }

    public AbsTask buildCommandTask(Context context) {
        return new DeleteDentryTask(mAccountName, dentryModels, physical);
    }


    public String genBizUUID(Context context) {
        // The flag sits in the prefix; then each model adds space id, path and id with no
        // separators. Example: physical true and one model with space s1, path /a and id 5 give
        // DeleteCommand:acc:delete:trues1/a5.
        StringBuilder sb = new StringBuilder(TAG + ":" + mAccountName + ":delete:"+physical);
        if (dentryModels != null) {
            for (DentryModel dentryModel : dentryModels) {
                sb.append(dentryModel.getSpaceId());
                sb.append(dentryModel.getPath());
                sb.append(dentryModel.getId());
            }
        }
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        dest.writeList(dentryModels);
        // Written as an int after the list; the Parcel constructor reads the list first and then
        // this int.
        dest.writeInt(getIntValue(physical));
    }

    public DeleteDentryCommand(Parcel source) {
        buildFromParcel(source);
        dentryModels = new ArrayList<DentryModel>();
        source.readList(dentryModels, DentryModel.class.getClassLoader());
        physical = getBooleanValue(source.readInt());
    }

}
