/*
 * Describes a transfer of a batch of entries to a target space and path as a parcelable command
 * that builds a TransferDentryTask with the same values and flags. The account is set directly on
 * the inherited field, and genBizUUID derives an id from the models and the target. The parcel
 * carries the parent's state, the model list, the target and three flags in a fixed order, which
 * the Parcel constructor mirrors.
 */
package com.alibaba.alimei.cspace.task.cmmd;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.cspace.task.TransferDentryTask;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;

import java.util.ArrayList;
import java.util.List;

public class TransferDentryCommand extends AbstractTaskCommand {

    private List<DentryModel> dentryModels;
    private String targetPath;
    private String targetSpaceId;
    private boolean isCut;
    private boolean autoRename;
    private boolean overWrite;

    /**
     * The parameters put targetSpaceId before targetPath, which matches the task call and the
     * parcel order.
     */
    public TransferDentryCommand(String mAccountName, List<DentryModel> dentryModels, String targetSpaceId, String targetPath, boolean isCut, boolean autoRename, boolean overWrite) {
        this.mAccountName = mAccountName;
        this.dentryModels = dentryModels;
        this.targetPath = targetPath;
        this.targetSpaceId = targetSpaceId;
        this.isCut = isCut;
        this.autoRename = autoRename;
        this.overWrite = overWrite;
    }

    @Override
    public AbsTask buildCommandTask(Context context) {
        return new TransferDentryTask(mAccountName, dentryModels, targetSpaceId, targetPath, isCut, autoRename, overWrite);
    }

    @Override
    public String genBizUUID(Context context) {
        // Only a non-empty list adds content: the first model's space id, then every model's path,
        // then the target space, the target path and isCut. For example, models at "/a" and "/b"
        // in "s1", with target "s2", "/t" and isCut true, give
        // "TransferDentryCommand:s1/a/bs2/ttrue". Other models' space ids, autoRename and
        // overWrite never enter the id, and a null or empty list leaves just
        // "TransferDentryCommand:".
        StringBuilder id = new StringBuilder("TransferDentryCommand:");
        if(dentryModels != null && dentryModels.size() > 0) {
            id.append(dentryModels.get(0).getSpaceId());
            for(DentryModel dentryModel : dentryModels) {
                id.append(dentryModel.getPath());
            }
            id.append(targetSpaceId);
            id.append(targetPath);
            id.append(isCut);
        }
        return id.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelParent(dest, flags);
        // Each model is written together with its class, so that readList can rebuild DentryModel
        // objects through the class loader.
        dest.writeList(dentryModels);
        dest.writeString(targetSpaceId);
        dest.writeString(targetPath);
        dest.writeInt(getIntValue(isCut));
        dest.writeInt(getIntValue(autoRename));
        dest.writeInt(getIntValue(overWrite));
    }

    public TransferDentryCommand(Parcel in) {
        buildFromParcel(in);
        dentryModels = new ArrayList<DentryModel>();
        in.readList(dentryModels, DentryModel.class.getClassLoader());
        targetSpaceId = in.readString();
        targetPath = in.readString();
        // The flags are read in the written order isCut, autoRename, overWrite. Since all three
        // are stored as ints, swapping any pair would silently exchange their values.
        isCut = getBooleanValue(in.readInt());
        autoRename = getBooleanValue(in.readInt());
        overWrite = getBooleanValue(in.readInt());
    }

    public static final Parcelable.Creator<TransferDentryCommand> CREATOR = new Parcelable.Creator<TransferDentryCommand>() {
        public TransferDentryCommand createFromParcel(Parcel source) {
            return new TransferDentryCommand(source);
        }

        public TransferDentryCommand[] newArray(int size) {
            return new TransferDentryCommand[size];
        }
    };
}
