/*
 * Handles a push that deletes folders. The push's delFolder JSON is parsed into a list of paths,
 * each path is passed to FolderDeleter in list order, and the stored result code is returned.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FolderDeleteProcessor extends PushProcessor2 {

    public FolderDeleteProcessor(Context context) {
        super(context);
    }

    /**
     * 删除文件夹
     */
    private int deleteFolders(List<String> folderList) {
        for(String s:folderList){
            FolderDeleter.delete(s);
        }
        // Always 1, whatever FolderDeleter did, even when the list is empty.
        return 1;
    }

    /**
     * Expects an object with a folderlist array of objects that each have a folder string. Null or
     * empty input gives an empty list, and a malformed entry stops parsing but keeps the folders
     * read before it.
     */
    private List<String> parseFolderList(String jsonDelFolder){
        List<String> folderList = new ArrayList<>();
        if(!TextUtils.isEmpty(jsonDelFolder)){
            try {
                JSONObject jsonObject = new JSONObject(jsonDelFolder);
                JSONArray folderArray = jsonObject.getJSONArray("folderlist");
                for(int i = 0; i< folderArray.length(); i++){
                    JSONObject folder = folderArray.getJSONObject(i);
                    folderList.add(folder.getString("folder"));
                }
            } catch (JSONException e) {
                NsLog.e(logTag, "exception:" + e);
            }
        }
        return folderList;
    }

    @Override
    public int process(PushModel pushModel) {
        NsLog.d(logTag,"示例客户，删除文件夹");
        resultCode = deleteFolders(parseFolderList(pushModel.getDelFolder()));
        return resultCode;
    }
}
