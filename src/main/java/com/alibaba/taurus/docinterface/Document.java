/*
 * Describes a document as a type string, a file path and a local flag that defaults to true. The
 * nested annotation lists the file-extension strings used as type values. canPreviewLocally checks
 * a type against a static list of built-in previewable types. Before checking, it adds any types
 * named in remote config to that same list.
 */
package com.alibaba.taurus.docinterface;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.config.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class Document {

    public String type;

    public String filePath;

    public boolean isLocal = true;

    public Document() {

    }
    public Document(String type, String path) {
        this.type = type;
        this.filePath = path;
    }

    @Override
    public String toString() {
        return "Document{" +
                "type='" + type + '\'' +
                ", filePath='" + filePath + '\'' +
                ", isLocal=" + isLocal +
                '}';
    }

    public @interface DocumentType {

        String OFD = "ofd";

        String PDF = "pdf";

        String DPS = "dps";

        String WORD = "doc";

        String WORDX = "docx";

        String EXCEL = "xls";

        String EXCELX = "xlsx";

        String PPT = "ppt";

        String PPTX = "pptx";

        String WPS = "wps";

        String ET = "et";

        String ETT = "ett";

        String WPT = "wpt";

        String DPT = "dpt";
    }

    //本地预览文档类型
    private final static List<String> localPreviewTypes = new ArrayList<>();

    static {
        // OFD is absent from this built-in list, so "ofd" counts as previewable only if config
        // supplies it.
        localPreviewTypes.add(DocumentType.DPS);
        localPreviewTypes.add(DocumentType.PDF);
        localPreviewTypes.add(DocumentType.WORD);
        localPreviewTypes.add(DocumentType.WORDX);
        localPreviewTypes.add(DocumentType.WPS);
        localPreviewTypes.add(DocumentType.EXCEL);
        localPreviewTypes.add(DocumentType.EXCELX);
        localPreviewTypes.add(DocumentType.PPT);
        localPreviewTypes.add(DocumentType.PPTX);
        localPreviewTypes.add(DocumentType.ET);
        localPreviewTypes.add(DocumentType.ETT);
        localPreviewTypes.add(DocumentType.DPT);
        localPreviewTypes.add(DocumentType.WPT);
    }

    /**
     * 判断类型是否可以本地预览
     */
    public static boolean canPreviewLocally(@DocumentType String type) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // An empty default means a missing key skips parsing, and only the built-in list is
            // consulted.
            String canLocalPreviewTypes = configService.getStringConfigWithFallback("app_config", "all_can_local_preview", "");
            try {
                if(!TextUtils.isEmpty(canLocalPreviewTypes)){
                    // The config value must be a JSON array of strings, such as ["txt","csv"]. A
                    // parse failure is swallowed, which leaves the list unchanged. Parsed entries
                    // join the shared static list and stay there for later calls.
                    List<String> itemList = (List<String>) JSON.parseArray(canLocalPreviewTypes,String.class);
                    if(itemList != null){
                        localPreviewTypes.addAll(itemList);
                    }
                }
            }catch (Exception e){

            }
        }
        // The match uses String.equals, so it is case-sensitive: "pdf" matches but "PDF" does not.
        return localPreviewTypes.contains(type);
    }

}
