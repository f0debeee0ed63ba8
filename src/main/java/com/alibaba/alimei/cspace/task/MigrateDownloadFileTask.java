/*
 * Moves the local files of downloaded dentries into a folder on external storage and points each
 * database record at the new copy. execute reads the downloaded dentries, copies each file that
 * still exists through saveFileToSDCard and fileCopy, then deletes the old file; records whose
 * file is gone get their local URL cleared. After the loop the configured temp folder is emptied
 * of plain files. Both folders are the SDK's configured names under the external storage root, and
 * no file is copied when storage is not mounted.
 */
package com.alibaba.alimei.cspace.task;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.sdk.AlimeiSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 把已下载dentry的本地文件迁移到sdcard的空间目录下
 */
public class MigrateDownloadFileTask extends AbsTask {
    
    private IDentryDatasource dentryDatasource;
    
    public MigrateDownloadFileTask() {
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
    }
    
    @Override
    protected boolean execute() {
        List<DentryModel> models = dentryDatasource.queryDownloadFile();
        // The temp folder is cleared only when at least one downloaded dentry was found.
        if (models != null && models.size() > 0) {
            for (DentryModel model : models) {
                if (model == null || model.getLocalUrl() == null) {
                    continue;
                }
                File localFile = new File(model.getLocalUrl());
                //只有本地文件存在，就做迁移和删除，否则认为文件已被删除
                if (localFile.exists()) {
                    String path = saveFileToSDCard(model);
                    // The old file is deleted only after the copy succeeded and the record was
                    // updated, so a failed copy leaves both the file and its URL as they were.
                    if (!TextUtils.isEmpty(path)) {
                        dentryDatasource.updateLocalUrl(model.getId(), path);
                        localFile.delete();
                    }
                } else {
                    // A missing file means the download is gone, so the record loses its local
                    // URL.
                    dentryDatasource.updateLocalUrl(model.getId(), null);
                }
            }
            //清理历史temp_location下的文件
            clearHistoryTempLocation();
        }
        return true;
    }
    
    private String saveFileToSDCard(DentryModel model) {
        //设置根路径
        String savePath = getSavePath(AlimeiSDK.getSDKConfig().getSpaceLocation());
        if (savePath == null) {
            return null;
        }
        // mkdir creates only the last folder level; if that fails, opening the target fails and
        // the copy returns null.
        File debugDir = new File(savePath);
        if (!debugDir.exists()) {
            debugDir.mkdir();
        }
        
        // The row id keeps same-named dentries apart: a name report.pdf with id 7 and extension
        // pdf becomes report_7.pdf.
        String fileName = getDentryName(model, true);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(savePath, fileName);
        // The name comes from server data, so a name holding ../ could resolve outside the space
        // folder; such targets are skipped.
        if (!isWithinDir(debugDir, file)) {
            return null;
        }
        try {
            fileCopy(model.getLocalUrl(), file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
    
    /**
     * Canonical paths resolve .. and links; the separator suffix stops a sibling such as /x/space2
     * matching base /x/space. Any IOException counts as outside.
     */
    private boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * 获取文件的保存路径
     * 外部存储器不可用时返回null
     *
     * @param mode
     * @return 存储路径
     */
    private String getSavePath(String mode) {
        // Returns the configured folder name under the external storage root, or null when storage
        // is not mounted.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            String path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + mode;
            return path;
        }
        return null;
    }
    
    /**
     * 获取待下载的dentry的Name
     *
     * @param model
     * @param appendId
     * @return
     */
    private String getDentryName(DentryModel model, boolean appendId) {
        // Returns an empty name when the dentry has none, which saveFileToSDCard treats as
        // failure. The part after the last dot is dropped and the stored extension appended
        // instead.
        StringBuilder dentryName = new StringBuilder();
        if (!TextUtils.isEmpty(model.getName())) {
            int lastIndex = model.getName().lastIndexOf(".");
            if (lastIndex != -1) {
                dentryName.append(model.getName().substring(0, lastIndex));
            } else {
                dentryName.append(model.getName());
            }
            
            if (appendId) {
                dentryName.append("_").append(model.getId());
            }
            
            if (!TextUtils.isEmpty(model.getExtension())) {
                dentryName.append(".").append(model.getExtension());
            }
        }
        return dentryName.toString().trim();
    }
    
    /**
     * 复制文件
     *
     * @param srcPath
     * @param dstPath
     * @return
     * @throws IOException
     */
    private boolean fileCopy(String srcPath, String dstPath)
            throws IOException {
        // The input opens before the try, so a missing source throws straight to the caller; the
        // nested finally closes the output even when closing the input throws.
        FileInputStream in = new FileInputStream(new File(srcPath));
        FileOutputStream out = null;
        try {
            byte[] buffer = new byte[1024];
            int len;
            
            out = new FileOutputStream(new File(dstPath));
            
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return true;
    }
    
    //清理历史temp_location下的文件
    private void clearHistoryTempLocation() {
        // Deletes only plain files directly inside the temp folder; subfolders and their contents
        // are left.
        String savePath = getSavePath(AlimeiSDK.getSDKConfig().getFileTempLocation());
        if (savePath == null) {
            return;
        }
        File debugDir = new File(savePath);
        if (debugDir.exists()) {
            File[] files = debugDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    }
                }
            }
        }
    }
}
