/*
 * State of a chunked file upload: path, size, chunk size and count, current chunk index, and
 * finish flag.
 */
package com.alibaba.taurus.android.upload.services.fileupload.model;

public class UploadItem {
    public String uploadId;         //对应一个上传任务,一次执行的完整性
    public String filePath;         //文件路径
    public int sumBlock;            //文件总分片数
    public boolean finish;          //上传状态知否完成
    public long cuttingSize;        //每次分片大小
    public int currentBlockIndex;   //当前分片的位置序号
    public long fileLength;         // 文件大小
}
