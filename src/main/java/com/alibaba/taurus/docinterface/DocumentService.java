/*
 * Defines how to open a Document from a Context: plainly, with a request code for a result, or
 * with a watermark. It also asks whether a document can be opened.
 */
package com.alibaba.taurus.docinterface;

import android.content.Context;

public interface DocumentService {

    /**
     * 打开文档
     * @param context  打开文档的activity
     * @param document 文件类型和文件路径
     */
    void open(Context context, Document document);

    /**
     * 打开文档，获取打开结果
     */
    void openForResult(Context context, Document document, int requestCode);

    /**
     * 是否支持预览该文档
     */
    boolean canOpen(Document document);

    /**
     * 打开带有水印的文档
     */
    void openWithWatermark(Context context, Document document, int requestCode, DocumentWatermark watermark);

}
