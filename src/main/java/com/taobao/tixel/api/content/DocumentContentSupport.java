/*
 * Converts between Drawing2D documents and template data. A drawing is serialised by building a
 * TemplateCreator element tree and passing it to fastjson. Drawings are built under a parent
 * Document either from an asset template directory, loaded by the card.json name through
 * AssetProvider with optional column values, or from a template file path that is parsed and
 * instantiated without columns.
 */
package com.taobao.tixel.api.content;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.TemplateCreator;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.graphics.Drawing2D;

import java.util.Map;

public class DocumentContentSupport {

    private final static String CARD_TEMPLATE_FILE = "card.json";

    public static DrawingDocumentElement toDocumentElement(Drawing2D document) {
        return new TemplateCreator().create(document);
    }

    /**
     * Builds the element tree first, then fastjson serialises that tree.
     */
    public static String toJson(Drawing2D document) {
        return JSON.toJSONString(toDocumentElement(document));
    }

    public static Drawing2D instantiateAssetTemplate(
        Document parent,
        AssetManager assets,
        String path)
        throws Exception {
        // Delegates with no column map.
        return instantiateAssetTemplate(parent, assets, path, null);
    }

    public static Drawing2D instantiateAssetTemplate(
        Document parent,
        AssetManager assets,
        String path,
        Map<String, Object> columns)
        throws Exception {
        // Loads the template named by CARD_TEMPLATE_FILE inside the given asset path, then
        // instantiates it under the parent with the given columns.
        return AssetProvider.loadAnimationTemplate(assets, path,
            CARD_TEMPLATE_FILE, false).instantiateFast(parent, columns);
    }

    /**
     * @param filePath the full path of the template file (card.json)
     */
    public static Drawing2D instantiateTemplateFile(
        Document parent,
        String filePath)
        throws Exception {
        // Always parses with useKey false.
        return parseTemplateFile(parent, filePath, false);
    }

    private static Drawing2D parseTemplateFile(Document parent, String filePath, boolean useKey)
        throws Exception {
        return AssetProvider.parseAnimationTemplate("", filePath, useKey).instantiate(parent, null);
    }
}
