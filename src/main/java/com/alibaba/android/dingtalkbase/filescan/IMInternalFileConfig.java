package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;

import com.alibaba.android.dingtalkbase.filescan.match.CommonSuffixMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

import java.io.File;

public class IMInternalFileConfig implements IPathConfig {
    private final CommonSuffixMatcher suffixMatcher;
    private final String path;

    public IMInternalFileConfig(Context context, CommonSuffixMatcher matcher) {
        this.suffixMatcher = matcher;
        path = FileScanConstants.resolvePlaceholder(context, FileScanConstants.ROOT_PLACE_HOLDER.INTERNAL_FILES);
    }

    @Override
    public String getFullPath() {
        return path;
    }

    /**
     * The path must lie under the root; beyond that only the last name component is tested, so a
     * directory name is judged by its suffix just like a file name.
     */
    @Override
    public boolean matches(String targetPath) {
        File file = new File(targetPath);
        return path != null && file.getPath().startsWith(new File(path).getPath() + File.separator)
                && suffixMatcher.matches2(file.getName());
    }

    /**
     * The id comes from the fixed name, so a second instance replaces this one under the same
     * path.
     */
    @Override
    public int getId() {
        return getJson().hashCode();
    }

    @Override
    public String getJson() {
        return "IMInternalFileConfig";
    }

    @Override
    public INameMatcher getMatcher() {
        return null;
    }

    @Override
    public int getReturnType() {
        return FileScanConstants.SCAN_RESULT.FAILED;
    }
}
