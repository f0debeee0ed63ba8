/*
 * Holds the route path strings for the PDF, OFD and Office document providers, plus a shared key
 * string.
 */
package com.alibaba.taurus.docinterface;

public interface DocumentConstants {

    //PDF文档Provider路径
    String PDF_PROVIDER_PATH = "/docPdf/Provider";

    //OFD文档Provider路径
    String OFD_PROVIDER_PATH = "/docOfd/Provider";

    //OFFICE文档Provider路径
    String OFFICE_DOC_PROVIDER_PATH = "/docOfficeDoc/Provider";

    //OFFICE文档水印Provider路径
    String OFFICE_DOC_WATERMARK_PROVIDER_PATH = "/docOfficeDoc/Watermark/Provider";

    String DOCUMENT_KEY = "DOCUMENT";

}
