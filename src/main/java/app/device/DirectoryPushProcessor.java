package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.File;

/** Push 113: makes the directory that the push's "path" names (FolderDeleteProcessor removes folders). */
public class DirectoryPushProcessor extends PushProcessor2 {

    public DirectoryPushProcessor(Context context) {
        super(context);
    }

    /** 1 when the directory exists afterwards, 0 when no path came or it could not be made. */
    @Override
    public int process(PushModel pushModel) {
        String path = pushModel.getPath();
        NsLog.d(logTag, "directory push, path=" + path);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File dir = new File(path);
        resultCode = dir.isDirectory() || dir.mkdirs() ? 1 : 0;
        return resultCode;
    }
}
