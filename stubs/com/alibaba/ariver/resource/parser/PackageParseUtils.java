// Stand-in for the maker's Ariver package parser: reads every file of an installed package folder, keyed by its path under the online host
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.OfflineResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PackageParseUtils {
    public static Map<String, Resource> parsePackage(ParseContext context) throws IOException {
        Map<String, Resource> out = new LinkedHashMap<>();
        if (context.packagePath == null) {
            return out;
        }
        File root = new File(context.packagePath);
        String host = context.onlineHost == null ? "" : context.onlineHost.replaceAll("/+$", "");
        add(root, root, host, out);
        return out;
    }

    private static void add(File root, File f, String host, Map<String, Resource> out) throws IOException {
        File[] children = f.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                add(root, c, host, out);
            } else {
                String rel = c.getAbsolutePath().substring(root.getAbsolutePath().length()).replace(File.separatorChar, '/');
                String url = host + rel;
                out.put(url, new OfflineResource(url, Files.readAllBytes(c.toPath())));
            }
        }
    }
}
